/*
 * Robolectric tests that drive the medical-report screens end to end against the test server. They
 * cover searching a report by examination number and password, the viewer's tabs, saving a report
 * and linking its history to the account, the user's own list with delete, choosing report items
 * for a post, picking one report, the PK deep link, adding a report and the centre map. Each test
 * logs in with a fixed mobile number, then acts on the views. Results are read from toasts,
 * started intents, activity results and, through myVids, the reports the server holds for the
 * account.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velnotra.data.entity.CombItem;
import com.velnotra.data.entity.MedicalReport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ReportTest extends AppTestBase {

	/** The vids of the user's reports, as the server holds them. */
	static List<String> myVids() {
		List<String> l = new ArrayList<String>();
		// The server is queried directly rather than through a screen, so the tests can check what
		// was stored whatever the UI shows; the tests compare these examine codes with the
		// viewer's rVid values.
		for (MedicalReport r : MedicalReport.buildReportArray(call(h -> data().userMedicalReports(h)).getData()))
			l.add(r.getExamineCode());
		return l;
	}

	static void click(View v) {
		v.performClick();
		// The condition is true at once, so this call is made for whatever waitFor does before its
		// first check, not to wait for a state.
		waitFor(() -> true);
	}

	static ListView list(Activity a) {
		ListView lv = a.findViewById(R.id.lvContent);
		// The wait needs at least one row, so list is only for lists that are expected to fill;
		// the tests use it that way.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	static <T extends View> T find(View v, Class<T> type, Predicate<T> p) {
		// The instance check runs before the cast, so p is only ever given views of the requested
		// type.
		return type.cast(find(v, x -> type.isInstance(x) && p.test(type.cast(x))));
	}

	static TextView button(Activity a, String label) {
		// isShown leaves out a matching label that sits in a hidden page or view, so only the
		// visible button with that exact text is matched.
		return find(a.getWindow().getDecorView(), TextView.class, t -> label.equals(t.getText().toString()) && t.isShown());
	}

	/** The activity the given one started, checked by class, without bringing it up. */
	static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each start can be
		// checked once; the started activity is never created.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void reportSearchRefusesAWrongPasswordThenOpensTheReportAndItsQrCode() throws Exception {
		login("13800000000");
		ReportSearchActivity_ search = start(ReportSearchActivity_.class);
		// Tapping the QR entry before any search gives the empty-info toast instead of opening a
		// screen.
		click(search, R.id.tvExamine);
		assertEquals("信息为空,请先查询报告", toast());
		click(search, R.id.btnSearch);
		assertEquals("请输入体检号", ((EditText) search.findViewById(R.id.etUsername)).getError().toString());
		type(search, R.id.etUsername, "TJ10001");
		type(search, R.id.etPassword, "654321");
		click(search, R.id.btnSearch);
		// The search answers asynchronously, so the test waits for the toast rather than reading
		// it at once.
		waitFor(() -> "体检号或密码错误".equals(toast()));
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, R.id.etPassword, "123456");
		click(search, R.id.btnSearch);
		waitFor(search::isFinishing);
		ReportMedicalListActivity_ viewer = next(search);
		assertEquals("V2024041603", viewer.getMedReport().getrVid());

		// Searched once, the number and password come back and show as a QR code.
		search = start(ReportSearchActivity_.class);
		assertEquals("TJ10001", text(search, R.id.etUsername));
		click(search, R.id.tvExamine);
		ReportGraphCodeActivity_ qr = next(search);
		// The bitmap's ARGB pixels go to ZXing, which decodes the QR image; its content is the
		// number and password joined by a slash.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivAvatar)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		assertEquals("TJ10001/123456", new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
	}

	@Test
	public void reportViewerTabsSaveThenHistoryLinksTheAccount() {
		login("13800000001");
		// The report comes straight from the server and is handed to the viewer in its intent, so
		// the search screen plays no part in this test.
		MedicalReport report = MedicalReport.buildHealthReport(call(h -> data().reportMedicalSearch("TJ10001", "123456", h)).getData());
		ReportMedicalListActivity_ viewer = start(ReportMedicalListActivity_.class,
				ReportMedicalListActivity_.intent(RuntimeEnvironment.getApplication()).medReport(report).needShow(true).get());
		View pager = viewer.findViewById(R.id.vPager);
		// The pager fills its first page after start, so the summary view is waited for before it
		// is read.
		waitFor(() -> viewer.findViewById(R.id.tvContent) != null);
		assertTrue(text(viewer, R.id.tvContent).startsWith("本次体检发现以下异常"));
		assertEquals(report.getAbnormalItems().size(), ((android.widget.GridView) viewer.findViewById(R.id.gvContent)).getCount());

		click(viewer, R.id.tvMedicals);
		ExpandableListView items = find(pager, ExpandableListView.class, v -> true);
		assertEquals(report.getExtmines().size(), items.getExpandableListAdapter().getGroupCount());
		click(button(viewer, "只看异常"));
		// A group counts as abnormal when at least one of its items has a nonzero iflag; for
		// example, five groups with flagged items in two of them should leave two groups after
		// 只看异常.
		int abnormalGroups = 0;
		for (MedicalReport.Extmine e : report.getExtmines())
			if (e.getItemsList().stream().anyMatch(i -> i.getIflag() != 0))
				abnormalGroups++;
		assertEquals(abnormalGroups, items.getExpandableListAdapter().getGroupCount());
		// This makes sure the filter actually removed groups, so the count check above cannot pass
		// only because nothing changed.
		assertTrue(abnormalGroups < report.getExtmines().size());
		assertTrue(button(viewer, "查看全部") != null);

		click(viewer, R.id.tvInformation);
		// The information tab is the pager's third page, index 2.
		assertEquals(2, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		// The list is picked by its adapter type because other pages of the pager may hold lists
		// too.
		ListView info = find(pager, ListView.class, v -> v.getAdapter() instanceof com.velnotra.healthcenter.adapter.ReportUserinfoAdapter);
		assertEquals("张伟", ((CombItem) info.getAdapter().getItem(0)).getName());
		assertEquals("TJ10001", ((CombItem) info.getAdapter().getItem(5)).getName());
		click(((View) info.getParent()).findViewById(R.id.btnHealthExamine));
		// The risk evaluation receives the report as the "report" extra.
		assertEquals("V2024041603", ((MedicalReport) started(viewer, HealthRiskEvluateActivity_.class).getSerializableExtra("report")).getrVid());

		// Found, not yet kept; 保存 keeps the report; its card has three reports, so the history opens.
		assertFalse(myVids().contains("V2024041603"));
		assertEquals("保存", text(viewer, R.id.btnRight));
		click(viewer, R.id.btnRight);
		waitFor(() -> "保存成功".equals(toast()));
		assertTrue(myVids().contains("V2024041603"));
		ReportHistoryActivity_ history = next(viewer);
		// The count is the card's three reports plus one more row; the next assertion shows the
		// history title among the list's texts.
		assertEquals(3 + 1, list(history).getCount());
		assertTrue(texts(history.findViewById(R.id.lvContent)).contains("张伟的历史报告信息"));
		// Before linking, the older reports on the card are not yet on the account; linking adds
		// all three.
		assertFalse(myVids().contains("V2022041801"));
		assertEquals("关联账号", text(history, R.id.btnHealthExamine));
		click(history, R.id.btnHealthExamine);
		waitFor(() -> "关联账号成功".equals(toast()));
		assertTrue(myVids().containsAll(List.of("V2022041801", "V2023042002", "V2024041603")));
	}

	/** A report whose summary has two items and whose first item has no flag. */
	@Test
	public void reportViewerShowsEverySummaryItem() throws Exception {
		login("13800000001");
		JSONObject json = new JSONObject(call(h -> data().reportMedicalSearch("TJ10001", "123456", h)).getData());
		json.getJSONObject("summary").getJSONArray("items").put(new JSONObject().put("result", "三个月后复查血压"));
		// Removing flag makes the viewer parse an item that has no flag field at all.
		json.getJSONArray("items").getJSONObject(0).getJSONArray("items").getJSONObject(0).remove("flag");
		MedicalReport report = MedicalReport.buildHealthReport(json.toString());
		ReportMedicalListActivity_ viewer = start(ReportMedicalListActivity_.class,
				ReportMedicalListActivity_.intent(RuntimeEnvironment.getApplication()).medReport(report).needShow(true).get());
		waitFor(() -> viewer.findViewById(R.id.tvContent) != null);
		assertTrue(text(viewer, R.id.tvContent).startsWith("本次体检发现以下异常"));
		// The added summary item's result is the last line of the summary text, after a newline.
		assertTrue(text(viewer, R.id.tvContent).endsWith("\n三个月后复查血压"));
	}

	@Test
	public void myReportsOpenAndDelete() {
		login("13800000002", "TJ10002", "654321", "TJ10003", "888888");
		int n = myVids().size();
		UserReportListActivity_ mine = start(UserReportListActivity_.class);
		ListView lv = list(mine);
		// The screen lists exactly the reports the server returns for the account.
		assertEquals(n, lv.getCount());
		String vid = ((MedicalReport) lv.getItemAtPosition(0)).getExamineCode();
		tap(lv, 0);
		// peek leaves the intent in the queue, so started can still take it and check its class.
		waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(vid, ((MedicalReport) started(mine, ReportMedicalListActivity_.class).getSerializableExtra("medReport")).getrVid());

		// btnRight switches into edit mode and its label becomes 取消; in edit mode a tap selects a
		// row instead of opening it.
		click(mine, R.id.btnRight);
		assertEquals("取消", text(mine, R.id.btnRight));
		click(mine, R.id.btnDelete);
		assertEquals("请至少选中一项", toast());
		tap(lv, 0);
		click(mine, R.id.btnDelete);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Only the positive button of the confirmation dialog sends the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功！".equals(toast()));
		// After the delete the list has one row fewer, leaves edit mode, and the server no longer
		// holds that report.
		assertEquals(n - 1, lv.getCount());
		assertEquals("编辑", text(mine, R.id.btnRight));
		assertFalse(myVids().contains(vid));
	}

	@Test
	public void choosingReportItemsForAPost() {
		login("13800000002", "TJ10002", "654321");
		UserReportListActivity_ mine = start(UserReportListActivity_.class,
				UserReportListActivity_.intent(RuntimeEnvironment.getApplication()).isChooseExamines(true).get());
		tap(list(mine), 0);
		waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
		ChooseHealthExamineActivity_ choose = next(mine);
		ListView lv = list(choose);
		click(choose, R.id.btnRight);
		assertEquals("请选择体检指标", toast());
		// Row 2 is tapped twice, so it ends up unselected; the result holds rows 0 and 1 only.
		tap(lv, 0);
		tap(lv, 2);
		tap(lv, 2);
		tap(lv, 1);
		click(choose, R.id.btnRight);
		assertTrue(choose.isFinishing());
		String json = shadowOf(choose).getResultIntent().getStringExtra("common_data_key");
		String first = ((MedicalReport.Items) lv.getItemAtPosition(0)).getIname(), second = ((MedicalReport.Items) lv.getItemAtPosition(1)).getIname();
		// The first item's name comes before the second's in the returned JSON, and the third's is
		// absent.
		assertTrue(json.indexOf(first) >= 0 && json.indexOf(first) < json.indexOf(second));
		assertFalse(json.contains(((MedicalReport.Items) lv.getItemAtPosition(2)).getIname()));

		// Robolectric does not deliver results between activities, so the chooser's result is fed
		// back to the list by hand; the list then finishes with the same JSON.
		shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertTrue(mine.isFinishing());
		assertEquals(json, shadowOf(mine).getResultIntent().getStringExtra("common_data_key"));
	}

	@Test
	public void pickingOneReportReturnsIt() {
		login("13800000002", "TJ10003", "888888");
		UserHealthReportListActivity_ pick = start(UserHealthReportListActivity_.class);
		ListView lv = list(pick);
		MedicalReport row = (MedicalReport) lv.getItemAtPosition(0);
		tap(lv, 0);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(row.getExamineCode(), ((MedicalReport) shadowOf(pick).getResultIntent().getSerializableExtra("record")).getExamineCode());
	}

	@Test
	public void shortcutLinkOpensTheReportsForAPk() {
		login("13800000002", "TJ10003", "888888");
		// Uri decoding turns each %25 into %, which leaves a percent-encoded UTF-8 name; the
		// activity must decode it again to get the name asserted below.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("healthpk://healthcenter?name=%25E5%25B0%258F%25E6%2598%258E&score=87.9&avater=a.png&uid=7"));
		// resolveActivity matches the link against the manifest's intent filters, so the test also
		// checks that the healthpk scheme is declared.
		link.setClassName(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		UserShortcutReportActivity_ shortcut = start(UserShortcutReportActivity_.class, link);
		assertEquals(View.INVISIBLE, shortcut.findViewById(R.id.btnLeft).getVisibility());
		tap(list(shortcut), 0);
		Intent pk = started(shortcut, HealthRishPKResultActivity_.class);
		assertEquals("小明", pk.getStringExtra("pkName"));
		// The score 87.9 is expected as 87, so the fraction is dropped, not rounded.
		assertEquals(87, pk.getIntExtra("pkScore", -1));
		assertEquals("7", pk.getStringExtra("pkUid"));
		// A name with a percent sign, encoded once as the share encodes it, is kept as it is.
		assertEquals("50%", start(UserShortcutReportActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.parse("healthpk://healthcenter?name=50%25&score=1"),
				RuntimeEnvironment.getApplication(), UserShortcutReportActivity_.class)).pkName);
		// The right-hand button opens the screen for adding a report.
		click(shortcut, R.id.btnRight);
		started(shortcut, HealthAddReportActivity_.class);
	}

	@Test
	public void addingAReportOpensItsEvaluation() {
		HomeAndMeTest.login();
		HealthAddReportActivity_ add = start(HealthAddReportActivity_.class);
		type(add, R.id.etUsername, "TJ10002");
		click(add, R.id.btnSearch);
		assertEquals("请输入密码", ((EditText) add.findViewById(R.id.etPassword)).getError().toString());
		type(add, R.id.etPassword, "654321");
		click(add, R.id.btnSearch);
		waitFor(add::isFinishing);
		// Right after the add screen finishes, the report is not yet on the account; it appears
		// only once the evaluation has loaded its text, so the order of these checks matters.
		assertFalse(myVids().contains("V2024050804"));
		HealthRiskEvluateActivity_ risk = next(add);
		assertEquals("V2024050804", risk.report.getrVid());
		waitFor(() -> text(risk, R.id.tvEvaluate).length() > 0);
		assertTrue(myVids().contains("V2024050804"));
	}

	@Test
	public void centreMapShowsTheCentreAndOffersRoutes() {
		MedicalMapActivity_ map = start(MedicalMapActivity_.class, MedicalMapActivity_.intent(RuntimeEnvironment.getApplication())
				.medicalCenterName("徐汇体检中心").medicalCenterAddress("漕溪北路1号").medicalCenterLat(31.19).medicalCenterLng(121.43).get());
		assertEquals("徐汇体检中心", text(map, R.id.tvName));
		// The delta is zero: the map must centre exactly on the latitude passed in the intent.
		assertEquals(31.19, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude, 0);
		click(button(map, "路线规划"));
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The route sheet shows exactly these four options, in this order.
		assertEquals(List.of("驾车", "公交", "步行", "取消"), texts(sheet.getWindow().getDecorView()));
		click(find(sheet.getWindow().getDecorView(), TextView.class, t -> "驾车".equals(t.getText().toString())));
		// Choosing a route closes the sheet.
		assertFalse(sheet.isShowing());
	}
}
