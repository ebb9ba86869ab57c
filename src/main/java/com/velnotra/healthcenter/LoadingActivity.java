/*
 * Splash screen that restores the last login before opening the main screen. initView starts
 * analytics config and push registration. loading then waits one second on a background thread and
 * hands off to initData on the UI thread. initData picks third-party or password login from the
 * saved loginType. The callback Handler saves the returned user and may bind the push channel.
 * Once no bind is pending, each handled reply ends by starting MainActivity_ and finishing itself.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.push.Utils;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_loading)
public class LoadingActivity extends ActivityBase {

    private static final String TAG = "LoadingActivity";
    
    /**
     * Kept from initData so the login reply handler can attach it to the user built from the
     * reply.
     */
    String password;
    
    @Bean
    DataHelper dataHelper;
    
    @Pref
    InfoFile_ infoFile;

    @AfterViews
    void initView() {
        MobclickAgent.updateOnlineConfig(this);
        //百度推送鉴权：
         PushManager.startWork(getApplicationContext(),
         PushConstants.LOGIN_TYPE_API_KEY,
         Utils.getMetaValue(LoadingActivity.this, "bpush_api_key"));
        loading();
    }

    @Background
    void loading() {
        // Holds the splash for at least one second. @Background keeps the sleep off the UI thread,
        // and @UiThread on initData posts the follow-up back to it.
        SystemClock.sleep(1000);
        initData();
    }

    @UiThread
    void initData() {
        String username = infoFile.username().get();
        String nickName = 	infoFile.userNickname().get();
        password = 	infoFile.userPassword().get();
        int loginType = infoFile.loginType().get();
        String openId =  infoFile.openId().get();
        int sex = infoFile.userSex().get();
        String avater =  infoFile.userAvater().get();
        // A non-zero loginType means the last login was third party, so openId is used instead of
        // username and password.
        if(loginType != 0){
        	// Cached user info is cleared on both paths, including those that skip login and go
        	// straight to the main screen.
        	UserInfo.clearUserInfo(false);
        	if(StringUtil.isNotTrimBlanks(openId)){
        		CommUtil.logI(TAG, "loginThirdPart will called ");
        		dataHelper.loginThirdPart(openId, nickName,sex,avater , loginType, callback);
        	}else{
        		// Without an openId there is nothing to log in with, so the app opens signed out.
        		startMainActivity();
        		finish();
        	}
        }else{
        	UserInfo.clearUserInfo(false);
        	if(StringUtil.isNotTrimBlanks(username, password)){
        		dataHelper.login(username, password, callback);
        	}else{
        		startMainActivity();
        		finish();
        	}
        }
    }

    private void startMainActivity() {
        MainActivity_.intent(this).start();
    }
    
    @SuppressLint("HandlerLeak")
	private Handler callback = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			Result result = (Result) msg.obj;
			switch (msg.what) {
				case R.id.data_login:
					if(result.getStatus() == Result.STATUS_SUCCESS){
						UserInfo userinfo = UserInfo.buildUserInfo(result.getData());
						if(userinfo != null){
							// The password read in initData is set so saveUserInfo stores it with
							// the user; the third-party branch below saves without one.
							userinfo.setPassword(password);
							userinfo.saveUserInfo();
							// Binding happens only when a push user id is stored, and the channel
							// id is what gets sent. The main screen then waits for the bind reply.
							if(StringUtil.isNotTrimBlank(infoFile.bpUserId().get())){
								//绑定设备
								dataHelper.bindDevice(infoFile.bpChannelId().get(), this);
							}else{
								startMainActivity();
								finish();
							}
						}else{
							startMainActivity();
							finish();
						}
					}else{
						startMainActivity();
						finish();
					}
	        		break;
				case R.id.data_login_thirdPart:
					if(result.getStatus() == Result.STATUS_SUCCESS){
						UserInfo userinfo = UserInfo.buildUserInfo(result.getData());
						if(userinfo != null){
							userinfo.saveUserInfo();
							if(StringUtil.isNotTrimBlank(infoFile.bpUserId().get())){
								//绑定设备
								CommUtil.logI(TAG, "data_login_thirdPart info != null will bind device ");
								dataHelper.bindDevice(infoFile.bpChannelId().get(), this);
							}else{
								CommUtil.logI(TAG, "data_login_thirdPart  info != null  will go mainactivity ");
								startMainActivity();
								finish();
							}
						}else{
							CommUtil.logI(TAG, "data_login_thirdPart  info == null  will go mainactivity ");
							startMainActivity();
							finish();
						}
					}else{
						CommUtil.logI(TAG, "data_login_thirdPart  result fail  result:" + result);
						startMainActivity();
						finish();
					}
	        		break;
	        	case R.id.data_bindDevice:
	        		// The bind result is not inspected: success and failure both continue to the
	        		// main screen.
	        		CommUtil.logI(TAG, "data_bindDevice success");
	        		startMainActivity();
	        		finish();
	        		break;
        	}
    	}
    };
}
