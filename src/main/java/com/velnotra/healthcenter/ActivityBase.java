/*
 * Base for the app's screens: each one registers with AppBase on create and unregisters on
 * destroy, wires the title-bar back button on start, and reports resume and pause to
 * MobclickAgent. It also provides toasts, one reused loading dialog, and SimpleDialogFragment
 * dialogs whose button presses come back through the ISimpleDialogListener methods, keyed by
 * request code. Login gating spans several methods: checkLogin or checkLoginForResult stores
 * destIntent and destRequestCode and asks the user to log in; onPositiveButtonClicked opens
 * LoginActivity_ for result; onActivityResult then reopens destIntent when login returns
 * RESULT_OK, and a negative press clears it.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.Constants;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.Result;
import com.velnotra.util.StringUtil;
import com.velnotra.view.LoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment.SimpleDialogBuilder;

public class ActivityBase extends FragmentActivity implements ISimpleDialogListener {
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private LoadingDialog loadingDialog;
	protected AppBase app;
	private Intent destIntent;
	private int destRequestCode = -1;// destIntent 的请求码，-1 表示不需要返回结果

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on each creation of any subclass, before the rest of this onCreate.
		SDKInitializer.initialize(getApplicationContext());

		// getInfoFile, checkLogin and onDestroy all read app, so they need onCreate to have run
		// first.
		if (app == null) {
			app = (AppBase) getApplication();
		}
		//将当前界面加入应用的界面列表
		app.addActivity(this);
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onStart() {
		super.onStart();
		//响应程序左侧的返回键的单击事件
		backButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public InfoFile_ getInfoFile() {
		return app.getInfoFile();
	}

	/**
	 * @Description: 响应程序左侧的返回键的单击事件
	 */
	protected void backButton() {
		// Runs on every onStart, after the subclass has set its layout; layouts without btnLeft
		// are skipped.
		Button btnBack = (Button) findViewById(R.id.btnLeft);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * @Description: 更新标题栏上的标题
	 */
	public void updateTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	/**
	 * @Description: 显示Toast,显示时间较短
	 */
	public void showToastShort(String strMsg) {
		Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * @Description: 显示Toast,显示时间较长
	 */
	public void showToastLong(String strMsg) {
		Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * @Description: Toast警告,显示时间默认LENGTH_SHORT
	 */
	public void warningNoConnect() {
		Toast.makeText(this, "网络不给力！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Description: Toast提示：显示未知错误
	 */
	public void warningUnknow() {
		Toast.makeText(this, "未知错误！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Description: Toast提示：没有数据
	 */
	public void warningNoData() {
		Toast.makeText(this, "没有数据！", Toast.LENGTH_SHORT).show();
	}

	public void warningUnknow(Result result) {
		// The passed Result is changed in place: a blank message becomes the generic error text, a
		// no-network status then replaces any message, and a not-login status also opens the
		// re-login dialog whose negative press calls finishAll. Example: status STATUS_NO_NETWORK
		// with message "x" shows the no-network text. The long toast is always shown with the
		// final message.
		if (StringUtil.isTrimBlank(result.getMsg())) {
			result.setMsg("未知错误!");
		}
		if (result.getStatus() == Result.STATUS_NO_NETWORK) {
			result.setMsg("网络不给力！");
		} else if (result.getStatus() == Result.STATUS_NOT_LOGIN) {// 异地登录
			this.showDialog("异地登录", "您的账号在异地登录，请重新登录！", "重新登录", "退出应用", Constants.REQUEST_GLOBAL_NOT_LOGIN);
		}
		Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
	}

	public LoadingDialog showLoading(String message) {
		// A null or blank message falls back to the default loading text.
		if (StringUtil.isTrimBlank(message)) {
			message = "正在加载数据...";
		}
		// One LoadingDialog per activity is created on first use and reused; later calls only
		// replace its message.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, message, false);
		} else {
			loadingDialog.setMessage(message);
		}
		loadingDialog.show();
		return loadingDialog;
	}

	public void setLoadingDialogCannotCancal() {
		// Has no effect until showLoading has created the dialog.
		if (loadingDialog != null) {
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}

	public void stopLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * @Description: 检测用户是否已经登陆
	 * @return boolean: true-已登陆；false-未登陆
	 */
	public boolean checkLogin() {
		return app.getInfoFile().userLogined().get();
	}

	public boolean checkLogin(Intent intent, String msgNoLogin) {
		boolean logined = app.getInfoFile().userLogined().get();

		// The return value is the login state at call time, not after any login that follows.
		if (!logined) {
			destIntent = intent;
			// -1 means onActivityResult reopens the stored intent without expecting a result back.
			destRequestCode = -1;
			if(StringUtil.isTrimBlank(msgNoLogin)) {
				msgNoLogin = "您当前未登录，登录成功后可以继续操作。是否现在执行登录？";
			}
			showDialog("未登录提示", msgNoLogin, "立刻登录", "以后再说",
					Constants.REQUEST_GLOBAL_CHECK_LOGIN);
		} else {
			startActivity(intent);
		}
		return logined;
	}
	
	/**
	 * @Description: 检测用户是否已经登陆，如未登陆则打开登录窗口，需要返回结果
	 * @return boolean: true-已登陆；false-未登陆
	 */
	public boolean checkLoginForResult(Intent intent, int requestCode, String msgNoLogin) {
		boolean logined = app.getInfoFile().userLogined().get();

		if (!logined) {
			destIntent = intent;
			// Kept so that after login onActivityResult reopens destIntent with the caller's
			// request code and the result still comes back to this activity.
			destRequestCode = requestCode;
			if(StringUtil.isTrimBlank(msgNoLogin)) {
				msgNoLogin = "您当前未登录，登录成功后可以继续操作。是否现在执行登录？";
			}
			showDialog("未登录提示", msgNoLogin, "立刻登录", "以后再说",
					Constants.REQUEST_GLOBAL_CHECK_LOGIN);
		} else {
			startActivityForResult(intent, requestCode);
		}
		return logined;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_CHECK_LOGIN matches the startForResult in onPositiveButtonClicked. destIntent is
		// opened for result when it came from checkLoginForResult, and with code -1 (no result)
		// otherwise.
		if (requestCode == Constants.REQUEST_CHECK_LOGIN && resultCode == RESULT_OK && destIntent != null) {
			startActivityForResult(destIntent, destRequestCode);
		}
	}

	public void showDialog(String title, String message, String ensureText,
			String cancelText) {
		// Uses request code 0.
		showDialog(title, message, ensureText, cancelText, 0);
	}

	public void showDialog(String title, String message, String ensureText,
			String cancelText, int requestCode) {
		// The theme is set on the activity itself, not only on the dialog.
		setTheme(R.style.DialogStyleLight_Custom);

		SimpleDialogBuilder builder = SimpleDialogFragment
				.createBuilder(this, getSupportFragmentManager());
		if (StringUtil.isNotTrimBlank(title)) {
			builder.setTitle(title);
		}
		if (StringUtil.isNotTrimBlank(message)) {
			builder.setMessage(message);
		}
		if (StringUtil.isNotTrimBlank(ensureText)) {
			builder.setPositiveButtonText(ensureText);
		}
		if (StringUtil.isNotTrimBlank(cancelText)) {
			builder.setNegativeButtonText(cancelText);
		}
		// With any button text present, back presses and outside taps cannot close the dialog, so
		// it closes through a button press.
		if (StringUtil.isNotTrimBlank(ensureText)
				|| StringUtil.isNotTrimBlank(cancelText)) {
			builder.setCancelable(false).setCancelableOnTouchOutside(false);
		}
		builder.setRequestCode(requestCode);
		builder.show();
	}

	public void showDialog(String message) {
		setTheme(R.style.DialogStyleLight_Custom);

		SimpleDialogBuilder builder = SimpleDialogFragment
				.createBuilder(this, getSupportFragmentManager());
		if (StringUtil.isNotTrimBlank(message)) {
			builder.setMessage(message);
		}
		// Single-button form: the request code is left unset and an outside tap closes the dialog.
		builder.setNegativeButtonText("关闭");
		builder.setCancelableOnTouchOutside(true);
		builder.show();
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		if (requestCode == Constants.REQUEST_GLOBAL_CHECK_LOGIN) {
			// This is started for result with REQUEST_CHECK_LOGIN so onActivityResult can resume
			// destIntent after login.
			LoginActivity_.intent(this).startForResult(Constants.REQUEST_CHECK_LOGIN);
		} else if (requestCode == Constants.REQUEST_GLOBAL_NOT_LOGIN) {
			// Plain start: after re-login no stored destination is reopened.
			LoginActivity_.intent(this).start();
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		// Any negative press drops a pending destination, whatever the request code, so a later
		// successful login will not reopen it.
		destIntent = null;
		if (requestCode == Constants.REQUEST_GLOBAL_NOT_LOGIN) {
			// finishAll also marks the user as logged out.
			this.app.finishAll();
		}
	}

	/**
	 * showDialog never sets a neutral button, so there is nothing to handle.
	 */
	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}
}
