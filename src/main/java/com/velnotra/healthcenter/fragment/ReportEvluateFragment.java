/*
 * Offers report evaluation from a button that logs a "reprotAssessment" analytics event and then,
 * through checkLogin, opens the shortcut report screen. The class also holds an ActionSheet
 * listener: button index 0 leads to the add-report screen and index 1 to the report list, each
 * behind the same login check. Dismissing the sheet does nothing.
 */
package com.velnotra.healthcenter.fragment;

import android.content.Intent;
import android.widget.Button;

import com.baoyz.actionsheet.ActionSheet;
import com.umeng.analytics.MobclickAgent;
import com.velnotra.healthcenter.ActivityBase;
import com.velnotra.healthcenter.HealthAddReportActivity_;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.UserReportListActivity_;
import com.velnotra.healthcenter.UserShortcutReportActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.view_report_evluate_layout)
public class ReportEvluateFragment extends BaseFragment {
    private static final int ACTION_EVLUATE_RESULT = 3;

    @ViewById
    Button btnSearch;

    private ActivityBase activity;

    @AfterViews
    void setupView() {
        // Caches the host activity once the views are ready; both the button handler and the sheet
        // listener rely on it being set.
        activity = (ActivityBase) getActivity();
    }

    @Click
    void btnSearch() {
        MobclickAgent.onEvent(activity, "reprotAssessment");
        activity.checkLogin(new Intent(activity, UserShortcutReportActivity_.class), "请登录后,在开始报告评估");
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Only indices 0 and 1 are handled; any other button index does nothing.
            if (index == 0) {
                activity.checkLogin(new Intent(activity,
                                HealthAddReportActivity_.class),
                        "当前未登录，登录成功后您才能查询报告");
            } else if (index == 1) {
                activity.checkLogin(new Intent(activity,
                        UserReportListActivity_.class), "当前未登录，登录成功后您才能查询报告");
            }

        }
    };
}
