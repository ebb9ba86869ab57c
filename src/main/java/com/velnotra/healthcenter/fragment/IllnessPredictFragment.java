/*
 * Fragment that lets the user pick an illness evaluation inside HealthEvaluateMainActivity. The
 * host must implement EvalOnItemClickListener and be a HealthEvaluateMainActivity, because
 * onAttach casts it to both. The IHD button only reports its choice through that listener. The DB
 * button also reports its choice and then opens the report list for a result. The chosen
 * MedicalReport's examine code then starts the illness evaluation screen.
 */
package com.velnotra.healthcenter.fragment;

import android.app.Activity;
import android.content.Intent;

import com.velnotra.data.Constants;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.HealthEvaluateMainActivity;
import com.velnotra.healthcenter.HealthIllnessEvluateActivity_;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.UserHealthReportListActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_health_predict)
public class IllnessPredictFragment extends BaseFragment {
	private static final int REPORT_REQUEST_CODE=100;
	private EvalOnItemClickListener clickListener;
	private HealthEvaluateMainActivity activity;
	@AfterViews
	void intView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set on every resume, so coming back from another screen restores it.
		activity.updateTitle("疾病评估");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		clickListener = (EvalOnItemClickListener) activity;
		this.activity = (HealthEvaluateMainActivity) activity;
	}

	@Click
	void btnIHDPredict() {
		clickListener.onItemClick(getActivity().getIntent(), Constants.ILLNESS_IHD_GUIDE);
	}

	@Click
	void btnDBPredict() {
		clickListener.onItemClick(getActivity().getIntent(), Constants.ILLNESS_DB);
		startActivityForResult(new Intent(getActivity(), UserHealthReportListActivity_.class),REPORT_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and the request code is not checked. The returned intent is
		// expected to carry a MedicalReport under "record".
		if(resultCode==Activity.RESULT_OK){
			MedicalReport report=(MedicalReport) data.getSerializableExtra("record");
			HealthIllnessEvluateActivity_.intent(this).vid(report.getExamineCode()).start();
		}
	}
}
