/*
 * Lets the user pick a medical report and shows its evaluation score and rank. The evaluate button
 * opens the report list for a result. A RESULT_OK reply supplies the chosen MedicalReport, whose
 * examine code is saved to the vid preference and sent to dataHelper.reportEstimate with the
 * callback Handler. The Handler builds a HealthEvluate from the reply and fills the score and rank
 * views. The PK button forwards the current record and evaluation, which stay null until an
 * evaluation has arrived.
 */
package com.velnotra.healthcenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.HealPKMainActivity_;
import com.velnotra.healthcenter.HealthEvaluateMainActivity;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.UserHealthReportListActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 描述：报告评估
 */
@EFragment(R.layout.fragment_report_evaluate)
public class HealthReportEvluateFragment extends BaseFragment {

	/**
	 * Passed to startActivityForResult; onActivityResult does not compare it and acts on
	 * resultCode alone.
	 */
	public static int REPORT_REQUEST_CODE = 100;

	@ViewById
	Button btnReportEvlaute;

	@Bean
	DataHelper dataHelper;
	@ViewById
	TextView tvReportEvluateDesc;
	@ViewById
	LinearLayout llreprtMian;
	@ViewById
	ScrollView svReport;
	@ViewById
	LinearLayout llReportResult;

	@ViewById
	TextView tvReportScore;
	@ViewById
	TextView tvContryRank;

	private EvalOnItemClickListener clickListener;
	MedicalReport record;

	HealthEvluate healthEvluate;

	@Pref
	InfoFile_ infoFile;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to implement EvalOnItemClickListener, or onAttach
		// throws ClassCastException.
		clickListener = (EvalOnItemClickListener) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void backButton() {
		super.backButton();
	}


	@AfterViews
	public void initView() {
		String text = "现在，您可以调用体检报告计算<font color='#FF0000'>优健康</font>指数，该该指数是基于美年大健康海量中国"
				+ "人体质数据开发而成。得分越高，表示您的健康状况越好。";
		// Html.fromHtml turns the font tag into a red span, so only the highlighted word shows in
		// red.
		tvReportEvluateDesc.setText(Html.fromHtml(text));
	}


	@Click
	void btnReportEvlaute() {
		Intent it = new Intent(getActivity(), UserHealthReportListActivity_.class);
		startActivityForResult(it, REPORT_REQUEST_CODE);
	}

	@Click
	void btnHealthPk(){
		HealPKMainActivity_.intent(this)
				.extra("medicalReport", record)
				.extra("healthEvluate", healthEvluate)
				.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			record = (MedicalReport) data
					.getSerializableExtra("record");
			// The examine code is stored in the vid preference before the request is made, so it
			// is kept even if the evaluation fails.
			infoFile.vid().put(record.getExamineCode());
			lodingData(record.getExamineCode());
		}
	}


	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 回复到达前用户已离开本页：宿主已不在，不再处理
			if (getActivity() == null)
				return;
			((HealthEvaluateMainActivity) getActivity()).stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
				case R.id.data_healthEvluate:
					if (result.getStatus() == Result.STATUS_SUCCESS) {
						llReportResult.setVisibility(View.VISIBLE);
						// healthEvluate is overwritten here, so a build that returns null also
						// clears the value the PK button passes on.
						healthEvluate = HealthEvluate.buildJsonForEvluate(result.getData());
						if (healthEvluate == null) {
							showToastShort("没有可加项");
							break;
						}
						showEvluateInfo();
					} else {
						warningUnknow(result);
					}
					break;
			}
		}

	};

	private void lodingData(String vid) {
		((HealthEvaluateMainActivity) getActivity()).showLoading(getResources().getString(R.string.health_evluate_title_loading));
		dataHelper.reportEstimate(vid, callback);
	}



	private void showEvluateInfo() {
		tvReportScore.setText(healthEvluate.getScore() + "分");
		String sentence = getResources().getString(R.string.report_evalutat_rank_result);
		// The format receives the score and the ranking with a percent sign appended; for example,
		// ranking 80 becomes "80%".
		String rank = String.format(sentence, healthEvluate.getScore(), healthEvluate.getRanking() + "%");
		tvContryRank.setText(rank);
		// Posting defers the scroll until the new text is laid out, so FOCUS_DOWN reaches the
		// bottom of the revealed result panel.
		svReport.post(new Runnable() {
			public void run() {
				svReport.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
}
