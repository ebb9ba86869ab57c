/*
 * Settings screen with three UIButtons that share one listener. The listener compares the clicked
 * view by identity and dispatches to feedback, share or about. Share copies a logo from assets to
 * external storage the first time and passes its absolute path to the share helper together with
 * fixed texts.
 */
package com.velnotra.healthcenter;

import android.view.View;
import android.widget.TextView;

import br.com.dina.ui.widget.UIButton;

import com.umeng.fb.FeedbackAgent;
import com.velnotra.util.CommUtil;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends ActivityBase {
	@ViewById
	TextView tvTitle;
	@ViewById
	UIButton btnFeedback, btnShare, btnAbout;
	/**
	 * Created lazily on the first feedback tap and reused on later taps.
	 */
	FeedbackAgent feedbackAgent;
	private UIButton.ClickListener clickListener = new UIButton.ClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnFeedback) {
				btnFeedback();
			} else if (v == btnShare) {
				btnShare();
			} else if (v == btnAbout) {
				btnAbout();
			}
		}

	};

	@AfterViews
	void initView() {
		tvTitle.setText("设置");

		btnFeedback.addClickListener(clickListener);
		btnShare.addClickListener(clickListener);
		btnAbout.addClickListener(clickListener);
	}

	private void btnFeedback() {
		if (feedbackAgent == null) {
			feedbackAgent = new FeedbackAgent(this);
		}

		feedbackAgent.startFeedbackActivity();
	}

	private void btnShare() {
		File dirpath = new File("/sdcard/data/healthcenter");
		File logoPath = new File("/sdcard/data/healthcenter", "logo_share.png");
		// The directory is created before the copy so the target path exists. The copy is skipped
		// once the file is already there.
		if (!dirpath.exists()) {
			dirpath.mkdirs();
		}
		if (!logoPath.exists()) {
			CommUtil.copyAssetsToSD(SettingActivity.this, "logo_share.png", logoPath.getAbsolutePath());
		}
		
		CommUtil.onekeyShare(SettingActivity.this, "http://www.healthapp.example", "软件分享",
		 "优健康，良谷纳众秀，皆为君康寿！",
		 "优健康”以用户的体检报告、健康问卷等等高质量健康数据和信息为基础，使用美国哈佛医学博士团队的先进算法对用户健康数据做分析，"
		 +"结合示例医疗集团全国个人体检数据分析结果为依托，评估用户个人健康综合状况，预测用户高发疾病风险，给用户提供高针对性、高定制感、持续不间断的健康管理方案和追踪辅导，"
		 +"帮助用户对接高针对性的医疗和健康相关信息、产品、服务，帮助用户改善健康水平，提高生命质量。", logoPath.getAbsolutePath());
		
	}

	private void btnAbout() {
		AboutUsActivity_.intent(this).start();
	}

}
