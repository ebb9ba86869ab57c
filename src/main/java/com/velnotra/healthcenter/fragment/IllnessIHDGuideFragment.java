/*
 * Starts the disease risk step. The search button logs a diseaseAssessment analytics event, then
 * hands the host activity's own launching Intent to its onItemClick with
 * Constants.ILLNESS_IHD_PREDEICT, so the host must implement EvalOnItemClickListener.
 */
package com.velnotra.healthcenter.fragment;

import android.content.Intent;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.Constants;
import com.velnotra.healthcenter.ActivityBase;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：疾病风险评估
 */
@EFragment(R.layout.view_risk_evluate_layout)
public class IllnessIHDGuideFragment extends BaseFragment {

	@ViewById
	Button btnSearch;
	private ActivityBase activity;


	

	@Click
	void btnSearch() {
		MobclickAgent.onEvent(activity, "diseaseAssessment");
		EvalOnItemClickListener clickListener = (EvalOnItemClickListener) getActivity();
		Intent intent = getActivity().getIntent();
		clickListener.onItemClick(intent, Constants.ILLNESS_IHD_PREDEICT);
	}
}
