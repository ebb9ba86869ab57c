/*
 * Collects the age and sex for the constitution questionnaire and starts the question list screen,
 * either fresh or resuming a saved run. setupView restores the sex and age kept in infoFile. When
 * both are present and QuestionManager still returns questions for that sex, it asks whether to
 * continue, and the positive button then forwards the stored questionList and sex. btnSearch
 * instead resets every question, saves the new age and sex, and passes the full list for that sex.
 * Each path finishes this activity after starting the next one.
 */
package com.velnotra.healthcenter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnotra.data.Constants;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.QuestionManager;
import com.velnotra.data.entity.PhysicalQuestion;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_physi_evluate)
public class PhysiqueEvluateActivity extends ActivityBase {

    private String age;
    private int sex;//0没选择，1男，2女

    @Bean
    QuestionManager qestionMgr;

    @Pref
    InfoFile_ infoFile;

    @ViewById
    Button btnSearch;

    @ViewById
    EditText etAge;

    @ViewById
    RadioGroup rgSex;

    @ViewById
    TextView tvTitle;


    /**
     * Questions handed to the list screen: the list from getUnAnswerQuestions when resuming, or
     * the full list for the sex on a fresh start.
     */
    private ArrayList<PhysicalQuestion> questionList;

    private int lastProgress;

    @AfterViews
    void setupView() {
        tvTitle.setText(getResources().getString(R.string.health_evalute_body));

        sex = infoFile.questionSex().get();
        age = infoFile.qestionAge().get();

        // A stored sex of 0 means no run is in progress, so nothing is restored or fetched.
        if (sex != 0) {
            rgSex.check(sex == UserInfo.SEX_MALE ? R.id.rbMale : R.id.rbFemale);
            questionList = qestionMgr.getUnAnswerQuestions(sex == UserInfo.SEX_MALE ? "男" : "女");
            // With nothing returned, sex is cleared so the continue prompt below is skipped, and
            // the saved answers are reset.
            if (questionList == null || questionList.size() == 0) {
                sex = 0;
                qestionMgr.resetAllQuestion();
            }
        }

        if (StringUtil.isNotTrimBlank(age)) {
            etAge.setText(age);
        }

        // The prompt appears only when a sex survived the check above and a non-blank age was
        // saved; questionList is then the list fetched above.
        if (sex != 0 && StringUtil.isNotTrimBlank(age)) {
            showDialog(null, "是否继续上次的测试?", "是", "否", Constants.REQUEST_CONTINUE_QUESTION);
        }

    }


    @Click
    void btnSearch() {

        age = etAge.getText().toString();

        if (TextUtils.isEmpty(age)) {
            String estring = "请输入年龄";
            int ecolor = getResources().getColor(R.color.black);
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
            ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
            etAge.requestFocus();
            etAge.setError(ssbuilder);
        } else if (age.length() > 3) {
            showToastShort("输入的年龄过大");
            etAge.setText("");
        } else {

            // Starting afresh clears earlier answers before the new list is fetched.
            qestionMgr.resetAllQuestion();
            infoFile.qestionAge().put(age);
            // rbMale gives 1; any other state, including no selection at all, gives 2.
            sex = rgSex.getCheckedRadioButtonId() == R.id.rbMale ? 1 : 2;
            questionList = qestionMgr.getQuestionForSexList(sex == UserInfo.SEX_MALE ? "男" : "女");
            // Storing a non-zero sex marks the run as in progress, which setupView checks on the
            // next visit to this screen.
            infoFile.questionSex().put(sex);

            PhysiqueEvluateListActvity_.intent(this)
                    .questions(questionList)
                    .sex(sex)
                    .start();

            finish();
        }


    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        super.onPositiveButtonClicked(requestCode);
        if (requestCode == Constants.REQUEST_CONTINUE_QUESTION) {
            PhysiqueEvluateListActvity_.intent(this)
                    .questions(questionList)
                    .sex(sex)
                    .startForResult(Constants.REQUEST_CONTINUE_QUESTION);
            finish();
        }
    }
}
