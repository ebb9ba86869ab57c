/*
 * Shows the constitution result. The category passed in evluateResult goes into a list header at
 * once, then a DataHelper request fetches the detail: by answerStr when that is non-blank,
 * otherwise by the category. The callback handler parses the returned data into a PhysicalEvluate,
 * and combData turns its entries into group titles with one suggestion each in the expandable
 * list. A successful category lookup also records the result, raw data and date in infoFile. Back
 * skips over the questionnaire screens.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.PhysicalEvluate;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.PhysicalEvluateAdapter;
import com.velnotra.util.DateUtil;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_physi_evluate_result)
public class PhysiqueEvluateResultActivity extends ActivityBase {


    @ViewById
    Button btnLeft;

    @ViewById
    ExpandableListView lvContent;

    @Bean
    PhysicalEvluateAdapter evluateAdapter;

    @Bean
    DataHelper dataHelper;

    @Pref
    InfoFile_ infoFile;

    @ViewById
    TextView tvTitle;


    @Extra
    String evluateResult;

    @Extra
    String answerStr;

    @Extra
    String physicalEvaluateJson;

    private TextView tvResult;

    private PhysicalEvluate evluate;


    @AfterViews
    void setupView() {
        tvTitle.setText(getResources().getString(R.string.health_evalute_body));
        View view = LayoutInflater.from(this).inflate(R.layout.activity_physi_evluate_header, null);
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        // The header view holds tvResult, which combData later overwrites with the title from the
        // fetched data.
        lvContent.addHeaderView(view);
        tvResult.setText(evluateResult);

        // Both branches show the loader; the handler calls stopLoading as soon as any message
        // arrives.
        if (StringUtil.isNotTrimBlank(answerStr)) {
            showLoading(null);
            dataHelper.healthEvaluteForID(answerStr, callback);
        } else {
            showLoading(null);
            dataHelper.healthPhysicalExamine(evluateResult, callback);
        }
    }

    /**
     * Overridden with an empty body; the left button instead goes through btnLeft to
     * onBackPressed.
     */
    @Override
    protected void backButton() {

    }

    @Click
    void btnLeft() {
        onBackPressed();
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            stopLoading();
            Result result = (Result) msg.obj;

            switch (msg.what) {

                case R.id.data_healthPhysicalEvluate:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        // On success, the category, the raw data and today's date as yyyy-MM-dd
                        // are stored in infoFile before the list is filled.
                        evluate = PhysicalEvluate.getPhysicalEvluateBuild(result.getData());
                        infoFile.physicalEvaluateResult().put(evluateResult);
                        infoFile.physicalEvaluateJson().put(result.getData());
                        infoFile.physicalEvaluateTime().put(DateUtil.date2Str(new Date(), "yyyy-MM-dd"));
                        combData();
                    } else {
                        warningUnknow(result);
                    }
                    break;

                case R.id.data_getRiskReportForID:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        stopLoading();
                        // This reply is parsed with getPhysicalEvluateBuildContent and is not
                        // written to infoFile.
                        evluate = PhysicalEvluate.getPhysicalEvluateBuildContent(result.getData());
                        combData();
                    } else {
                        Toast.makeText(PhysiqueEvluateResultActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };


    /**
     * 将data填充到控件
     */
    public void combData() {
        // The header now shows the parsed title in place of the category text.
        tvResult.setText(evluate.getTitle());
        List<String> parents = new ArrayList<>();
        List<List<String>> childs = new ArrayList<>();
        // Each entry becomes one group with a single child, its suggestion, so index i of parents
        // matches index i of childs.
        for (PhysicalEvluate.Physical physical : evluate.getPhysicalList()) {
            parents.add(physical.getTitle());
            List<String> list = new ArrayList<>(1);
            list.add(physical.getSuggestion());
            childs.add(list);
        }
        evluateAdapter.addParent(parents);
        evluateAdapter.addChild(childs);
        // The adapter is attached only here, after both lists have been added to it.
        lvContent.setAdapter(evluateAdapter);
        evluateAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        // Back closes every activity except MainActivity_ and HealthEvaluateMainActivity_, skipping
        // the entry and question screens.
        app.finishAllExcept(MainActivity_.class, HealthEvaluateMainActivity_.class);
    }
}
