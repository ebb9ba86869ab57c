/*
 * Home tab fragment that, for a logged-in user, loads a dynamic panel list and shows cards for
 * reports, health evaluation, notices and health PK results. initView caches the MainActivity
 * together with its DataHelper and InfoFile_, and the later methods depend on these. refresh runs
 * from onStart when the home tab is current and requests homeDynamicPanel with the callback
 * Handler. The handler stops the loading indicator, builds CommonItems from the result and passes
 * them to updateDynamicPanel. Booking, report search and evaluation entry points each pass a
 * target intent and a prompt to activity.checkLogin.
 */
package com.velnotra.healthcenter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.umeng.analytics.MobclickAgent;
import com.velnotra.config.Configuration;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.CommonItem;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.CompanyValidateActivity_;
import com.velnotra.healthcenter.HealthEvaluateMainActivity_;
import com.velnotra.healthcenter.HealthRishPKResultActivity_;
import com.velnotra.healthcenter.LoginActivity_;
import com.velnotra.healthcenter.MainActivity;
import com.velnotra.healthcenter.PersonReserveActivity_;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.ReportSearchActivity_;
import com.velnotra.healthcenter.TextViewActivity_;
import com.velnotra.healthcenter.UserReportListActivity_;
import com.velnotra.healthcenter.WebViewActivity_;
import com.velnotra.util.CommUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    @ViewById
    LinearLayout llHealthPk;

    @ViewById
    LinearLayout llContent;

    @ViewById
    LinearLayout llEvaluateBody, llEvaluateHealth, llEvaluateReport, llNotice;

    @ViewById
    TextView tvReport;

    /**
     * Set in initView; refresh checks it for null because refresh can be called before the views
     * are bound.
     */
    MainActivity activity;
    DataHelper dataHelper;
    InfoFile_ infoFile;
    @ViewById
    Button btnUJKDownload, btnEnsure;

    @ViewById
    TextView tvExamine, tvEvaluate;

    @ViewById
    Button btnReserve;

    @ViewById
    Button btnPurchase;

    @AfterViews
    void initView() {
        activity = (MainActivity) getActivity();
        dataHelper = activity.getDataHelper();
        infoFile = activity.getInfoFile();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the home tab triggers a reload here; on other tabs the panel keeps whatever it
        // showed before.
        int currentIndex = activity.getCurrentTabIndex();
        if (currentIndex == MainActivity.TAB_HOME) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Without a logged-in user no request is sent, and only the PK card is hidden. Other cards
        // keep their current visibility.
        if (activity != null && activity.checkLogin()) {
            dataHelper.homeDynamicPanel(callback);
        } else {
            llHealthPk.setVisibility(View.GONE);
        }
    }

    @Click
    void btnEnsure() {
        LoginActivity_.intent(activity).start();
    }

    @Click
    void btnPurchase() {
        // Opens the address read from the "tmall_url" configuration key in whichever app handles a
        // VIEW intent for it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(Configuration.getProperty("tmall_url"));
        intent.setData(content_url);
        startActivity(intent);
    }

    @Click
    void tvExamine() {
        // The action sheet style is applied to the activity theme before the sheet is built, so
        // the sheet is created with that style.
        activity.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("公司员工体检预约", "个人体检预约")
                .setCancelableOnTouchOutside(true)
                .setListener(actionSheetListener).show();
    }

    @Click
    void btnUJKDownload() {
        WebViewActivity_.intent(getActivity())
                .innerConnect(false)
                .url("http://m.partner-app.example/")
                .start();
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

        // index follows the order of setOtherButtonTitles. Index 0 is the company staff booking,
        // which goes through the login check to CompanyValidateActivity_. Index 1 is the personal
        // booking. Any other index does nothing.
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if (index == 0) {
                activity.checkLogin(new Intent(activity, CompanyValidateActivity_.class),
                        "当前未登录，登录成功后您才能预约公司体检");
            } else if (index == 1) {
                goPersonReserveActivity();
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }
    };

    private void goPersonReserveActivity() {
        activity.checkLogin(new Intent(activity, PersonReserveActivity_.class),
                "当前未登录，登录成功后您才能预约个人体检");
    }

    private void goHealthEvaluateActivity() {
        activity.checkLogin(new Intent(activity, HealthEvaluateMainActivity_.class),
                "当前未登录,登录成功后才能使用健将康评估");
    }

    @Click
    void tvReport() {
        activity.checkLogin(new Intent(activity, ReportSearchActivity_.class),
                "当前未登录，登录成功后您才能查询体检信息");
    }

    @Click
    void btnReserve() {
        goPersonReserveActivity();
    }

    @Click
    void tvEvaluate() {
        goHealthEvaluateActivity();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * messages run on that thread and may touch views. msg.what names the request and msg.obj
     * carries its Result.
     */
    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Loading is stopped for every message, including an unknown what or a failed status.
            activity.stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_homeDynamic:
                    // On a non-success status nothing is shown, and the panel keeps its current
                    // cards.
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        CommUtil.logI("Test", "data " + result.getStatus());
                        updateDynamicPanel(CommonItem.buildHomePanel(result.getData()));
                    }
                    break;
            }
        }
    };

    public void updateDynamicPanel(List<CommonItem> commItemList) {
        // A null or empty list leaves llContent visible and changes no card.
        if (commItemList == null || commItemList.size() == 0) {
            return;
        }
        // Once there is at least one item, the default content is hidden even if no item is
        // switched on.
        llContent.setVisibility(View.GONE);
        for (final CommonItem commonItem : commItemList) {
            // Items that are off, and types other than 1, 2, 4 and 5, are skipped. Cards are only
            // ever made visible here, never hidden, so a card shown by an earlier call stays
            // shown.
            if (commonItem.isOn()) {
                // item types: 1 report, 2 health evaluation, 4 notice, 5 PK
                if (commonItem.getType() == 1) {
                    llEvaluateReport.setVisibility(View.VISIBLE);
                    TextView tvReportEvaluate = (TextView) llEvaluateReport
                            .findViewById(R.id.tvReportEvaluate);
                    // count picks the wording: zero gives a prompt about an available report, and
                    // any other value gives a plain view-report label.
                    if (commonItem.getCount() == 0) {
                        tvReportEvaluate.setText("您有一份体检报告，想知道您的健康程度吗？");
                    } else {
                        tvReportEvaluate.setText("查看体检报告");
                    }

                    Button btnEvaluateReport = (Button) llEvaluateReport
                            .findViewById(R.id.btnEvaluateReport);
                    btnEvaluateReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserReportListActivity_.intent(getActivity()).reportType(2).start();
                        }
                    });
                } else if (commonItem.getType() == 2) {
                    llEvaluateHealth.setVisibility(View.VISIBLE);
                    TextView tvDiseaseEvaluate = (TextView) llEvaluateHealth
                            .findViewById(R.id.tvDiseaseEvaluate);
                    if (commonItem.getCount() == 0) {
                        tvDiseaseEvaluate.setText("您有一份健康评估");
                    } else {
                        // A non-zero count is shown as a percentage of people who did the
                        // evaluation; for example, a count of 37 yields a text starting with
                        // "37%".
                        tvDiseaseEvaluate.setText(commonItem.getCount() + "%的人进行了健康评估");
                    }

                    Button btnEvaluateHealth = (Button) llEvaluateHealth
                            .findViewById(R.id.btnEvaluateHealth);
                    btnEvaluateHealth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goHealthEvaluateActivity();
                        }
                    });
                } else if (commonItem.getType() == 4) {
                    llNotice.setVisibility(View.VISIBLE);

                    Button btnNotice = (Button) llNotice.findViewById(R.id.btnNotice);
                    btnNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity, "PENotice");
                            TextViewActivity_
                                    .intent(activity)
                                    .title("体检须知")
                                    .dispalyText(getResources().getString(R.string.examine_must_now))
                                    .start();
                        }
                    });
                } else if (commonItem.getType() == 5) {
                    llHealthPk.setVisibility(View.VISIBLE);

                    Button btnPK = (Button) llHealthPk.findViewById(R.id.btnPK);
                    // The listener captures this item. If two type 5 items arrive, the later one's
                    // listener replaces the first, and its PK info is used.
                    btnPK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // PK info is read at click time; when it is null, the click does
                            // nothing.
                            CommonItem.PKResultInfo pkResultInfo = commonItem.getPkResultInfo();
                            CommUtil.logI("Test", "updateDynamicPanel called pkResultInfo "
                                    + pkResultInfo);
                            if (pkResultInfo == null) {
                                return;
                            }
                            String faqiName = pkResultInfo.getsName();
                            int faqiScore = pkResultInfo.getsScore();
                            String faqiAvater = pkResultInfo.getsAvater();
                            int faqiUserId = pkResultInfo.getsUserId();

                            int jsScore = pkResultInfo.gettScore();
                            String jsName = pkResultInfo.gettName();
                            String jsAvater = pkResultInfo.gettAvater();
                            // If the stored user id equals the s user id, this user is on the s
                            // side, and the t fields describe the opponent. For example, with
                            // userId 7 and sUserId 7, pkName is tName and myScore is sScore. With
                            // any other userId the roles swap.
                            boolean isFaqi = infoFile.userId().get() == faqiUserId;

                            int pkScore = isFaqi ? jsScore : faqiScore;
                            String pkName = isFaqi ? jsName : faqiName;
                            String pkAvater = isFaqi ? jsAvater : faqiAvater;
                            int myScore = isFaqi ? faqiScore : jsScore;
                            CommUtil.logI("Test", "isFaqi " + isFaqi);
                            HealthRishPKResultActivity_.intent(getActivity())
                                    .pkName(pkName)
                                    .pkScore(pkScore)
                                    .pkAvater(pkAvater)
                                    .myScore(myScore)
                                    .isFromMain(true)
                                    .start();
                        }
                    });
                }
            }
        }

    }
}
