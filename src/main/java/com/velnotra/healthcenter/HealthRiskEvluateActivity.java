/*
 * Shows a health evaluation for the MedicalReport passed in as an extra and lets the user share a
 * score challenge link. setupView wires the views and calls loadData, which shows a loading dialog
 * and asks DataHelper for the evaluation by the report's rVid. The answer comes back to the
 * callback Handler, which parses it into healthEvluate and fills the progress ring, ranking text
 * and organ list. The share sheet listener reads healthEvluate, so sharing does nothing until a
 * parse has succeeded. Tapping an organ row opens its detail screen.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baoyz.actionsheet.ActionSheet;
import com.velnotra.config.Configuration;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.RiskEvluteAdapter;
import com.velnotra.util.CommUtil;
import com.velnotra.util.ScreenShotUtils;
import com.velnotra.util.StringUtil;
import com.velnotra.view.RoundProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.view_risk_header)
public class HealthRiskEvluateActivity extends ActivityBase {

    private static final String TAG = "HealthRiskEvluateActivity";

    @ViewById
    TextView tvTitle;

    @ViewById
    Button btnCompare, btnRight;

    @ViewById
    RoundProgressBar roundBar;

    @ViewById
    TextView tvEvaluate;

    @ViewById
    ListView lvContent;

    @Bean
    RiskEvluteAdapter evluteAdapter;

    @Extra
    MedicalReport report;

    @Bean
    DataHelper dataHelper;

    @Pref
    InfoFile_ infoFile;

    private Context context;

    private HealthEvluate healthEvluate;

    @AfterViews
    void setupView() {
        context = this;
        // The report extra must be present with its user info set, otherwise this line throws a
        // NullPointerException before anything loads.
        tvTitle.setText(report.getUserInfo().getUsername());
        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The style is applied to the activity before the builder runs so the sheet is
                // created with the iOS 7 look.
                setTheme(R.style.ActionSheetStyleIOS7);
                ActionSheet.createBuilder(HealthRiskEvluateActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("微信", "朋友圈")
                        .setCancelableOnTouchOutside(true)
                        .setListener(actionSheetListener).show();
            }
        });
        // The screenshot share button is hidden, so btnRight() cannot be tapped while it stays
        // invisible; INVISIBLE still keeps its space in the header layout.
        btnRight.setVisibility(View.INVISIBLE);
        lvContent.setAdapter(evluteAdapter);
        loadData();
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is closed first so it goes away on every reply, including failed
            // ones.
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_healthEvluate:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        // A null parse means there was nothing to evaluate; healthEvluate then
                        // stays null, the screen stays empty and the share sheet keeps returning
                        // early.
                        healthEvluate = HealthEvluate.buildJsonForEvluate(result.getData());
                        if (healthEvluate == null) {
                            showToastShort("没有可加项");
                            return;
                        }
                        showEvluateInfo();
                    } else {
                        warningUnknow(result);
                    }
                    break;
            }
        }
    };

    public void loadData() {
        showLoading(getResources().getString(R.string.health_evluate_title_loading));
        dataHelper.healthEvaluate(report.getrVid(), callback);
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Before the evaluation has loaded, or when it failed, there is no score to share.
            if (healthEvluate == null) {
                return;
            }
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("和我PK一下身体状况");
            String name = StringUtil.nullToEmpty(report.getUserInfo().getUsername());
            CommUtil.logI(TAG, "name:" + name);
            String nameEncoder = null;
            try {
                nameEncoder = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                CommUtil.logE(TAG, "UnsupportedEncodingException nameEncoder:" + nameEncoder);
            }
            // A missing avatar becomes an empty string, so the prefix checks below cannot throw.
            String avater = StringUtil.nullToEmpty(new InfoFile_(HealthRiskEvluateActivity.this).userAvater().get());
            // Relative avatar paths are joined to the service base URL, e.g. "img/a.png" becomes
            // urlService + "img/a.png"; an empty value becomes the base URL alone.
            if (!avater.startsWith("http://") && !avater.startsWith("https://")) {
                avater = DataHelper.urlService + avater;
            }
            // The name is URL encoded so spaces and non-ASCII text survive in the query string,
            // e.g. "Li Lei" is sent as name=Li+Lei; avatar and uid are appended as they are.
            String url = Configuration.getProperty("health_pk_url") + "?name=" + nameEncoder + "&score=" + healthEvluate.getScore() + "&avater=" + avater
                    + "&uid=" + infoFile.userId().get();
            CommUtil.logI(TAG, "pk url:" + url);
            shareParams.setText("赶快使用优健康和我PK一身体状况 " + url);
            // The link travels inside the plain text body rather than as a web page card.
            shareParams.setShareType(Platform.SHARE_TEXT);
            // The index follows the order given to setOtherButtonTitles: 0 is the first button, 1
            // the second.
            if (index == 0) {
                //微信
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.share(shareParams);
            } else if (index == 1) {
                //朋友圈
                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.share(shareParams);
            }
        }
    };

    @Click
    void btnRight() {
        // ScreenShotUtils returns the path of the saved image; a blank path is treated as a failed
        // capture.
        String filePath = ScreenShotUtils.shotBitmap(this);
        if (StringUtil.isNotTrimBlank(filePath)) {
            btnShare(filePath);
        } else {
            showToastShort("截图分享失败");
        }
    }

    private void showEvluateInfo() {
        // The ring takes whole numbers, so the score is floored: 86.7 is shown as 86.
        roundBar.setProgress((int) Math.floor(healthEvluate.getScore()));
        tvEvaluate.setText("您的身体状况击败了" + healthEvluate.getProvince() + healthEvluate.getDistinctRanking() + "个同龄人~");
        // Each organ added here becomes a row whose item is what lvContent receives on click.
        evluteAdapter.addData(healthEvluate.getOrganses());
    }

    @ItemClick
    void lvContent(HealthEvluate.Organs organ) {
        // The report is forwarded together with the tapped organ so the detail screen works on the
        // same report.
        HealthRiskDetailActivity_.intent(this).organ(organ).reportParam(report).start();
    }

    private void btnShare(String filePath) {
        OnekeyShare oks = new OnekeyShare();
        // Authorization goes through the web page instead of the installed client's single
        // sign-on.
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        oks.setTitle("优健康：体检评估");
        oks.setTitleUrl("http://www.healthshare.example");
        oks.setText("优健康，良谷纳众秀，皆为君康寿！");
        // The screenshot taken in btnRight is attached as the shared image; show() then lets the
        // user pick the platform.
        oks.setImagePath(filePath);
        oks.setUrl("http://www.healthshare.example");
        oks.setComment("优健康”以用户的体检报告、健康问卷等等高质量健康数据和信息为基础，使用美国哈佛医学博士团队的先进算法对用户健康数据做分析，结合美年大健康集团全国个人体检数据分析结果为依托，评估用户个人健康综合状况，预测用户高发疾病风险，给用户提供高针对性、高定制感、持续不间断的健康管理方案和追踪辅导，帮助用户对接高针对性的医疗和健康相关信息、产品、服务，帮助用户改善健康水平，提高生命质量。");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.healthshare.example");
        oks.show(this);
    }
}
