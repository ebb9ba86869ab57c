/*
 * Walks through the questionnaire one question at a time, saving each chosen answer through
 * QuestionManager. At the end it scores the answers by type to pick a single category for the
 * result screen. Progress is counted against a fixed total of 60, and questions missing from the
 * questions extra count as already answered. A tap on one of the five options records its value, 1
 * to 5, for the current question and enables Next. Next advances pro until the last question, then
 * relabels the button. The following press runs the scoring, clears the in-progress marker in
 * infoFile and opens PhysiqueEvluateResultActivity_.
 */
package com.velnotra.healthcenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnotra.data.InfoFile_;
import com.velnotra.data.QuestionManager;
import com.velnotra.data.entity.PhysicalEvluate;
import com.velnotra.data.entity.PhysicalQuestion;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.healthcenter.adapter.PhysiqueEvluateAdapter;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_physi_evluate_list)
public class PhysiqueEvluateListActvity extends ActivityBase implements AdapterView.OnItemClickListener {


    private List<PhysicalEvluate> evluateList;

    @Pref
    InfoFile_ infoFile;

    @Bean
    PhysiqueEvluateAdapter evluateAdapter;

    @Bean
    QuestionManager qestionMgr;

    @ViewById
    ListView lvContent;

    @ViewById
    TextView tvTitle;

    @ViewById
    Button btnNext;

    @ViewById
    TextView tvProgress;

    @ViewById
    TextView tvName;

    @ViewById
    ProgressBar proBar;


    @Extra
    ArrayList<PhysicalQuestion> questions;

    @Extra
    int sex;

    PhysicalQuestion question;
    private int lastProgress = 0;//已经回答过的题数
    private static int lastPosition = -1; //-1表示当前题还没有选择
    /**
     * Fixed total used for the progress text and bar, taken as the full questionnaire length.
     */
    private int proCount = 60;
    /**
     * Index into questions of the question now on screen.
     */
    private int pro = 0;

    @AfterViews
    void setupView() {
        tvTitle.setText(getResources().getString(R.string.health_evalute_body));


        // Questions missing from the extra count as answered: 45 passed in gives lastProgress 15
        // and the text 16/60.
        lastProgress = proCount - questions.size();
        lastPosition = -1;

        question = questions.get(pro);

        tvName.setText(question.getTitle());
        // Max is 59 because the bar counts answered questions, and that count reaches 59 while the
        // 60th question is on screen.
        proBar.setMax(proCount - 1);
        proBar.setProgress(lastProgress);
        tvProgress.setText("当前进度：" + (lastProgress + 1) + "/" + proCount);
        initData();
    }

    /**
     * Builds the five fixed options; each option's value string, 1 to 5, is what getCurrentItem
     * stores as the answer.
     */
    public void initData() {
        evluateList = new ArrayList<>();

        evluateList.add(new PhysicalEvluate("没有", "1"));
        evluateList.add(new PhysicalEvluate("很少", "2"));
        evluateList.add(new PhysicalEvluate("有时", "3"));
        evluateList.add(new PhysicalEvluate("经常", "4"));
        evluateList.add(new PhysicalEvluate("总是", "5"));
        evluateAdapter.addData(evluateList);

        lvContent.setAdapter(evluateAdapter);

        lvContent.setOnItemClickListener(this);

    }

    @Click
    void btnNext() {

        // The label doubles as state: it is set to this text only after Next is pressed with the
        // last question answered.
        if (btnNext.getText().toString().equals("去评估下")) {
            showLoading("正在计算...");
            // The full list for the sex is read before resetAllQuestion, so the sums below use the
            // stored answers.
            List<PhysicalQuestion> physicalQuestions = qestionMgr.getQuestionForSexList(sex == UserInfo.SEX_MALE ? "男" : "女");
            qestionMgr.resetAllQuestion();
            // A stored sex of 0 stops the entry screen from offering to continue this finished
            // run.
            infoFile.questionSex().put(0);
            int phzsum = 0, qxzsum = 0, yxzsum = 0, yxz2sum = 0, tszsum = 0, xyzsum = 0, qyzsum = 0, tbzsum = 0, srzsum = 0;
            List<PhysicalQuestion> phz = new ArrayList<>(), qxz = new ArrayList<>(), yxz = new ArrayList<>(),
                    yxz2 = new ArrayList<>(), tsz = new ArrayList<>(), xyz = new ArrayList<>(), qyz = new ArrayList<>(),
                    tbz = new ArrayList<>(), srz = new ArrayList<>();
            // Groups questions by their type string and sums the selected values per type; a
            // question whose type matches none of these strings is ignored.
            for (PhysicalQuestion physicalQuestion : physicalQuestions) {

                if (physicalQuestion.getType().equals("平和质")) {
                    phz.add(physicalQuestion);
                    phzsum += physicalQuestion.getSelectedItem();
                } else if (physicalQuestion.getType().equals("气虚质")) {
                    qxz.add(physicalQuestion);
                    qxzsum += physicalQuestion.getSelectedItem();
                } else if (physicalQuestion.getType().equals("阳虚质")) {
                    yxz.add(physicalQuestion);
                    yxzsum += physicalQuestion.getSelectedItem();

                } else if (physicalQuestion.getType().equals("阴虚质")) {
                    yxz2.add(physicalQuestion);
                    yxz2sum += physicalQuestion.getSelectedItem();

                } else if (physicalQuestion.getType().equals("痰湿质")) {
                    tsz.add(physicalQuestion);
                    tszsum += physicalQuestion.getSelectedItem();
                } else if (physicalQuestion.getType().equals("血瘀质")) {
                    xyz.add(physicalQuestion);
                    xyzsum += physicalQuestion.getSelectedItem();
                } else if (physicalQuestion.getType().equals("气郁质")) {
                    qyz.add(physicalQuestion);
                    qyzsum += physicalQuestion.getSelectedItem();
                } else if (physicalQuestion.getType().equals("特禀质")) {
                    tbz.add(physicalQuestion);
                    tbzsum += physicalQuestion.getSelectedItem();
                } else if (physicalQuestion.getType().equals("湿热质")) {
                    srz.add(physicalQuestion);
                    srzsum += physicalQuestion.getSelectedItem();
                }
            }

            // Converted score = (sum − count) / (4 × count) × 100, which maps answers of 1 to 5
            // onto 0 to 100; for 8 questions all answered 3, (24 − 8) / 32 × 100 = 50.
            float phzzh = ((float) (phzsum - phz.size()) / (float) phz.size()) / 4f * 100f;//平和质转化分
            float qxzzh = ((float) (qxzsum - qxz.size()) / (float) qxz.size()) / 4f * 100f;//气虚质转化分
            float yxzzh = ((float) (yxzsum - yxz.size()) / (float) yxz.size()) / 4f * 100f;//阳虚质转化分
            float yxz2zh = ((float) (yxz2sum - yxz2.size()) / (float) yxz2.size()) / 4f * 100f;//阴虚质转化分
            float tszzh = ((float) (tszsum - tsz.size()) / (float) tsz.size()) / 4f * 100f;//痰湿质转化分
            float xyzzh = ((float) (xyzsum - xyz.size()) / (float) xyz.size()) / 4f * 100f;//血瘀质转化分
            float qyzzh = ((float) (qyzsum - qyz.size()) / (float) qyz.size()) / 4f * 100f;//气郁质转化分
            float tbzzh = ((float) (tbzsum - tbz.size()) / (float) tbz.size()) / 4f * 100f;//特禀质转化分
            float srzzh = ((float) (srzsum - srz.size()) / (float) srz.size()) / 4f * 100f;//湿热质转化分
            // The order of zhf matches name below; index 8 is 平和质 and is kept out of the loop.
            float[] zhf = {qxzzh, yxzzh, yxz2zh, tszzh, srzzh, xyzzh, qyzzh, tbzzh, phzzh};
            boolean isphz = true, isphzjb = true;
            List<String> ppList = new ArrayList<>(), ppqxList = new ArrayList<>();
            List<Float> ppzhfList = new ArrayList<>();
            String[] name = {"气虚质", "阳虚质", "阴虚质", "痰湿质", "湿热质", "血瘀质", "气郁质", "特禀质", "平和质"};
            // For the other eight types, a score of 40 or more counts as having that type and
            // clears both flags; 30 up to 40 counts as a tendency and clears only isphz.
            for (int i = 0; i < 8; i++) {
                if (zhf[i] >= 40) {
                    isphz = false;
                    isphzjb = false;
                    ppList.add(name[i]);
                    ppzhfList.add(zhf[i]);
                } else if (zhf[i] >= 30 && zhf[i] < 40) {
                    isphz = false;
                    ppqxList.add(name[i]);
                }
            }

            String strRrsult = "";
            String category = "";
            // 平和质 at 60 or more, with no other type at 30 or more, is plain 平和质.
            if (zhf[8] >= 60 && isphz) {
                category = "平和质";
                strRrsult += "平和质";
            } else if (zhf[8] >= 60 && isphzjb) {
                category = "平和质";
                strRrsult += "基本是平和质，有";
                for (String ppqx : ppqxList) {
                    strRrsult += ppqx + "、";
                }
                strRrsult = strRrsult.substring(0, strRrsult.length() - 1);
                strRrsult += "倾向";
            } else if (ppzhfList.size() != 0) {
                if (ppzhfList.size() == 1) {
                    category = ppList.get(0);
                    strRrsult += ppList.get(0);
                } else {
                    float max = ppzhfList.get(0);
                    int maxi = 0;
                    // Strict > keeps the earliest type in name order on a tie.
                    for (int i = 0; i < ppzhfList.size(); i++) {
                        if (ppzhfList.get(i) > max) {
                            max = ppzhfList.get(i);
                            maxi = i;
                        }
                    }
                    String maxStr = ppList.get(maxi);
                    // Removing the winner leaves only the other types in ppList for the 兼有 text.
                    ppList.remove(maxi);
                    category = maxStr;
                    strRrsult += maxStr + "，兼有";
                    for (String pp : ppList) {
                        strRrsult += pp + "、";
                    }
                    strRrsult = strRrsult.substring(0, strRrsult.length() - 1);
                }
            }

            stopLoading();
            // When no branch matched, for example 平和质 below 60 and no other type at 40, the
            // category falls back to 平和质.
            if (StringUtil.isTrimBlank(category))
                category = "平和质";
            PhysiqueEvluateResultActivity_.intent(this)
                    .evluateResult(category)
                    .start();
        } else {

            // lastPosition stays -1 until an option is tapped for the current question;
            // onItemClick enables the disabled button again.
            if (lastPosition == -1) {
                showToastShort("请选择项");
                btnNext.setEnabled(false);
            } else {


                // Before the last question, this clears the highlight, moves on and resets the
                // selection flag; on the last one only the label changes.
                if (pro != questions.size() - 1) {
                    pro++;
                    // map holds the highlighted row, so clearing it shows the next question with
                    // nothing selected.
                    evluateAdapter.map.clear();
                    evluateAdapter.notifyDataSetChanged();
                    proBar.setProgress(pro + lastProgress);
                    defaultQuestionAndNext();
                    lastPosition = -1;
                } else {
                    btnNext.setText("去评估下");
                }
            }
        }
    }

    /**
     * Shows the question at pro and its 1-based position out of proCount.
     */
    @UiThread
    public void defaultQuestionAndNext() {
        question = questions.get(pro);
        tvName.setText(question.getTitle());
        tvProgress.setText("当前进度：" + (pro + lastProgress + 1) + "/" + proCount);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        btnNext.setEnabled(true);
        evluateAdapter.map.clear();
        // Only the tapped row stays in map, so a single option is highlighted.
        evluateAdapter.map.put(position, 100);
        evluateAdapter.notifyDataSetChanged();
        // Any value other than -1 marks the current question as answered for btnNext.
        lastPosition = 0;

        getCurrentItem(position);
    }

    /**
     * Saves the tapped option's value for the question at pro on every tap, before Next is
     * pressed.
     */
    public void getCurrentItem(int i) {
        question = questions.get(pro);
        String value = evluateList.get(i).gettItemVal();
        qestionMgr.updateQuestion(question.getId(), Integer.valueOf(value));
    }
}
