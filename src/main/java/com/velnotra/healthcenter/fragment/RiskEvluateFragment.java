/*
 * A button that records a diseaseAssessment analytics event through Umeng, then opens
 * UserShortcutReportActivity_ with shouldGotoRiskEvluate set to true.
 */
package com.velnotra.healthcenter.fragment;

import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.healthcenter.ActivityBase;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.UserShortcutReportActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.view_risk_evluate_layout)
public class RiskEvluateFragment extends BaseFragment {
	@ViewById
	Button btnSearch;
	private ActivityBase activity;
	
	@Click
	void btnSearch(){
		// The host activity is looked up on each click and must extend ActivityBase.
		activity = (ActivityBase) getActivity();
		MobclickAgent.onEvent(activity,"diseaseAssessment");
		UserShortcutReportActivity_.intent(this).shouldGotoRiskEvluate(true).start();
	}

}
