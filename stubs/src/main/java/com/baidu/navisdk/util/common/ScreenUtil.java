// Stand-in for Baidu navi's ScreenUtil: sizes from the display metrics.
package com.baidu.navisdk.util.common;

import android.content.Context;

public class ScreenUtil {
	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWidth(Context context) {
		return getScreenWidth(context);
	}
}
