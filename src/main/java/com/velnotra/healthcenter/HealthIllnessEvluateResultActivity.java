/*
 * Shows the illness risk result for a set of answers and lets the user share it as an image.
 * setupView chooses the request. When flag equals ACTION_USER_EVLUATE it loads a report from
 * answerStr alone, otherwise it sends answerStr, vid and evluateType. The Handler callback parses
 * the reply, keeps the result list in a static field exposed by getResultEvluateList, and renders
 * the entry at index 1 through showResult. showResult turns the score into a low, medium or high
 * label and places an indicator image along a line sized from the screen width.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.util.common.ScreenUtil;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.RiskHealthEvluate;
import com.velnotra.util.BitmapUtils;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StorageUtil;
import com.velnotra.util.StringUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_evluate_result)
public class HealthIllnessEvluateResultActivity extends ActivityBase {

    /**
     * Static, so it keeps the latest parsed results beyond a single instance, and it is null until
     * a reply has been parsed.
     */
    private static List<RiskHealthEvluate.ResultEvluate> resultEvluateList;
    private static final int ACTION_USER_EVLUATE = 2;
    @ViewById
    Button btnLeft;
    @ViewById
    TextView tvTitle;
    @ViewById
    ImageView ivAvatar;
    @ViewById
    TextView tvIllnessDesc1;
    @ViewById
    TextView tvIllnessSummry1;
    @ViewById
    TextView tvResult1;
    @ViewById
    TextView tvResult2;
    @ViewById
    ImageView ivIndicator1;
    @ViewById
    ImageView ivIndicator2;
    @ViewById
    TextView tvIllnessDesc2;
    @ViewById
    ViewPager vInllPager;
    @Extra
    String answerStr;
    @Extra
    String vid;
    @ViewById
    Button btnRight;
    @Extra
    int evluateType;
    /**
     * Width of the indicator track in pixels, recomputed in showResult from the screen width.
     */
    int lineWidth;

    @Bean
    DataHelper dataHelper;
    @Extra
    int flag = 0;

    @ViewById
    LinearLayout llContent;
    @ViewById
    TextView tvIllnessSummry2;
    @ViewById
    ImageView ivLine;
    private RiskHealthEvluate riskHealthEvluate;

    @AfterViews
    void setupView() {
        btnRight.setVisibility(View.VISIBLE);
        Drawable d = getResources().getDrawable(R.drawable.btn_shared_bg);
        // setCompoundDrawables needs bounds already set on the drawable, so they are set to its
        // minimum size here.
        d.setBounds(0, 0, d.getMinimumWidth(),
                d.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null,
                d, null);
        tvTitle.setText(getResources().getString(R.string.health_evalute_illness));

        showLoading(null);
        if (flag == ACTION_USER_EVLUATE) {
            dataHelper.healthEvaluteForID(answerStr, callback);
        } else {
            dataHelper.getHealthEvluateInfo(answerStr, vid, evluateType, callback);
        }
    }

    @Click
    void btnRight() {
        btnShare();
    }

    @Click
    void btnLeft() {
        finish();
    }

    @SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Result result = (Result) msg.obj;

            switch (msg.what) {
                case R.id.data_riskHealthEvluate:
                // Both load paths end here and their replies go through the same parser.
                case R.id.data_getRiskReportForID:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        riskHealthEvluate = RiskHealthEvluate
                                .getRiskHealthEvluateResult(result.getData());
                        if (riskHealthEvluate != null) {
                            resultEvluateList = riskHealthEvluate.getResultEvluates();
                            // Only the entry at index 1 is shown, in the views ending in 2, so the
                            // list must hold at least two entries.
                            showResult(false, resultEvluateList.get(1), tvResult2,
                                    ivIndicator2, tvIllnessDesc2, tvIllnessSummry2);
                        }
                    } else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
                        Toast.makeText(getApplicationContext(), result.toString(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), result.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void btnShare() {
        Bitmap jtBitmap = null;

        jtBitmap = BitmapUtils.convertMeasureBitmap(llContent);
        if (jtBitmap != null) {
            CommUtil.logI("Test", "jtBitmap != null");
            // A millisecond timestamp gives each shared image its own file name.
            String fileName = System.currentTimeMillis() + ".jpg";
            String path = StorageUtil.createFilePath(this, fileName);
            // A blank path means no storage location was produced, and sharing is skipped.
            if (StringUtil.isNotBlank(path)) {
                BitmapUtils.saveBitmap(jtBitmap, path, null);
                CommUtil.logI("Test", "save bitmap done !");
                CommUtil.onekeyShareImage(this,
                        "http://www.healthshare.example", getResources().getString(R.string.health_evalute_illness),
                        getResources().getString(R.string.health_evalute_illness), getResources().getString(R.string.health_evalute_illness), path);
            }
        }
    }

    private void showResult(boolean isUp, RiskHealthEvluate.ResultEvluate resultPage, TextView tvResult,
                            ImageView ivIndicator, TextView tvIllnessDesc, TextView tvIllnessSummry) {
        double fact = resultPage.getScore();
        // Scores above 15 are capped so that the label and the indicator use the same scale, which
        // tops out at 15.
        fact = (fact > 15) ? 15 : fact;
        CommUtil.logI("Test", "isUp:" + isUp + " fact:" + fact);

        String data = getResources().getString(R.string.data_risk_extamine);
        // Bands: 0 up to but not including 5 is low and above 10 is high. 5 through 10 inclusive
        // falls to medium. The label fills the data_risk_extamine format string.
        if (fact >= 0 && fact < 5) {
            data = String.format(data, "低");
            tvResult.setText(data);
        } else if (fact > 10) {
            data = String.format(data, "高");
            tvResult.setText(data);
        } else {
            data = String.format(data, "中");
            tvResult.setText(data);
        }

        tvIllnessDesc.setText(resultPage.getDesc().trim());

        tvIllnessSummry.setText("建议:" + resultPage.getSummary().trim());


        // risk indicator position along the line, score clamped to 0..15
        int marginScreen = ScreenUtil.dip2px(this, 25);

        // Track width is the screen width minus a 25dp margin on each side.
        lineWidth = ScreenUtil.getWidth(this) - marginScreen * 2;
        fact = (fact > 15) ? 15 : fact;
        fact = (fact < 0) ? 0 : fact;
        RelativeLayout.LayoutParams factParams = (RelativeLayout.LayoutParams) ivIndicator
                .getLayoutParams();
        // Example with lineWidth 1000 and score 6: with isUp false, leftMargin is 1000*6/15 - 10 =
        // 390. With isUp true it is measured from the other end, 1000 - 400 = 600. The callback
        // passes false.
        factParams.leftMargin = (int) ((isUp) ? (lineWidth - (lineWidth * fact)
                / 15) : (lineWidth * fact) / 15 - 10);
        ivIndicator.setLayoutParams(factParams);

    }

    /**
     * Returns the list from the latest successful parse, or null if no parse has happened yet.
     */
    public static List<RiskHealthEvluate.ResultEvluate> getResultEvluateList() {
        return resultEvluateList;
    }
}
