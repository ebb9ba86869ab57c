// Stand-in for ShareSDK's Platform: authorize() signs in at once with a local account of this platform
// (user id and name "<platform>-user", gender "m", icon http://localhost/...), share() shows nothing;
// both report onComplete on the main looper.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int SHARE_TEXT = 1;
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		db = new PlatformDb(name);
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		String name = db.getPlatformNname();
		db.userId = name + "-user";
		db.userName = name + "-user";
		db.userGender = "m";
		db.userIcon = "http://localhost/avatar/" + name + ".png";
		complete(ACTION_AUTHORIZING);
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE);
	}

	private void complete(final int action) {
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onComplete(Platform.this, action, new HashMap<String, Object>());
				}
			});
		}
	}

	public static class ShareParams {
		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setShareType(int shareType) {
		}
	}
}
