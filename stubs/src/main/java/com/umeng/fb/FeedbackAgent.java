// Stand-in for Umeng feedback: no feedback service; the feedback screen is not opened.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
