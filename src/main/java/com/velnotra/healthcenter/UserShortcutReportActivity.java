package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.healthcenter.adapter.UserReportAdapter;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_shortcut_report)
public class UserShortcutReportActivity extends ActivityBase {

    private static final String TAG = "UserShortcutReportActivity";

    @Bean
    DataHelper dataHelper;
    @Bean
    UserReportAdapter userReportAdapter;
    @Pref
    InfoFile_ infoFile;

    @ViewById
    TextView tvTitle;
    @ViewById
    Button btnRight;
    @ViewById
    ListView lvContent;

    /**
     * Set by the caller through the intent extra. When true, it wins over the link in lvContent,
     * so a tap always opens HealthIllnessEvluateActivity_.
     */
    @Extra
    boolean shouldGotoRiskEvluate = false;

    /**
     * True only after setupView parsed a matching view intent with a non-blank name. It hides the
     * left title button and routes taps to the PK result screen.
     */
    private boolean shouldGoToHealthPk = false;
    /**
     * These values are read from the link query and passed on unchanged to
     * HealthRishPKResultActivity_. They stay null or 0 when the activity is opened any other way.
     */
    String pkName;
    int pkScore;
    String pkAvater;
    String pkUid;

    @AfterViews
    void setupView() {
        this.tvTitle.setText(getResources().getString(R.string.health_myinfo_report));

        this.btnRight.setVisibility(View.VISIBLE);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.btn_add_report);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        this.btnRight.setCompoundDrawables(null, null, rightDrawable, null);
        lvContent.setAdapter(userReportAdapter);
        Intent intent = getIntent();
        // Only a VIEW intent is parsed; any other launch leaves the pk fields at their defaults.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            String scheme = intent.getScheme();
            CommUtil.logI(TAG, "scheme:" + scheme);
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                CommUtil.logI(TAG, "host:" + host);
                if ("healthpk".equals(scheme) && "healthcenter".equals(host)) {
                    this.pkName = uri.getQueryParameter("name");
                    if (StringUtil.isNotBlank(this.pkName)) {
                        try {
                            // If decoding fails, the catch only logs, so pkName keeps the raw
                            // query value.
                            this.pkName = URLDecoder.decode(this.pkName, "utf-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            CommUtil.logE(TAG, "UnsupportedEncodingException nameEncoder:" + this.pkName);
                        }
                    }
                    this.pkAvater = uri.getQueryParameter("avater");
                    this.pkUid = uri.getQueryParameter("uid");
                    String score = uri.getQueryParameter("score");
                    CommUtil.logI(TAG, "name:" + this.pkName + " score:" + score + " uid:" + this.pkUid);
                    // The score is parsed as a double and then cast, which drops the fraction:
                    // "87.9" gives 87. A blank or non-numeric score leaves pkScore at 0.
                    if (StringUtil.isNotBlank(score) && CommUtil.isNumeric(score)) {
                        this.pkScore = (int) Double.parseDouble(score);
                        CommUtil.logI(TAG, "pkScore:" + pkScore);
                    }
                    // With no usable score, pkScore is still 0, so the name alone decides. A
                    // parsed score such as "-5" gives -5 and turns PK mode off.
                    this.shouldGoToHealthPk = StringUtil.isNotBlank(pkName) && pkScore >= 0;
                    CommUtil.logI(TAG, "shouldGoToHealthPk:" + shouldGoToHealthPk);
                }
            }
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (shouldGoToHealthPk) {
            findViewById(R.id.btnLeft).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so returning from HealthAddReportActivity_ reloads the list. The
        // loading view shown here is closed at the top of handleMessage.
        super.onStart();
        super.showLoading(null);
        dataHelper.userMedicalReports(callback);
    }

    /**
     * Created as a field while the activity is built on the main thread, so DataHelper's replies
     * are handled there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Loading stops for every message, even one whose what value the switch does not
            // handle.
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
            case R.id.data_userMedicalReports:
                if (result.getStatus() == Result.STATUS_SUCCESS) {
                    List<MedicalReport> reports = MedicalReport.buildReportArray(result.getData());
                    // A missing or empty list only shows a toast and leaves the adapter as it was.
                    if (reports == null || reports.size() == 0) {
                        showToastShort("没有数据！");
                    } else {
                        // addAll replaces the adapter's rows, so a reload shows each report once.
                        userReportAdapter.addAll(reports);
                    }
                } else {
                    // Any status other than success passes the whole result to warningUnknow.
                    warningUnknow(result);
                }
                break;
            }
        }
    };

    @ItemClick
    void lvContent(MedicalReport record) {
        // The next screen gets a fresh report holding only two values: the examine code as rVid
        // and the record's real name as the username.
        MedicalReport report = new MedicalReport();
        report.setrVid(record.getExamineCode());
        UserInfo user = new UserInfo();
        user.setUsername(record.getUserInfo().getRealname());
        report.setUserInfo(user);
        // Order matters: the extra is checked before PK mode, and HealthRiskEvluateActivity_ is
        // the fallback.
        if (shouldGotoRiskEvluate) {
            HealthIllnessEvluateActivity_.intent(this).vid(report.getrVid()).start();
        } else if (shouldGoToHealthPk) {
            HealthRishPKResultActivity_.intent(UserShortcutReportActivity.this).pkName(pkName).pkScore(pkScore).pkAvater(pkAvater).pkUid(pkUid).isFromMain(false).report(report).start();
        } else {
            HealthRiskEvluateActivity_.intent(this).report(report).start();
        }

    }

    @Click
    void btnRight() {
        // A report added there shows up here because onStart reloads when this screen returns.
        HealthAddReportActivity_.intent(this).start();
    }
}
