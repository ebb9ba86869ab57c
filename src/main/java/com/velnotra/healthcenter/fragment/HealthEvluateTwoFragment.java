/*
 * Shows the description and summary of the second risk evaluation result, trimmed, in two text
 * views. The list is read from a HealthIllnessEvluateResultActivity created within this fragment.
 */
package com.velnotra.healthcenter.fragment;

import android.widget.TextView;

import com.velnotra.data.entity.RiskHealthEvluate;
import com.velnotra.healthcenter.HealthIllnessEvluateResultActivity;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.view_health_page2)
public class HealthEvluateTwoFragment extends BaseFragment {

	@ViewById
	TextView tvName, tvContent;

	private RiskHealthEvluate.ResultEvluate resultEvluate;
	private HealthIllnessEvluateResultActivity resultActivity;

	@AfterViews
	void setupView() {
		resultActivity = new HealthIllnessEvluateResultActivity();
		// Index 1 requires the result list to hold at least two entries.
		resultEvluate = resultActivity.getResultEvluateList().get(1);
		tvName.setText(resultEvluate.getDesc().trim());
		tvContent.setText(resultEvluate.getSummary().trim());
	}
}
