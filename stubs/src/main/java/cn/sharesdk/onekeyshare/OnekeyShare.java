// Stand-in for ShareSDK's OnekeyShare (share menu): takes the share content and shows nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
	}
}
