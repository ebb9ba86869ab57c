/*
 * Hosts the evaluation screens as fragments in the fg_health_evaluate container, starting with
 * EvaluateMainFragment_. As the EvalOnItemClickListener, it gets onItemClick calls with a code
 * from Constants. For most codes it swaps in the matching fragment, sets the title and pushes the
 * change onto the back stack. The physique code instead passes an Intent for
 * PhysiqueEvluateActivity_ to checkLogin. initView must run before any onItemClick, since
 * onItemClick uses the fragmentManager set there.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velnotra.data.Constants;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.fragment.EvalOnItemClickListener;
import com.velnotra.healthcenter.fragment.EvaluateMainFragment_;
import com.velnotra.healthcenter.fragment.HealthPkMainFragment_;
import com.velnotra.healthcenter.fragment.HealthReportEvluateFragment_;
import com.velnotra.healthcenter.fragment.IllnessIHDGuideFragment_;
import com.velnotra.healthcenter.fragment.IllnessIHDPredictFragment_;
import com.velnotra.healthcenter.fragment.IllnessPredictFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 身体评估Main
 * 
 */
@EActivity(R.layout.activity_health_evaluate_main)
public class HealthEvaluateMainActivity extends ActivityBase  implements EvalOnItemClickListener {
	private static String TAG = HealthEvaluateMainActivity.class.getSimpleName();

	private static final int MSG_AUTH_ERROR = 0x3;

	@Pref
	InfoFile_ infoFile;
	/**
	 * Filled only by the HEALTH_PK_MAIN case, from the Intent extras.
	 */
	private MedicalReport record;
	private HealthEvluate healthEvluate;
	FragmentManager fragmentManager;
	EvaluateMainFragment_ evaluateMainFragment;
	@AfterViews
	void initView() {
		//默认加载 EvaluateMainFragment
		if(evaluateMainFragment==null){
			evaluateMainFragment = new EvaluateMainFragment_();
			fragmentManager  = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The first fragment is added without a back-stack entry, so pressing back while it
			// shows leaves the activity.
			transaction.add(R.id.fg_health_evaluate, evaluateMainFragment);
			transaction.commit();
			updateTitle(getString(R.string.title_evaluate));
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(Intent data, int code) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = null;
		switch (code){
			// Each case either sets fragment, which is committed below, or leaves it null. An
			// unknown code leaves it null, and nothing changes on screen.
			case Constants.EVALUATE_HEALTH_REPROT:
				fragment = new HealthReportEvluateFragment_();
				updateTitle(getString(R.string.title_reportevaluate));
				break;
			case Constants.EVALUATE_ILLNESS:
				fragment = new IllnessPredictFragment_();
				updateTitle(getString(R.string.title_riskevaluate));
				break;
			case Constants.EVALUATE_PHYSIQUE:
				// No fragment is set here, so no transaction is committed for this code.
				checkLogin(new Intent(HealthEvaluateMainActivity.this , PhysiqueEvluateActivity_.class) ,"没有登录,请先登录再去体质评估");
				break;
			case Constants.HEALTH_PK_MAIN:
				if(data != null) {
					// Both extras must be present. If either is missing, record and healthEvluate
					// keep their earlier values, and the PK fragment still opens.
					if (data.getSerializableExtra("healthEvluate") != null &&
							data.getSerializableExtra("medicalReport") != null) {
						record = (MedicalReport) data.getSerializableExtra("medicalReport");
						healthEvluate = (HealthEvluate) data.getSerializableExtra("healthEvluate");
					}
				}
				fragment = new HealthPkMainFragment_();
				updateTitle(getString(R.string.title_healthpk));
				break;
			case Constants.ILLNESS_IHD_PREDEICT:
				fragment = new  IllnessIHDPredictFragment_();
				updateTitle(getString(R.string.title_ihdevaluate));
				break;
			case Constants.ILLNESS_IHD_GUIDE:
				fragment = new  IllnessIHDGuideFragment_();
				updateTitle(getString(R.string.title_ihdevaluate));
				break;
		}
		if(fragment != null){
			transaction.replace(R.id.fg_health_evaluate , fragment);
			// Back then pops this replace and shows the previous fragment again.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
}
