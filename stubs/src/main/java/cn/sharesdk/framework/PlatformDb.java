// Stand-in for ShareSDK's PlatformDb: the account a Platform stand-in signed in with (empty until authorize()).
package cn.sharesdk.framework;

public class PlatformDb {
	private final String platformName;
	String userId, userName, userGender, userIcon;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	/** 原 SDK 的拼写 */
	public String getPlatformNname() {
		return platformName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void removeAccount() {
		userId = userName = userGender = userIcon = null;
	}
}
