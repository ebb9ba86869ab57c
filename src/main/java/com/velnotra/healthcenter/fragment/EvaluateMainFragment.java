/*
 * Evaluation menu whose three buttons each forward the host activity's intent, together with a
 * constant naming the chosen evaluation, to the host through EvalOnItemClickListener. The host
 * must be a HealthEvaluateMainActivity that also implements that interface.
 */
package com.velnotra.healthcenter.fragment;

import android.app.Activity;
import android.widget.GridView;

import com.velnotra.data.Constants;
import com.velnotra.healthcenter.HealthEvaluateMainActivity;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_healthevaluate_vertical_main)
public class EvaluateMainFragment extends BaseFragment {
	@ViewById
	GridView gvEvluate;
	private EvalOnItemClickListener onItemClickListener;
	private HealthEvaluateMainActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts must succeed; if either fails, a ClassCastException naming the activity is
		// thrown at once instead of failing later on the first click.
		try {
			onItemClickListener = (EvalOnItemClickListener) activity;
			this.activity = (HealthEvaluateMainActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implements OnItemClickListener");
		}
	}

	@Click(R.id.rtvGoReportEv)
	void goReportEvaluate() {
		onItemClickListener.onItemClick(getActivity().getIntent(), Constants.EVALUATE_HEALTH_REPROT);
	}

	@Click(R.id.rtvHealthEv)
	void goIllnessPredict() {
		onItemClickListener.onItemClick(getActivity().getIntent(), Constants.EVALUATE_ILLNESS);
	}

	@Click(R.id.rtvGoBodyEv)
	void goPhysicEvaluate() {
		onItemClickListener.onItemClick(getActivity().getIntent(), Constants.EVALUATE_PHYSIQUE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the host title is restored whenever this fragment returns to
		// the front.
		activity.updateTitle(getString(R.string.title_evaluate));
	}
}
