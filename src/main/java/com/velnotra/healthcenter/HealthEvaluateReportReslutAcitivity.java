/*
 * Requests the health evaluation for the MedicalReport passed as an extra and shows its score and
 * national ranking. initView starts the call with the report's exam number. The callback Handler
 * parses a HealthEvluate and calls showEvluateInfo. btnHealthPk stores the exam number in
 * preferences and opens the PK screen with the report and the evaluation as extras.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_reporteval_result)
public class HealthEvaluateReportReslutAcitivity extends ActivityBase {
    @Bean
    DataHelper dataHelper;
    @Extra
    MedicalReport report;
    @Pref
    InfoFile_ infoFile;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvReportScore;
    @ViewById
    TextView tvContryRank;

    HealthEvluate healthEvluate;
    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Result rs = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_healthEvluate:
                    if (rs.getStatus() == Result.STATUS_SUCCESS) {
                        healthEvluate = HealthEvluate.buildJsonForEvluate(rs.getData());
                        // A null result shows a toast and returns, leaving the score views
                        // unfilled and healthEvluate null.
                        if(healthEvluate == null){
                            showToastShort("没有可加项");
                            return;
                        }
                        showEvluateInfo();
                    } else {
                        warningUnknow(rs);
                    }
                    break;
            }
        }
    };

    @AfterViews
    void initView() {
        tvTitle.setText(getString(R.string.title_reportevaluate));
        showLoading(null);
        dataHelper.healthEvaluate(report.getrVid(), callback);
    }

    void showEvluateInfo() {
        tvReportScore.setText(healthEvluate.getScore()+"分");
        // The format gets the score and the ranking with a percent sign appended. For example,
        // score 85 and ranking 72 become the arguments 85 and "72%".
        String rank =  String.format(getResources().getString(R.string.report_evalutat_rank_result), healthEvluate.getScore() , healthEvluate.getRanking()+"%");
        tvContryRank.setText(rank);
    }

    @Click
    void btnHealthPk(){
        infoFile.vid().put(report.getrVid());
        // The extra keys medicalReport and healthEvluate match the ones HealthEvaluateMainActivity
        // reads in its HEALTH_PK_MAIN case.
        HealPKMainActivity_.intent(this).extra("medicalReport" , report).extra("healthEvluate" , healthEvluate).start();
    }
}
