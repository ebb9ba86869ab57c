/*
 * Runs an illness risk questionnaire that shows one question per screen. setupView requests the
 * question set with evaluation type "1". The Handler callback stores it, sizes the progress bar to
 * the question count and shows question 0. Each tap on a list item records one answer per question
 * in setResult and enables the next button, and nextStep advances pro and loads the following
 * question. On the last question btnChange takes the next button's place, joins the stored answers
 * into one string and passes it, with vid, to the result activity before finishing.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.RiskHealthEvluate;
import com.velnotra.healthcenter.adapter.RiskEvluateAdapter;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_illness_evluate)
public class HealthIllnessEvluateActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    // Evaluation type sent to the server for the illness risk questionnaire
    public static final String RISK_HEALTHEXAMINE = "1";

    /**
     * -1 means no option has been picked on the current question. onItemClick sets it to 0 and
     * nextStep puts it back to -1 after moving on, so it gates both buttons.
     */
    private static int lastPosition = -1;

    @ViewById
    ProgressBar proBar;
    @ViewById
    Button btnLeft;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvEvaluate;
    @ViewById
    ListView lvContent;
    @ViewById
    Button btnHealthExamine;
    @Extra
    String vid;
    @ViewById
    Button btnChange;

    private RiskHealthEvluate.Question questParent;

    /**
     * Index of the question on screen. It is static like lastPosition, and setupView puts it back
     * to 0.
     */
    private static int pro = 0;

    @Bean
    DataHelper dataHelper;
    @Bean
    RiskEvluateAdapter evluateAdapter;

    private boolean flag;
    /**
     * Number of questions, filled in by the callback. nextStep compares pro with it to decide
     * whether to load another question and when to show btnChange.
     */
    private int proCount;

    /**
     * Holds one "sId_qstId_itemId;" entry per answered question, and selectResult keeps it at one
     * entry per question id.
     */
    private Set<String> setResult = new HashSet<String>();
    private RiskHealthEvluate riskEvluate;

    @AfterViews
    void setupView() {
        tvTitle.setText(getResources().getString(
                R.string.health_evalute_illness));
        btnHealthExamine.setText(getResources().getString(
                R.string.next_step));
        pro = 0;
        proBar.incrementProgressBy(1);
        lvContent.setOnItemClickListener(this);

        btnHealthExamine.setEnabled(false);
        showLoading(getResources().getString(R.string.health_loading));
        dataHelper.healthExamineForRisk(RISK_HEALTHEXAMINE, "", "", callback);
    }

    @Click(R.id.btnHealthExamine)
    void nextStep() {
        if (lastPosition == -1) {
            showToastShort("请选择项");
            btnHealthExamine.setEnabled(false);
            return;
        }
        // Example with proCount 3: the first press moves pro to 1 and shows question 1. The second
        // moves it to 2, shows question 2 and, as 2 equals proCount - 1, replaces the next button
        // with btnChange, which submits from there.
        ++pro;
        proBar.setProgress(pro);

        // Guards defaultQuestionAndNext, which reads getQuestionList().get(pro) and would run past
        // the end of the list at pro == proCount.
        if (pro != proCount) {

            // The highlight map is keyed by list position, so it is cleared before the next
            // question's items reuse those positions.
            evluateAdapter.map.clear();
            evluateAdapter.notifyDataSetChanged();

            defaultQuestionAndNext();
            lastPosition = -1;
        }
        if (pro == proCount - 1) {
            btnHealthExamine.setVisibility(View.GONE);
            btnChange.setVisibility(View.VISIBLE);
            btnChange.setText("去评估下");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        btnHealthExamine.setEnabled(true);
        evluateAdapter.map.clear();
        evluateAdapter.map.put(position, 100);

        selectResult(position);

        evluateAdapter.notifyDataSetChanged();

        lastPosition = 0;
    }

    @Click(R.id.btnChange)
    void btnChange() {
        if (lastPosition != -1) {
            proBar.setProgress(proBar.getMax());

            StringBuffer sBuffer = new StringBuffer();
            // Iteration follows HashSet order, so answers are not joined in question order. Each
            // entry already ends with ';', which acts as the separator.
            for (String item : setResult) {
                sBuffer.append(item);
            }
            String answer = sBuffer.toString();
            HealthIllnessEvluateResultActivity_.intent(this)
                    .answerStr(answer).evluateType(1)
                    .vid(vid).start();
            finish();
        } else {
            btnHealthExamine.setEnabled(false);
        }
    }

    public void selectResult(int position) {
        RiskHealthEvluate.QuestItem selectItem = evluateAdapter
                .getItem(position);
        String result = selectItem.getsId() + "_" + selectItem.getQstId()
                + "_" + selectItem.getQstItemId() + ";";
        if (setResult != null && setResult.size() > 0) {
            // Replace any earlier answer to the same question
            String tempStr = new String();
            for (String qusStr : setResult) {
                // The second '_' field of a stored entry is the question id, so "5_12_3;" gives
                // 12. A match means this question was answered before and that entry is dropped,
                // so picking item 4 next leaves only "5_12_4;".
                if (Integer.parseInt(qusStr.split("_")[1]) == selectItem
                        .getQstId()) {
                    tempStr = qusStr;
                    break;
                }
            }
            if (tempStr != null && tempStr.length() > 0) {
                setResult.remove(tempStr);
            }
            tempStr = selectItem.getsId() + "_" + selectItem.getQstId() + "_"
                    + selectItem.getQstItemId() + ";";
            setResult.add(tempStr);
        } else {
            setResult.add(result);
        }
    }

    public void defaultQuestionAndNext() {
        // pro must already index a valid question. The callback calls this with pro at 0, and
        // nextStep calls it after incrementing.
        questParent = riskEvluate.getQuestionList().get(pro);

        tvEvaluate.setText(questParent.getTitle());

        evluateAdapter.addData(questParent.getItemList());

        lvContent.setAdapter(evluateAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult.clear();
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Result result = (Result) msg.obj;

            switch (msg.what) {
                case R.id.data_healthExamine:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        riskEvluate = RiskHealthEvluate
                                .getRiskEvluateQuestionForBuild(result.getData());
                        if (riskEvluate != null) {
                            // With the max equal to the question count, setProgress(pro) in
                            // nextStep tracks how many questions have been passed.
                            proCount = riskEvluate.getQuestionList().size();
                            proBar.setMax(proCount);
                            defaultQuestionAndNext();
                        }
                    } else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
                        warningNoConnect();
                    } else {
                        warningUnknow(result);
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
