/*
 * Shows the summary and the abnormal findings of the medical report held by the host
 * ReportMedicalListActivity. The summary results are joined into tvContent. The abnormal section
 * is shown only when the report lists abnormal items: a sex icon, a grid of those items and a list
 * explaining the abnormal indicators. Otherwise the section is hidden, along with its divider
 * line. The button opens the health risk evaluation screen with the same report.
 */
package com.velnotra.healthcenter.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.healthcenter.HealthRiskEvluateActivity_;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.ReportMedicalListActivity;
import com.velnotra.healthcenter.adapter.AbnormalIndicatorsExplainAdapter;
import com.velnotra.healthcenter.adapter.EvluateAbnormalAdapter;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.view_all_medical_item)
public class ReportAllExtamineFragment extends BaseFragment {
    @ViewById
    ImageView ivIcon;

    @ViewById
    TextView tvName, tvTitle, tvContent;

    @ViewById
    LinearLayout llContent;

    @ViewById
    View viewLine;

    @ViewById
    Button btnHealthExamine;

    @ViewById
    GridView gvContent;

    @ViewById
    ListView lvContent;

    @Bean
    AbnormalIndicatorsExplainAdapter abnormalIndicatorsExplainAdapter;

    @Bean
    EvluateAbnormalAdapter evluateAbnormalAdapter;

    private List<String> abnormalItems;
    private MedicalReport medicalReport;
    private ReportMedicalListActivity activity;


    @AfterViews
    void setupView() {
        btnHealthExamine.setText(getResources().getString(R.string.health_medical_estimate));

        activity = (ReportMedicalListActivity) getActivity();

        // The host activity must already hold a report here; this fragment does not load one
        // itself.
        medicalReport = activity.getMedReport();

        abnormalItems = medicalReport.getAbnormalItems();

        String sumaryResult = "";
        // getrSumary() itself must not be null. Each summary item's result is one line; with no
        // item, the summary text stays empty.
        for (MedicalReport.SumaryItem sumaryItem : medicalReport.getrSumary().getSumaryItems()) {
            sumaryResult += (sumaryResult.isEmpty() ? "" : "\n") + sumaryItem.getIresult();
        }

        // A null or empty abnormal-item list hides the whole abnormal section.
        boolean isShowAbnormalView = !CommUtil.isListNullOrEmpty(abnormalItems);

        if (isShowAbnormalView) {
            tvName.setVisibility(View.VISIBLE);
            gvContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);

            // Any sex value other than the two constants leaves the icon as the layout set it.
            int sex = medicalReport.getUserInfo().getSex();
            // 1 = male, 2 = female
            if (sex == UserInfo.SEX_MALE) {
                ivIcon.setImageResource(R.drawable.male);
            } else if (sex == UserInfo.SEX_FEMALE) {
                ivIcon.setImageResource(R.drawable.female);
            }
            evluateAbnormalAdapter.addAll(medicalReport.getAbnormalItems());
            gvContent.setAdapter(evluateAbnormalAdapter);
            // The height is computed from the grid's children, so this call must come after its
            // adapter is set and filled.
            CommUtil.setListViewHeightBasedOnChildren(gvContent);

            abnormalIndicatorsExplainAdapter.addAll(medicalReport.getAbnormalIndicator());
            lvContent.setAdapter(abnormalIndicatorsExplainAdapter);
            // Same sizing for the indicator list, again done only after its adapter has its items.
            CommUtil.setListViewHeightBasedOnChildren(lvContent);
        } else {
            tvName.setVisibility(View.GONE);
            gvContent.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);
            ivIcon.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            // The divider is hidden only in this branch; when abnormal items exist, it keeps the
            // visibility set in the layout.
            viewLine.setVisibility(View.GONE);
        }

        tvContent.setText(StringUtil.nullToEmpty(sumaryResult));
    }

    @Click
    void btnHealthExamine() {
        // The evaluation screen receives the same report that was loaded from the host activity.
        HealthRiskEvluateActivity_.intent(this).report(medicalReport).start();
    }


}
