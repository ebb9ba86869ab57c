/*
 * Walks the health-evaluation screens under Robolectric against the shared server: the hub's
 * report score and its PK modes, the per-organ risk view with indicator trends, a friend PK
 * started from a shared link, and the list of past evaluations with deletion. Each test first logs
 * in a seeded account, and the card and password pairs make reports the user's own. The helpers
 * match adapter items with predicates and tap the first matching row once it appears.
 * shareToWeChat picks the option on whichever share dialog is latest, so it must run right after
 * the click that shows that dialog.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.CommonItem;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.view.PolylineView;

import java.io.File;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class EvaluationTest extends AppTestBase {

	/** Waits for the list to show a row whose item matches, and taps the first such row. */
	static void tap(Activity a, int listId, Predicate<Object> match) {
		ListView lv = (ListView) a.findViewById(listId);
		// Lists fill from server replies, so the row is polled before it is tapped.
		waitFor(() -> row(lv, match) >= 0);
		lv.performItemClick(null, row(lv, match), 0);
		waitFor(() -> true);
	}

	/**
	 * Predicates cast each item, so a predicate must match the type of that list's items.
	 */
	static int row(ListView lv, Predicate<Object> match) {
		for (int i = 0; i < lv.getCount(); i++)
			if (match.test(lv.getAdapter().getItem(i)))
				return i;
		return -1;
	}

	static Predicate<Object> report(String vid) {
		return o -> vid.equals(((MedicalReport) o).getExamineCode());
	}

	static Predicate<Object> titled(String title) {
		return o -> title.equals(((CommonItem) o).getName());
	}

	/** Taps "微信" on the share sheet that is showing. */
	static void shareToWeChat() {
		// Only the most recent dialog is searched. Every touchable TextView labelled 微信 is
		// clicked.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		for (View v : sheet.getWindow().getDecorView().getTouchables())
			if (v instanceof TextView && "微信".equals(((TextView) v).getText().toString()))
				v.performClick();
		waitFor(() -> !sheet.isShowing());
	}

	@Test
	public void hubScoresAPickedReportAndPKsIt() {
		login("13800000000", "TJ10001", "123456");
		HealthEvaluateMainActivity_ hub = start(HealthEvaluateMainActivity_.class);
		assertEquals("健康评估", text(hub, R.id.tvTitle));
		click(hub, R.id.rtvHealthEv);
		assertEquals("疾病评估", text(hub, R.id.tvTitle));
		// Back on the sub-page returns the hub to its own title.
		hub.onBackPressed();
		waitFor(() -> "健康评估".equals(text(hub, R.id.tvTitle)));
		click(hub, R.id.rtvGoBodyEv);
		// The body evaluation is checked only by the class its intent names; that activity is not
		// brought up.
		assertEquals(PhysiqueEvluateActivity_.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		// The first time the user cancels the spinner and goes back before the reply, which then finds no host.
		for (int round = 0; round < 2; round++) {
			click(hub, R.id.rtvGoReportEv);
			assertEquals("报告评估", text(hub, R.id.tvTitle));
			click(hub, R.id.btnReportEvlaute);
			// The intent is peeked before next consumes it, because receiveResult needs the
			// original intent to route the result.
			Intent pick = shadowOf(hub).peekNextStartedActivity();
			UserHealthReportListActivity_ reports = next(hub);
			tap(reports, R.id.lvContent, report("V2024041603"));
			shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, shadowOf(reports).getResultIntent());
			if (round == 0) {
				// First round: the spinner is cancelled and the hub goes back before the reply
				// arrives. The second round must still show the score.
				ShadowDialog.getLatestDialog().cancel();
				hub.onBackPressed();
			}
		}
		waitFor(() -> text(hub, R.id.tvReportScore).length() > 0);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.llReportResult).getVisibility());
		String score = text(hub, R.id.tvReportScore);
		assertTrue(score, score.matches("\\d+\\.0分"));
		// The rank text repeats the score without ".0分", e.g. "85.0分" gives "您的报告得分85分".
		assertTrue(text(hub, R.id.tvContryRank).matches("您的报告得分" + score.replace(".0分", "") + "分，超过了全国\\d+%的体检人群"));

		click(hub, R.id.btnHealthPk);
		HealPKMainActivity_ pk = next(hub);
		assertEquals("健康PK", text(pk, R.id.tvTitle));
		click(pk, R.id.rtvGoFriendPk);
		shareToWeChat();
		String url = ShadowLog.getLogsForTag("HealthRiskEvluateActivity").stream().map(l -> l.msg).filter(m -> m.startsWith("pk url:")).reduce((a, b) -> b).get();
		UserShortcutReportActivity_ friend = start(UserShortcutReportActivity_.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("healthpk://healthcenter" + url.substring(url.indexOf('?'))), RuntimeEnvironment.getApplication(), UserShortcutReportActivity_.class));
		tap(friend, R.id.lvContent, o -> true);
		HealthRishPKResultActivity_ vs = next(friend);
		assertEquals("张伟", text(vs, R.id.tvOther));
		click(pk, R.id.rtvGoUserPk);
		PKResultActivity1_ age = next(pk);
		waitFor(() -> text(age, R.id.tvPKreslut).length() > 0);
		assertEquals("同龄人PK", text(age, R.id.tvTitle));
		assertTrue(text(age, R.id.tvPKreslut).matches("哇哦，英雄，您在优健康上使用同龄人PK的健康分数打败了\\d+个同龄人~"));
		click(pk, R.id.rtvGoCityPk);
		PKResultActivity1_ city = next(pk);
		waitFor(() -> text(city, R.id.tvPKreslut).length() > 0);
		assertEquals("同城PK", text(city, R.id.tvTitle));
		assertTrue(text(city, R.id.tvPKreslut).matches(".*打败了\\d+个上海人~"));
	}

	@Test
	public void reportHealthShowsOrgansWhoseIndicatorOpensItsTrend() {
		login("13800000000", "TJ10001", "123456");
		UserShortcutReportActivity_ reports = start(UserShortcutReportActivity_.class);
		tap(reports, R.id.lvContent, report("V2024041603"));
		HealthRiskEvluateActivity_ risk = next(reports);
		waitFor(() -> text(risk, R.id.tvEvaluate).length() > 0);
		assertTrue(text(risk, R.id.tvEvaluate).matches("您的身体状况击败了上海\\d+个同龄人~"));
		click(risk, R.id.btnCompare);
		shareToWeChat();
		ListView organs = (ListView) risk.findViewById(R.id.lvContent);
		// Five organs are listed, with 心血管 first.
		assertEquals(5, organs.getCount());
		assertEquals("心血管", texts(organs.getAdapter().getView(0, null, organs)).get(0));

		tap(risk, R.id.lvContent, o -> true);
		HealthRiskDetailActivity_ detail = next(risk);
		assertEquals("心血管", text(detail, R.id.tvTitle));
		// The count includes one row without an item besides the six indicators.
		assertEquals(1 + 6, ((ListView) detail.findViewById(R.id.lvContent)).getCount());
		// o != null skips that row and taps the first indicator.
		tap(detail, R.id.lvContent, o -> o != null);
		HealthRiskTrendActivity_ trend = next(detail);
		PolylineView chart = (PolylineView) trend.findViewById(R.id.vChart);
		waitFor(() -> chart.Title.length() > 0);
		assertEquals("所有健康数据", chart.Title);
		assertTrue(chart.getHeight() > 0);
		// One more X label than the three reports, e.g. 1 + 3.
		assertEquals(1 + 3, chart.XLabel.length);
		click(trend, R.id.rbRecent2);
		assertEquals("近五年健康数据", chart.Title);

		// Organ items are numeric indicators: 肾脏 shows 肌酐 and 尿酸, not 尿蛋白's 阴性 (a NaN that crashed the trend).
		tap(risk, R.id.lvContent, o -> "肾脏".equals(((HealthEvluate.Organs) o).getOrganName()));
		// next is generic, so the result is cast to Activity only to call findViewById.
		ListView kidney = (ListView) ((Activity) next(risk)).findViewById(R.id.lvContent);
		assertEquals(1 + 2, kidney.getCount());
		assertFalse(texts(kidney).toString(), texts(kidney).contains("NaN"));

		// A report the server cannot evaluate: comparing shares nothing, and the screen stays.
		MedicalReport gone = new MedicalReport();
		gone.setrVid("V1999010100");
		gone.setUserInfo(new UserInfo());
		HealthRiskEvluateActivity_ none = start(HealthRiskEvluateActivity_.class,
				HealthRiskEvluateActivity_.intent(RuntimeEnvironment.getApplication()).report(gone).get());
		waitFor(() -> "没有找到该体检报告".equals(toast()));
		click(none, R.id.btnCompare);
		shareToWeChat();
		assertFalse(none.isFinishing());
	}

	@Test
	public void friendPKFromASharedLinkComparesAndShares() {
		login("13800000001", "TJ10002", "654321");
		// A link as a friend's share would open it, carrying the name and a score of 100.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("healthpk://healthcenter?name=%E5%BC%A0%E4%BC%9F&score=100&avater=&uid=1"),
				RuntimeEnvironment.getApplication(), UserShortcutReportActivity_.class);
		UserShortcutReportActivity_ reports = start(UserShortcutReportActivity_.class, link);
		tap(reports, R.id.lvContent, report("V2024050804"));
		HealthRishPKResultActivity_ pk = next(reports);
		waitFor(() -> text(pk, R.id.tvMeScore).length() > 0);
		assertEquals("张伟", text(pk, R.id.tvOther));
		assertEquals("100分", text(pk, R.id.tvOtherScore));
		// Against a score of 100 this user's report loses, so the result and message show defeat.
		assertEquals("失败", text(pk, R.id.tvResult));
		assertEquals("败给你的好友张伟了，需要努力啊!", text(pk, R.id.tvInformation));

		click(pk, R.id.btnCompare);
		shareToWeChat();
		// The right button saves one .jpg of the result under the external images dir.
		click(pk, R.id.btnRight);
		File[] shots = pk.getExternalFilesDir("images").listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().endsWith(".jpg"));
	}

	@Test
	public void myEvaluationsReopenAndDelete() {
		login("13800000002", "TJ10003", "888888");
		// These three calls create one evaluation of each kind, so the list has entries to open
		// and delete.
		call(h -> data().healthEvaluate("V2024060205", h));
		call(h -> data().reportEstimate("V2024060205", h));
		call(h -> data().healthPhysicalExamine("平和质", h));
		UserEvaluateListActivity_ list = start(UserEvaluateListActivity_.class);
		tap(list, R.id.lvRefresh, titled("报告评估"));
		HealthEvaluateReportReslutAcitivity_ result = next(list);
		waitFor(() -> text(result, R.id.tvReportScore).length() > 0);
		assertEquals("报告评估", text(result, R.id.tvTitle));
		assertTrue(text(result, R.id.tvContryRank).startsWith("您的报告得分" + text(result, R.id.tvReportScore).replace(".0分", "分")));
		// The hub last evaluated another report; this entry's PK ranks its own.
		new InfoFile_(list).edit().vid().put("V2024050804").apply();
		click(result, R.id.btnHealthPk);
		HealPKMainActivity_ pk = next(result);
		click(pk, R.id.rtvGoCityPk);
		PKResultActivity1_ city = next(pk);
		waitFor(() -> text(city, R.id.tvPKreslut).length() > 0);
		// The expected rank is read from the server's evaluation of this entry's report.
		int rank = HealthEvluate.buildJsonForEvluate(call(h -> data().healthEvaluate("V2024060205", h)).getData()).getDistinctRanking();
		assertTrue(text(city, R.id.tvPKreslut).contains("打败了" + rank + "个"));
		tap(list, R.id.lvRefresh, titled("健康评估"));
		HealthRiskEvluateActivity_ risk = next(list);
		assertEquals("健康评估", text(risk, R.id.tvTitle));
		waitFor(() -> text(risk, R.id.tvEvaluate).length() > 0);

		// Edit mode switches the right button's text to cancel.
		click(list, R.id.btnRight);
		assertEquals("取消", text(list, R.id.btnRight));
		click(list, R.id.btnDelete);
		assertEquals("请至少选中一项", toast());
		tap(list, R.id.lvRefresh, titled("健康评估"));
		tap(list, R.id.lvRefresh, titled("体质辨识"));
		click(list, R.id.btnDelete);
		// button1 is the dialog's positive button, which confirms the deletion.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		waitFor(() -> "删除成功！".equals(toast()));
		assertEquals("编辑", text(list, R.id.btnRight));
		assertEquals(-1, row((ListView) list.findViewById(R.id.lvRefresh), titled("健康评估")));
		// A newly started list reloads from the server, so both deleted kinds stay gone.
		UserEvaluateListActivity_ again = start(UserEvaluateListActivity_.class);
		ListView rows = (ListView) again.findViewById(R.id.lvRefresh);
		waitFor(() -> row(rows, titled("报告评估")) >= 0);
		assertEquals(-1, row(rows, titled("健康评估")));
		assertEquals(-1, row(rows, titled("体质辨识")));
	}

}
