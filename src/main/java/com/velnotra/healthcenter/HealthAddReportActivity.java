/*
 * Looks up a medical-exam report by exam number and password, then opens the risk evaluation
 * screen for it. addReport checks both fields, shows a loading indicator and calls
 * DataHelper.reportMedicalSearch. That call answers through the callback Handler with a Result
 * under data_reportMedical. On success the Handler parses a MedicalReport, saves the credentials
 * in the InfoFile_ preferences and calls toAction. The saved exam number also pre-fills the form
 * and gates the tvEvaluate link.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_health_add_report)
public class HealthAddReportActivity extends ActivityBase{

    @Bean
    DataHelper dataHelper;
    @Pref
    InfoFile_ infoFile;
    @ViewById
    Button btnRight;
    @ViewById
    TextView tvTitle;
    @ViewById
    Button btnSearch;
    @ViewById
    EditText etUsername;
    @ViewById
    EditText etPassword;
    @ViewById
    TextView tvEvaluate;

    private ReportMedicalListActivity medicalListActivity;
    private String vid;
    private String pwd;
    private MedicalReport medicalReport;

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // Cast before the switch, so every message sent to this Handler must carry a Result in
            // obj.
            Result rs = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_reportMedical:
                    if(rs.getStatus() == Result.STATUS_SUCCESS){
                        medicalReport = MedicalReport.buildHealthReport(rs.getData());
                        // With a null report the credentials are not saved, so an empty search
                        // does not overwrite the stored ones.
                        if(medicalReport == null){
                            showToastShort("没有可加项");
                            return;
                        }
                        // Saves the vid and pwd fields captured in addReport, which are the exact
                        // trimmed values that were sent.
                        infoFile.edit().uVids().put(vid).uPwd().put(pwd).apply();
                        toAction();
                    }else{
                        warningUnknow(rs);
                    }
                    break;
            }
        }
    };

    @AfterViews
    void setupView(){
        tvTitle.setText(getResources().getString(R.string.health_add_report));
        btnSearch.setText(R.string.health_add_report);
        medicalListActivity = new ReportMedicalListActivity_();
        // The exam number is filled in only when one was saved, which first happens after a
        // successful search; the password is set without that check.
        boolean isVids =  infoFile.uVids().exists();
        if(isVids){
            etUsername.setText(infoFile.uVids().get());
        }
        etPassword.setText(infoFile.uPwd().get());
    }

    @Click(R.id.tvEvaluate)
    void setGrapyCode(){
        // The graph-code screen opens only once an exam number is stored; otherwise a toast asks
        // the user to query first.
        boolean isVids =  infoFile.uVids().exists();
        if(isVids){
            ReportGraphCodeActivity_.intent(HealthAddReportActivity.this).start();
        } else {
            showToastShort("请先查询体检信息");
        }
    }

    @Click(R.id.btnSearch)
    void addReport(){

        // Trimming makes input of only spaces count as empty in the checks below.
        vid = etUsername.getText().toString().trim();
        pwd = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(vid)) {
            String estring = "请输入体检号";
            // A black ForegroundColorSpan over the whole message (0 to its length) makes setError
            // show the text in black. Only the first empty field gets focus and an error.
            int ecolor = getResources().getColor(R.color.black);
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
            ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
            etUsername.requestFocus();
            etUsername.setError(ssbuilder);
        } else if (TextUtils.isEmpty(pwd)) {
            String estring = "请输入密码";
            int ecolor = getResources().getColor(R.color.black);
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
            ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
            etPassword.requestFocus();
            etPassword.setError(ssbuilder);
        } else {
            showLoading(null);
            dataHelper.reportMedicalSearch(vid, pwd ,callback);
        }
    }

    public void toAction(){
        HealthRiskEvluateActivity_.intent(HealthAddReportActivity.this).report(medicalReport).start();
        // Runs right after start, so going back from the evaluation skips this form.
        finish();
    }
}
