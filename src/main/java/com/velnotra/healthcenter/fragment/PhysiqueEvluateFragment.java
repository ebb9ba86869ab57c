/*
 * A single button logs a "physiqueAssessment" analytics event, then hands the activity's
 * checkLogin an intent for the physique evaluation screen together with a message for users who
 * are not logged in.
 */
package com.velnotra.healthcenter.fragment;

import android.content.Intent;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.healthcenter.ActivityBase;
import com.velnotra.healthcenter.PhysiqueEvluateActivity_;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.view_physique_evluate_layout)
public class PhysiqueEvluateFragment extends BaseFragment {
    @ViewById
    Button btnSearch;

    private ActivityBase activity;

    @Click
    void btnSearch() {
        // The host activity is looked up again on every click rather than once when the views are
        // set up.
        activity = (ActivityBase) getActivity();
        MobclickAgent.onEvent(activity, "physiqueAssessment");
        activity.checkLogin(new Intent(activity, PhysiqueEvluateActivity_.class), "没有登录,请先登录再去体质评估");
    }


}
