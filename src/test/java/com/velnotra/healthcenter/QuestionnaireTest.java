/*
 * Robolectric tests for the health questionnaires: the illness risk questionnaire, the ischaemic
 * heart disease (IHD) calculator and the physique questionnaire, plus direct checks of the
 * QuestionManager question database. Several flows are driven through an ActivityController so
 * they can be paused and resumed mid-questionnaire, to show that answers and position survive. The
 * `physique` helper answers every question by its type from a map of answer values, and several
 * tests reuse it to reach a result with a chosen answer pattern.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.QuestionManager;
import com.velnotra.data.QuestionManager_;
import com.velnotra.data.entity.PhysicalQuestion;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class QuestionnaireTest extends AppTestBase {

	static void login() {
		login("13800000000");
	}

	/** The next activity `from` started, brought up with its controller kept for pause/resume. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> nextCtl(Activity from) throws Exception {
		// getNextStartedActivity consumes the intent. If nothing was started, it returns null and
		// the next line fails.
		Intent i = shadowOf(from).getNextStartedActivity();
		// The activity class is loaded from the intent's component name, and setup() carries it
		// through create, start and resume, leaving a controller the test can drive.
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
	}

	static Set<Integer> ids(List<PhysicalQuestion> l) {
		// A set makes the comparison ignore order and repeated ids.
		Set<Integer> s = new HashSet<Integer>();
		for (PhysicalQuestion q : l)
			s.add(q.getId());
		return s;
	}

	static View view(Activity a, int id) {
		return a.findViewById(id);
	}

	@Test
	public void illnessQuestionnaireKeepsItsPlaceAcrossAPauseAndShowsTheRisk() {
		login();
		ActivityController<HealthIllnessEvluateActivity_> c = Robolectric.buildActivity(HealthIllnessEvluateActivity_.class,
				HealthIllnessEvluateActivity_.intent(RuntimeEnvironment.getApplication()).vid("V2024041603").get()).setup();
		HealthIllnessEvluateActivity_ q = c.get();
		waitFor(() -> q.tvEvaluate.getText().length() > 0);
		assertEquals("您的年龄？", q.tvEvaluate.getText().toString());
		// Pressing next with no option chosen shows a toast, disables the button and keeps the
		// first question.
		q.btnHealthExamine.performClick();
		assertEquals("请选择项", toast());
		assertFalse(q.btnHealthExamine.isEnabled());
		assertEquals("您的年龄？", q.tvEvaluate.getText().toString());
		// Eight answers, each the last option. Before the third, the activity goes through a full
		// pause, stop, restart and resume to check it keeps its place. The eighth answer is chosen
		// but not advanced past.
		for (int i = 0; i < 8; i++) {
			if (i == 2)
				c.pause().stop().restart().resume();
			tap(q.lvContent, q.lvContent.getAdapter().getCount() - 1);
			if (i < 7)
				q.btnHealthExamine.performClick();
		}
		assertEquals("您的饮食口味？", q.tvEvaluate.getText().toString());
		// On the final question, the change button appears, and it opens the result screen.
		assertEquals(View.VISIBLE, q.btnChange.getVisibility());
		q.btnChange.performClick();
		HealthIllnessEvluateResultActivity_ res = next(q);
		waitFor(() -> res.tvResult2.getText().length() > 0);
		assertEquals("风险等级：高", res.tvResult2.getText().toString());
		assertEquals("您患心脑血管疾病的风险较高", res.tvIllnessDesc2.getText().toString());
	}

	@Test
	public void ihdCalculatorIsPrefilledFromTheNewestReportChecksRequiredFieldsRecalculatesAndShowsInHistory() {
		login();
		// Saving report TJ10001 gives the account a recent report, which the calculator uses to
		// prefill its fields.
		assertEquals(200, call(h -> data().saveHistoryReport("TJ10001", h)).getStatus());
		HealthEvaluateMainActivity_ hub = start(HealthEvaluateMainActivity_.class);
		// Evaluation, IHD predict and search are clicked in this order to reach the calculator's
		// filled form.
		for (int id : new int[] { R.id.rtvHealthEv, R.id.btnIHDPredict, R.id.btnSearch }) {
			view(hub, id).performClick();
			waitFor(() -> true);
		}
		EditText age = (EditText) view(hub, R.id.etAge), sbp = (EditText) view(hub, R.id.etSbp), height = (EditText) view(hub, R.id.etHeight),
				weight = (EditText) view(hub, R.id.etWeight);
		waitFor(() -> weight.getText().length() > 0);
		assertEquals("82", weight.getText().toString());
		assertEquals("175", height.getText().toString());
		assertEquals("142", sbp.getText().toString());
		assertEquals("6.2", ((EditText) view(hub, R.id.etTc)).getText().toString());
		// The expected age is worked out from the current year, so the test gives the same answer
		// in any year.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1985), age.getText().toString());
		CheckBox sex = (CheckBox) view(hub, R.id.chSex);
		assertTrue(sex.isChecked());
		sex.performClick();
		assertFalse(sex.isChecked());
		sex.performClick();
		assertTrue(sex.isChecked());

		View result = view(hub, R.id.rlihdResult);
		// The fields and error texts are matched by index. Each field is emptied in turn, checked
		// for its error, then restored, so only one field is ever missing.
		EditText[] required = { age, sbp, height, weight };
		String[] errors = { "请输入年龄", "请输入收缩压", "请输入身高", "请输入体重" };
		for (int i = 0; i < required.length; i++) {
			String v = required[i].getText().toString();
			required[i].setText("");
			view(hub, R.id.btnIDHRisk).performClick();
			waitFor(() -> true);
			assertEquals(errors[i], String.valueOf(required[i].getError()));
			required[i].setText(v);
		}
		// None of the four failed attempts shows a result.
		assertEquals(View.GONE, result.getVisibility());

		TextView rank = (TextView) view(hub, R.id.tvIHDRank);
		view(hub, R.id.btnIDHRisk).performClick();
		waitFor(() -> result.getVisibility() == View.VISIBLE);
		LinearLayout ll = (LinearLayout) view(hub, R.id.llihd);
		// The child count and score are recorded so that a recalculation can be compared with
		// them.
		int children = ll.getChildCount(), score = Integer.parseInt(rank.getText().toString());
		assertTrue(texts(ll).toString().contains("主要危险因素：收缩压142mmHg偏高"));
		view(hub, R.id.chSmk).performClick();
		view(hub, R.id.btnIDHRisk).performClick();
		// Ticking smoking must raise the score by exactly two, for example from 5 to 7.
		waitFor(() -> rank.getText().toString().equals(String.valueOf(score + 2)));
		// Recalculating keeps the same number of children in the results layout, and the result
		// view stays in the same parent.
		assertEquals(children, ll.getChildCount());
		assertEquals(ll, result.getParent());
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals("您的缺血性心血管病风险评分为" + (score + 2) + "分", ((TextView) view(hub, R.id.tvIHDrankdesc)).getText().toString());
		// Once more, but the user cancels the spinner and goes back before the reply, which then finds no host.
		view(hub, R.id.btnIDHRisk).performClick();
		ShadowDialog.getLatestDialog().cancel();
		hub.onBackPressed();

		UserEvaluateListActivity_ history = start(UserEvaluateListActivity_.class);
		waitFor(() -> history.lvRefresh.getAdapter() != null && history.lvRefresh.getAdapter().getCount() > 0);
		tap(history.lvRefresh, 0);
		// The first history row opens the saved result, which shows the score with smoking ticked
		// and mentions smoking in its description.
		HealthEvaluateIDHResultActivity_ old = next(history);
		waitFor(() -> old.tvIHDRank.getText().length() > 0);
		assertEquals(String.valueOf(score + 2), old.tvIHDRank.getText().toString());
		assertTrue(old.tvIHDrankdesc.getText().toString().contains("吸烟"));
	}

	/** Runs the physique test from its entry screen as a man of 35, answering by question type (the values in turn, 1 by default). */
	static PhysiqueEvluateResultActivity_ physique(PhysiqueEvluateActivity_ entry, Map<String, int[]> answers) {
		entry.etAge.setText("35");
		view(entry, R.id.rbMale).performClick();
		entry.btnSearch.performClick();
		PhysiqueEvluateListActvity_ list = next(entry);
		Map<String, Integer> seen = new HashMap<String, Integer>();
		// The list screen's next button shows the final label only on the last question, and that
		// label ends the loop.
		while (!list.btnNext.getText().toString().equals("去评估下")) {
			// Types missing from the map get the single value 1, which is the first option.
			int[] v = answers.getOrDefault(list.question.getType(), new int[] { 1 });
			// merge returns how many questions of this type have been seen, so the values are used
			// in turn and wrap around. With {3,3,3,3,3,2,1}, the sixth question of the type picks
			// value 2 (row 1) and an eighth would wrap to value 3. Values are one-based and rows
			// zero-based, hence the minus one.
			tap(list.lvContent, v[(seen.merge(list.question.getType(), 1, Integer::sum) - 1) % v.length] - 1);
			list.btnNext.performClick();
			waitFor(() -> true);
		}
		list.btnNext.performClick();
		PhysiqueEvluateResultActivity_ res = next(list);
		waitFor(() -> res.lvContent.getExpandableListAdapter() != null);
		return res;
	}

	@Test
	public void physiqueTestFromTheHubShowsTypeAndAdviceAndBackReturnsToTheHub() {
		login();
		HealthEvaluateMainActivity_ hub = start(HealthEvaluateMainActivity_.class);
		view(hub, R.id.rtvGoBodyEv).performClick();
		PhysiqueEvluateActivity_ entry = next(hub);
		entry.btnSearch.performClick();
		// Searching with no age sets an error on the age field and opens nothing.
		assertEquals("请输入年龄", String.valueOf(entry.etAge.getError()));
		PhysiqueEvluateResultActivity_ res = physique(entry, Map.of("平和质", new int[] { 5 }));
		assertEquals("平和质", res.evluateResult);
		// The result lists three advice groups, and the type's description appears somewhere in
		// the window.
		assertEquals(3, res.lvContent.getExpandableListAdapter().getGroupCount());
		waitFor(() -> texts(res.getWindow().getDecorView()).contains("平和质：阴阳气血调和，体态适中，精力充沛"));
		res.onBackPressed();
		assertTrue(res.isFinishing());
		assertFalse(hub.isFinishing());
	}

	@Test
	public void physiqueTypeNeedsFortyATendencyBelowKeepsPinghe() {
		login();
		// The two answer sets differ only in the sixth answer, which brings the raw sum over the
		// type's seven questions from 18 to 19, enough for 气虚质 to replace 平和质.
		int[] tendency = { 3, 3, 3, 3, 3, 2, 1 }, type = { 3, 3, 3, 3, 3, 3, 1 };
		assertEquals("平和质", physique(start(PhysiqueEvluateActivity_.class), Map.of("平和质", new int[] { 5 }, "气虚质", tendency)).evluateResult);
		assertEquals("气虚质", physique(start(PhysiqueEvluateActivity_.class), Map.of("平和质", new int[] { 5 }, "气虚质", type)).evluateResult);
		// 湿热质 is scored over all its seven questions, as every type is: the same tendency keeps 平和质.
		assertEquals("平和质", physique(start(PhysiqueEvluateActivity_.class), Map.of("平和质", new int[] { 5 }, "湿热质", tendency)).evluateResult);
	}

	@Test
	public void physiqueContinuesTheLastTestAndNeedsAnAnswerBeforeNext() throws Exception {
		login();
		PhysiqueEvluateActivity_ entry = start(PhysiqueEvluateActivity_.class);
		// The sex is not chosen here, so the test runs as a woman, and the unanswered count below
		// uses "女".
		entry.etAge.setText("35");
		entry.btnSearch.performClick();
		PhysiqueEvluateListActvity_ list = next(entry);
		for (int i = 0; i < 5; i++) {
			tap(list.lvContent, 2);
			list.btnNext.performClick();
		}
		// The sixth question gets an answer, but the screen is closed before advancing.
		tap(list.lvContent, 2);
		list.finish();

		PhysiqueEvluateActivity_ again = start(PhysiqueEvluateActivity_.class);
		waitFor(() -> true);
		assertEquals(R.id.rbFemale, again.rgSex.getCheckedRadioButtonId());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否继续上次的测试?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		ActivityController<PhysiqueEvluateListActvity_> c = nextCtl(again);
		PhysiqueEvluateListActvity_ rest = c.get();
		// The sixth answer was stored, so 54 of the 60 questions are left and progress shows the
		// seventh.
		assertEquals(54, rest.questions.size());
		assertEquals("当前进度：7/60", rest.tvProgress.getText().toString());
		rest.btnNext.performClick();
		assertEquals("请选择项", toast());
		assertEquals("当前进度：7/60", rest.tvProgress.getText().toString());
		tap(rest.lvContent, 0);
		rest.btnNext.performClick();
		// A full pause and resume between the two answers must not lose progress. After two more
		// answers, 8 are stored and progress reads 9/60.
		c.pause().stop().restart().resume();
		tap(rest.lvContent, 0);
		rest.btnNext.performClick();
		waitFor(() -> true);
		assertEquals("当前进度：9/60", rest.tvProgress.getText().toString());
		assertEquals(8, 60 - QuestionManager_.getInstance_(rest).getUnAnswerQuestions("女").size());
	}

	@Test
	public void questionDatabaseAnswersCountsResetsAndListsSixtyPerSex() {
		QuestionManager qm = QuestionManager_.getInstance_(RuntimeEnvironment.getApplication());
		// Resetting clears every stored answer, so the answered count starts at zero.
		qm.resetAllQuestion();
		assertEquals(0, (int) qm.getCount());
		List<PhysicalQuestion> men = qm.getQuestionForSexList("男"), women = qm.getQuestionForSexList("女");
		assertEquals(60, men.size());
		assertEquals(60, women.size());
		// Each sex has its own 60 questions, so the two id sets differ.
		assertFalse(ids(men).equals(ids(women)));
		qm.updateQuestion(men.get(0).getId(), 4);
		assertEquals(1, (int) qm.getCount());
		assertEquals(4, qm.getQuestionForSexList("男").get(0).getSelectedItem());
		assertEquals(59, qm.getUnAnswerQuestions("男").size());
		// The title is looked up by the question's id passed as a string.
		assertEquals(men.get(0).getTitle(), qm.getQuestionForQID(String.valueOf(men.get(0).getId())));
		qm.resetAllQuestion();
		assertEquals(0, (int) qm.getCount());
		assertEquals(60, qm.getUnAnswerQuestions("女").size());
	}
}
