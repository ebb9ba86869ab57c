// Stand-in for Baidu Frontia (discontinued cloud SDK): initialisation does nothing.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
	}
}
