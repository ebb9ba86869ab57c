/*
 * Signs a user in, either by phone number and password or by authorizing a WeChat, Weibo or QQ
 * account through ShareSDK. Both paths report to the single Handler callback. ShareSDK listener
 * methods post the MSG_AUTH_* codes, and DataHelper replies use R.id.data_* codes with a Result in
 * msg.obj. A successful login stores UserInfo. If a push user id is saved, it then calls
 * bindDevice, and that reply decides between the profile screen and returning RESULT_OK. The
 * fields platform, loginType, authError and isThirdPartFirstLogin carry state between these
 * asynchronous steps.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_login)
public class LoginActivity extends ActivityBase implements PlatformActionListener {
	@Bean
	DataHelper dataHelper;
	@Pref
	InfoFile_ infoFile;
	@ViewById
	TextView tvTitle;
	@ViewById
	Button btnRight;
	@ViewById
	EditText etUsername;
	@ViewById
	EditText etPassword;
	@ViewById
	TextView tvWechat;
	@ViewById
	TextView tvWeibo;
	@ViewById
	TextView tvQq;
	/**
	 * Set by the tapped button and replaced in onComplete. It is read again when the auth-complete
	 * and third-party login replies are handled.
	 */
	Platform platform;
	/**
	 * Holds the tapped button's label, which names the service in the MSG_AUTH_ERROR toast.
	 */
	private String authError;
	private static final String TAG = "LoginActivity";
	//第三方登录类型，0为非第三方登录
	int loginType = 0;
	//是否是第一次登录
	boolean isThirdPartFirstLogin = false;

	@AfterViews
	void initView() {
		// ShareSDK is initialised here, before any getPlatform call in onClick.
		ShareSDK.initSDK(this);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("注册");
		tvTitle.setText("登录");
	}

	@Click
	void btnRight() {
		// The registration result comes back to onActivityResult under REQUEST_REGISTER, which
		// then logs in automatically.
		RegisterActivity_.intent(this).startForResult(Constants.REQUEST_REGISTER);
	}

	@Click
	void btnEnsure() {
		String username = etUsername.getText().toString();
		String password = etPassword.getText().toString();
		// Checks run in order: phone number first, then password length 6 to 16. The first failure
		// shows a toast and returns without any network call.
		if (!StringUtil.isMobile(username)) {
			showToastLong("请输入11位的手机号码！");
			return;
		} else if (!StringUtil.isLengthBetween(password, 6, 16)) {
			showToastLong("密码不能为空，长度6~16位！");
			return;
		} else {
			showLoading("正在登录...");
			// Only the MD5 hash of the password is sent. The reply arrives in callback as
			// R.id.data_login.
			dataHelper.login(username, StringUtil.encodeByMD5(password), callback);
		}
	}

	@Click
	void tvNotice() {
		// Reuses the registration screen in forgot-password mode, started without expecting a
		// result.
		RegisterActivity_.intent(this).isForgetPassword(true).start();
	}

	@Click({ R.id.tvWechat, R.id.tvWeibo, R.id.tvQq })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvQq:
			platform = ShareSDK.getPlatform(this, QZone.NAME);
			authError = tvQq.getText().toString();
			authorize();
			break;
		case R.id.tvWechat:
			platform = ShareSDK.getPlatform(this, Wechat.NAME);
			authError = tvWechat.getText().toString();
			authorize();
			break;
		case R.id.tvWeibo:
			platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			authError = tvWeibo.getText().toString();
			authorize();
			break;

		default:
			break;
		}
	}

	private void authorize() {
		if (platform != null) {
			CommUtil.logI(TAG, "authorize() called plat "+platform+" is auth:"+platform.isValid());
			CommUtil.logI(TAG, "authorize() called plat "+platform+" getPlatformNname:"+platform.getDb().getPlatformNname());
			CommUtil.logI(TAG, "authorize() called plat "+platform+" getUserIcon:"+platform.getDb().getUserIcon());
			CommUtil.logI(TAG, "authorize() called plat "+platform+" getUserId:"+platform.getDb().getUserId());
			CommUtil.logI(TAG, "authorize() called plat "+platform+" getUserName:"+platform.getDb().getUserName());
			CommUtil.logI(TAG, "authorize() called plat "+platform+" getUserGender:"+platform.getDb().getUserGender());
			// Stored account data is removed before applyAuth, so each tap requests authorization
			// again.
			platform.getDb().removeAccount();	
			applyAuth();
		}
	}
	
	private void applyAuth() {
		platform.SSOSetting(false);
		// The listener is attached before authorize(), so the outcome reaches onComplete, onError
		// or onCancel.
		platform.setPlatformActionListener(this);
		platform.authorize();
	}
	
	/**
	 * These codes share callback's what field with the R.id.data_* values sent by DataHelper.
	 */
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_COMPLETE = 4;
	/**
	 * Created on the UI thread during activity construction, so its messages are handled on the
	 * main looper, where the toasts and navigation can run.
	 */
	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Result result = null;
			// The MSG_AUTH_* messages are sent empty, so result stays null for them and is only
			// used in the data cases.
			if (msg.obj instanceof Result) {
				result = (Result) msg.obj;
			}
			switch (msg.what) {
			case MSG_AUTH_ERROR:
				showToastShort("您尚未安装" + authError + "，请安装之后再使用此功能");
				break;
			case MSG_AUTH_CANCEL:
				showToastShort("授权操作已取消");
				break;
			case MSG_AUTH_COMPLETE:
				// loginType stays 0 if onComplete matched none of the three platform names, and
				// then no login request is sent.
				if (platform != null && loginType != 0) {
					PlatformDb db = platform.getDb();
					showLoading("正在申请登录...");
					CommUtil.logI(TAG, "MSG_AUTH_COMPLETE loginType " + loginType);
					CommUtil.logI(TAG,  "MSG_AUTH_COMPLETE plat "+platform+" getUserId:"+db.getUserId());
					CommUtil.logI(TAG,  "MSG_AUTH_COMPLETE plat "+platform+" getUserName:"+db.getUserName());
					CommUtil.logI(TAG,  "MSG_AUTH_COMPLETE plat "+platform+" getUserGender:"+db.getUserGender());
					CommUtil.logI(TAG,  "MSG_AUTH_COMPLETE plat "+platform+" getUserIcon:"+db.getUserIcon());
				
					// A gender of "m" maps to 1; any other value, including null, maps to 2 (for
					// example "f" gives 2). The reply arrives as R.id.data_login_thirdPart.
					dataHelper.loginThirdPart(db.getUserId(), db.getUserName(),
							"m".equals(db.getUserGender()) ? 1 : 2, db.getUserIcon(), loginType, callback);
				}
				break;
				
			case R.id.data_login: {
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					UserInfo userInfo = UserInfo.buildUserInfo(result.getData());
					if (userInfo != null) {
						// Re-hashes the password field, which onActivityResult also fills during
						// auto-login, so the stored hash matches what was sent.
						userInfo.setPassword(StringUtil.encodeByMD5(etPassword.getText().toString()));
						userInfo.saveUserInfo();
						// Login type 0 marks a phone-and-password login.
						userInfo.saveLoginType(0);
						// Device binding only happens when a push user id is stored. Otherwise the
						// result is returned right away.
						if (StringUtil.isNotTrimBlank(infoFile.bpUserId().get())) {
							dataHelper.bindDevice(infoFile.bpChannelId().get(), callback);
						} else {
							stopLoading();
							setResult(RESULT_OK, getIntent());
							finish();
						}
					} else {
						stopLoading();
						warningUnknow();
					}
				} else {
					stopLoading();
					warningUnknow(result);
				}
			}
				break;

			case R.id.data_login_thirdPart: {
				CommUtil.logI(TAG, "data_login_thirdPart data " + result.getData());
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					UserInfo userInfo = UserInfo.buildUserInfo(result.getData());
					if (userInfo != null) {
						CommUtil.logI(TAG, "data_login_thirdPart loginType "+loginType);
						userInfo.saveUserInfo();
						userInfo.saveLoginType(loginType);
						// The open id is the user id of the platform that completed authorization.
						userInfo.saveOpenId(platform.getDb().getUserId());
						// A firstLogin value of 1 marks a new third-party account. It is kept in a
						// field so the later data_bindDevice reply can route to the profile
						// screen.
						isThirdPartFirstLogin = (userInfo.getFirstLogin() == 1);
						if (!isThirdPartFirstLogin) {
							if (StringUtil.isNotTrimBlank(infoFile.bpUserId().get())) {
								CommUtil.logI(TAG, "data_login_thirdPart:isThirdPartFirstLogin "+isThirdPartFirstLogin+",Will bind device");
								dataHelper.bindDevice(infoFile.bpChannelId().get(), callback);
							} else {
								CommUtil.logI(TAG, "data_login_thirdPart:isThirdPartFirstLogin "+isThirdPartFirstLogin+",Will go to mainActivity");
								stopLoading();
								setResult(RESULT_OK, getIntent());
								finish();
							}
						} else {
							if (StringUtil.isNotTrimBlank(infoFile.bpUserId().get())) {
								CommUtil.logI(TAG, "data_login_thirdPart:isThirdPartFirstLogin "+isThirdPartFirstLogin+",Will bind device");
								dataHelper.bindDevice(infoFile.bpChannelId().get(), callback);
							} else {
								stopLoading();
								CommUtil.logI(TAG, "data_login_thirdPart:isThirdPartFirstLogin "+isThirdPartFirstLogin+",Will fill userInfo");
								UserInfoActivity_.intent(LoginActivity.this).isThirdPartFirstLogin(true).start();
								finish();
							}
						}
					} else {
						stopLoading();
						warningUnknow();
					}
				} else {
					stopLoading();
					warningUnknow(result);
				}
			}
				break;
				
			// A failed binding only shows a warning. The login still stands and navigation
			// continues below.
			case R.id.data_bindDevice: {
				stopLoading();
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					showToastShort("登录成功！");
				} else {
					warningUnknow(result);
				}
				// A first third-party login goes on to fill in the profile. Any other login
				// returns RESULT_OK to the caller.
				if (isThirdPartFirstLogin) {
					CommUtil.logI(TAG, "data_bindDevice finish  will go to UserInfoActivity");
					UserInfoActivity_.intent(LoginActivity.this).isThirdPartFirstLogin(true).start();
				} else {
					CommUtil.logI(TAG, "data_bindDevice finish  will go to MainActivity");
					setResult(RESULT_OK, getIntent());
				}
				
				finish();
			}
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Registration returns the username and plain password as extras. They are shown in the
		// fields and hashed before the login request.
		if (requestCode == Constants.REQUEST_REGISTER && resultCode == RESULT_OK) {
			showLoading("正在自动登录...");
			etUsername.setText(data.getStringExtra("username"));
			etPassword.setText(data.getStringExtra("password"));
			dataHelper.login(data.getStringExtra("username"), StringUtil.encodeByMD5(data.getStringExtra("password")), callback);
		}
	}

	@Override
	protected void onDestroy() {
		setResult(RESULT_CANCELED, getIntent());
		super.onDestroy();
	}
	
	@Override
	public void onCancel(Platform plat, int action) {
		CommUtil.logI(TAG, "onCancel action " + action);
		// ShareSDK callbacks are turned into messages, so toasts and loading UI run on callback's
		// thread.
		callback.sendEmptyMessage(MSG_AUTH_CANCEL);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		CommUtil.logI(TAG, "onComplete action " + action);
		// Maps the platform name to loginType; for example, a WeChat authorization sets
		// LOGIN_TYPE_WX.
		platform = plat;
		PlatformDb db = plat.getDb();
		if (SinaWeibo.NAME.equals(db.getPlatformNname())) {
			loginType = Constants.LOGIN_TYPE_WB;
		} else if (Wechat.NAME.equals(db.getPlatformNname())) {
			loginType = Constants.LOGIN_TYPE_WX;
		} else if (QZone.NAME.equals(db.getPlatformNname())) {
			loginType = Constants.LOGIN_TYPE_QQ;
		}
		CommUtil.logI(TAG, "onComplete called loginType "+loginType);
		callback.sendEmptyMessage(MSG_AUTH_COMPLETE);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		CommUtil.logI(TAG, "onError action " + action);
		// Clears the account so the next tap starts afresh. Every error is reported as the app
		// named by authError not being installed.
		plat.getDb().removeAccount();
		callback.sendEmptyMessage(MSG_AUTH_ERROR);
		t.printStackTrace();
	}
}
