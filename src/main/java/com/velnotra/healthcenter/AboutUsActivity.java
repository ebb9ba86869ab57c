/*
 * Shows the service number on a button and, after the user confirms in a dialog, calls it directly
 * when a SIM card is present. initView fills the title and button text and caches the
 * TelephonyManager that onPositiveButtonClicked reads later, so the call path relies on the views
 * having been set up first.
 */
package com.velnotra.healthcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnotra.data.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends ActivityBase {
	private final static String callPhone = "4001234567";
	@ViewById
	Button btnAbout;
	@ViewById
	TextView tvTitle;
	TelephonyManager manager;

	@AfterViews
	void initView() {
		tvTitle.setText("关于我们");
		
		String data = getResources().getString(R.string.about_us_content);
		// callPhone is passed as the single format argument to the about_us_content resource
		// string.
		btnAbout.setText(String.format(data, callPhone));
		
		// Cached here so the dialog callback does not look up the system service again on every
		// confirm.
		manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Click
	void btnAbout() {
		// A null title makes showDialog leave the title out, and the request code sends the
		// positive press to onPositiveButtonClicked below.
		showDialog(null, callPhone, "呼叫", "取消", Constants.REQUEST_CALL_PHONE);
	}
	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// REQUEST_CALL_PHONE comes from btnAbout. This override does not call super, so the base
		// class's REQUEST_GLOBAL_CHECK_LOGIN and REQUEST_GLOBAL_NOT_LOGIN are not handled here.
		if (requestCode == Constants.REQUEST_CALL_PHONE) {
			int simState = manager.getSimState();
			// Only SIM_STATE_ABSENT blocks the call; any other state, including unknown or locked,
			// still sends ACTION_CALL.
			if (TelephonyManager.SIM_STATE_ABSENT != simState) {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + callPhone));
				startActivity(intent);
			} else {
				showToastShort("请确认sim卡是否插入或者sim卡暂时不可用！");
			}
		}
	}

}
