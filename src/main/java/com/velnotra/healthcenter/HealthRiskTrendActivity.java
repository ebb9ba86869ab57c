/*
 * Plots the history of one examination item as a line chart and lets the user narrow it to recent
 * years. initView starts a DataHelper request for the reportVID and itemName extras. The callback
 * Handler stores the parsed list in commonItems and draws it by calling the radio listener
 * directly with the "all" id. Each later radio change rebuilds the point list from commonItems,
 * filtered by each item's type, and hands it to PolylineView.update.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.CommonItem;
import com.velnotra.data.entity.Result;
import com.velnotra.view.CenterRadioButton;
import com.velnotra.view.PolylineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_riskevluate_trend)
public class HealthRiskTrendActivity extends ActivityBase {

    @ViewById
    TextView tvTitle;

    @ViewById
    PolylineView vChart;

    @ViewById
    RadioGroup rgMain;

    @ViewById
    CenterRadioButton rbAll, rbRecent1, rbRecent2;

    @Bean
    DataHelper dataHelper;

    /**
     * Null until the history request succeeds; the listener reads it on every radio change.
     */
    List<CommonItem> commonItems;

    @Extra
    String reportVID;

    @Extra
    String itemName;

    @AfterViews
    void initView() {
        tvTitle.setText("指标&趋势");
        rgMain.setOnCheckedChangeListener(checkedChangeListener);
        showLoading(null);
        dataHelper.medicalReportItemHistory(reportVID, itemName, callback);
    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Before data arrives, or when the history is empty, switching tabs leaves the chart
            // as it was.
            if (commonItems == null || commonItems.size() == 0) {
                return;
            } else {
                List<HashMap<String, String>> itemHistorys = new ArrayList<HashMap<String, String>>();
                // This title is kept only when no item passes the filter, so an empty chart gets
                // the generic title.
                String title = "健康走势图";
                for (CommonItem item : commonItems) {
                    // Each point maps xText to the item's time and yNumber to its code, the two
                    // keys handed to the chart.
                    HashMap<String, String> pointMap = new HashMap<String, String>();
                    pointMap.put("xText", item.getTime());
                    pointMap.put("yNumber", item.getCode());
                    switch (checkedId) {
                        case R.id.rbAll:
                            itemHistorys.add(pointMap);
                            title = "所有健康数据";
                            break;
                        case R.id.rbRecent1:
                            // Worked filter: with items of type 1, 3 and 6, rbRecent1 keeps only
                            // type 1, rbRecent2 keeps types 1 and 3, and rbAll keeps all three.
                            if (item.getType() <= 2) {
                                itemHistorys.add(pointMap);
                                title = "近两年健康数据";
                            }
                            break;
                        case R.id.rbRecent2:
                            if (item.getType() <= 5) {
                                itemHistorys.add(pointMap);
                                title = "近五年健康数据";
                            }

                            break;
                        default:
                            break;
                    }
                }

                vChart.update(title, itemHistorys);
            }

        }
    };

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the history reply is handled; a failed status just closes the loading dialog
            // and leaves the chart empty.
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_medicalReportItemHistory:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        commonItems = CommonItem.buildMedicalReportItemHistory(result.getData());
                        if (null != commonItems && commonItems.size() > 0) {
                            // The listener never reads its group argument, so null is passed to
                            // draw the full history without changing the radio buttons.
                            checkedChangeListener.onCheckedChanged(null, R.id.rbAll);
                        } else {
                            warningNoData();
                        }
                    }
                    break;

            }
        }
    };
}
