/*
 * Hosts HealthPkMainFragment_ and handles its item clicks. Peer and city PK open
 * PKResultActivity1_ with the matching type. Friend PK shows an action sheet that shares a text
 * link to WeChat chat or Moments through ShareSDK. The link carries the report's URL-encoded
 * username, the evaluation score, the avatar URL and the user id, all taken from the extras and
 * preferences.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baoyz.actionsheet.ActionSheet;
import com.velnotra.config.Configuration;
import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.fragment.EvalOnItemClickListener;
import com.velnotra.healthcenter.fragment.HealthPkMainFragment_;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_health_pk_main)
public class HealPKMainActivity extends ActivityBase implements EvalOnItemClickListener {

	private static String TAG = HealPKMainActivity.class.getSimpleName();

	FragmentManager fragmentManager;
	HealthPkMainFragment_ healthPkMainFragment;

	@Extra("medicalReport")
	MedicalReport medicalReport;
	@Extra("healthEvluate")
	HealthEvluate healthEvluate;
	@Pref
	InfoFile_ infoFile;

	@AfterViews
	void initView() {
		// The fragment and fragmentManager are set up only while the fragment field is null;
		// onItemClick relies on fragmentManager having been set here.
		if (healthPkMainFragment == null) {
			healthPkMainFragment = new HealthPkMainFragment_();
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.fg_health_pk, healthPkMainFragment);
			transaction.commit();
			updateTitle("健康PK");
		}
	}

	@Override
	public void onItemClick(Intent data, int pageCode) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = null;
		// Page codes other than these three do nothing.
		switch (pageCode) {
			case Constants.TYPE_FRIENDS_PK:
				frindPk();
				break;
			case Constants.TYPE_PEERS_PK:
				PKResultActivity1_.intent(this).PKType(Constants.TYPE_PEERS_PK).start();
				break;
			case Constants.TYPE_CITY_PK:
				PKResultActivity1_.intent(this).PKType(Constants.TYPE_CITY_PK).start();
				break;
		}


		if (fragment != null) {
			transaction.replace(R.id.fg_health_evaluate, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	private void frindPk() {
		// The iOS7 sheet theme is applied to the activity before the sheet is built from it.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("微信", "朋友圈")
				.setCancelableOnTouchOutside(true).setListener(actionSheetListener).show();
	}

	private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle("和我PK一下身体状况");
			// A null username becomes "", so the encoder always gets a string.
			String name = StringUtil.nullToEmpty(medicalReport.getUserInfo().getUsername());
			CommUtil.logI(TAG, "name:" + name);

			String nameEncoder = null;
			try {
				// UTF-8 is a charset every Java platform must support.
				nameEncoder = URLEncoder.encode(name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				CommUtil.logE(TAG, "UnsupportedEncodingException nameEncoder:" + nameEncoder);
			}

			// A relative avatar path gets DataHelper.urlService prepended, so "img/a.png" becomes
			// urlService + "img/a.png"; http and https URLs pass through unchanged.
			String avater = StringUtil.nullToEmpty(new InfoFile_(HealPKMainActivity.this).userAvater().get());
			if (!avater.startsWith("http://") && !avater.startsWith("https://")) {
				avater = DataHelper.urlService + avater;
			}

			// The query is joined by plain concatenation: only the name is encoded, and the avatar
			// and id go in as they are. A name "Li" with score 80 gives
			// "?name=Li&score=80&avater=…&uid=…".
			String url = Configuration.getProperty("health_pk_url") + "?name=" + nameEncoder + "&score=" + healthEvluate.getScore() + "&avater=" + avater + "&uid=" + infoFile.userId().get();

			CommUtil.logI("HealthRiskEvluateActivity", "pk url:" + url);
			sp.setText("赶快使用优健康和我PK一身体状况 " + url);
			sp.setShareType(Platform.SHARE_TEXT);

			// Indexes 0 and 1 follow the order of the titles passed to setOtherButtonTitles.
			if (index == 0) {//分享到微信
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.share(sp);
			} else if (index == 1) {//分享到朋友圈
				Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
				wechatMoments.share(sp);
			}

		}

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}
	};

}
