/*
 * Robolectric UI tests for the home tab, the Me tab, profile and mobile editing, logout, the
 * company-employee entry flow and the setting, city and locate screens. They run against the
 * in-process stub `server` from AppTestBase, and many assertions read its store directly. `login`
 * registers a fresh account and signs in through the real login screen, and it returns the
 * server's own user object, so later tests can watch that object change. The other helpers open a
 * tab, tap dialog buttons by their visible text, and hand picker results back to the screen that
 * started the picker.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.DataHelper_;
import com.velnotra.data.InfoFile_;
import com.velnotra.stubserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeAndMeTest extends AppTestBase {

	/** A fresh server account (a copy of a seeded one under its own mobile), logged in through the login screen. */
	static Store.User login() {
		// A Gson round trip gives a separate copy of the seeded user, so the edits below leave the
		// seed account untouched while its password and personal data carry over.
		Store.User u = server.gson.fromJson(server.gson.toJson(server.store.userByMobile("13800000000")), Store.User.class);
		// A fresh id keeps each test's account apart. The mobile is "139" plus the id padded to
		// eight digits, so id 42 gives "13900000042".
		u.userId = server.store.nextId();
		u.mobile = String.format("139%08d", u.userId);
		// The copy itself goes into the users map, so `u` is the very object the server later
		// updates, and tests can assert on its fields without fetching it again.
		server.store.users.put(u.userId, u);
		LoginActivity_ login = start(LoginActivity_.class);
		type(login, R.id.etUsername, u.mobile);
		type(login, R.id.etPassword, "123456");
		// Signing in goes through the UI rather than the store, so the app's own token and login
		// state are set the same way a user would set them.
		click(login, R.id.btnEnsure);
		waitFor(login::isFinishing);
		return u;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T v(Activity a, int id) {
		// The cast is unchecked and the caller's declared type decides it. If the view has a
		// different type, the ClassCastException is thrown at the caller's assignment, not here.
		return (T) a.findViewById(id);
	}

	/** Taps the button with this text in the dialog on top. */
	static void tap(String text) {
		// A dialog may be built after the tap that asks for it, so this waits until the latest
		// dialog exists and holds a view with exactly this text before clicking it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		waitFor(() -> true);
	}

	static View find(View v, String text) {
		// Only a view whose whole text equals the given string matches, and buttons count because
		// Button is a TextView.
		return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
	}

	/** Hands a picker screen's result back to the screen that asked for it. */
	static void result(Activity from, Activity picked) {
		waitFor(picked::isFinishing);
		// Robolectric does not pass results between activities by itself. The picker's own start
		// intent lets the result be matched to the request `from` made, and the picker's result
		// code and data are delivered to `from`.
		shadowOf(from).receiveResult(picked.getIntent(), shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
		waitFor(() -> true);
	}

	static MainActivity_ mainTab(int tab) {
		MainActivity_ main = start(MainActivity_.class);
		((RadioButton) v(main, tab)).setChecked(true);
		waitFor(() -> true);
		return main;
	}

	static UserInfoActivity_ userInfo() {
		MainActivity_ main = mainTab(R.id.rbMine);
		// With a logged-in account, the person row opens the profile screen. Logged out, it opens
		// login instead, as the Me tab test shows.
		click(main, R.id.llPerson);
		return next(main);
	}

	@Test
	public void homeLoggedOutKeepsDefaultPanelsAndShortcutsOpenTheirScreens() {
		MainActivity_ main = mainTab(R.id.rbHome);
		// While logged out, the default content panel stays visible and the health-PK panel is
		// hidden.
		assertEquals(View.VISIBLE, v(main, R.id.llContent).getVisibility());
		assertEquals(View.GONE, v(main, R.id.llHealthPk).getVisibility());
		// Each of these shortcuts first asks through a dialog. Choosing the "later" button must
		// start no screen, and that is checked after every click.
		for (int id : new int[] { R.id.tvReport, R.id.btnReserve, R.id.tvEvaluate }) {
			click(main, id);
			tap("以后再说");
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		click(main, R.id.btnEnsure);
		assertTrue(next(main) instanceof LoginActivity_);
		click(main, R.id.btnUJKDownload);
		WebViewActivity_ web = next(main);
		// The web screen is opened with its title bar hidden and a fixed download page loaded.
		assertEquals(View.GONE, v(web, R.id.appTitle).getVisibility());
		assertEquals("http://m.partner-app.example/", shadowOf((android.webkit.WebView) v(web, R.id.webview)).getLastLoadedUrl());
		click(main, R.id.btnLeft);
		PoiSearchActivity_ poi = next(main);
		assertEquals(main.getString(R.string.medical_center), text(poi, R.id.tvTitle));
	}

	@Test
	public void homeLoggedInShowsServerPanelsAndOpensTargets() {
		Store.User u = login();
		// Saving a report under this vid gives the account a report, which the home screen later
		// offers to evaluate.
		DataHelper dh = DataHelper_.getInstance_(RuntimeEnvironment.getApplication());
		assertEquals(200, call(h -> dh.saveUserInfo("V2024041603", h)).getStatus()); // TJ10001 / 123456 found and saved
		LocalDate day = LocalDate.now().plusDays(1);
		// The booking is for tomorrow, moved on to Monday when tomorrow is a Sunday.
		String date = (day.getDayOfWeek() == DayOfWeek.SUNDAY ? day.plusDays(1) : day).toString();
		// The booking uses the account's own name, ID card, mobile, gender and marital status, so
		// the home tab finds a reservation for the signed-in user.
		assertEquals(200, call(h -> dh.medicalReserve(1, "PEC01", "C01", date, 299, "P01;P02;P03", "", u.userName,
				u.identifyCard, u.mobile, u.gender, u.maritalStatus, h)).getStatus());
		MainActivity_ main = mainTab(R.id.rbHome);
		// The default panel is hidden only once the server data has replaced it, so waiting on it
		// ensures the later panels are filled.
		waitFor(() -> v(main, R.id.llContent).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, v(main, R.id.llEvaluateReport).getVisibility());
		assertEquals("您有一份体检报告，想知道您的健康程度吗？", text(main, R.id.tvReportEvaluate));
		assertEquals(View.VISIBLE, v(main, R.id.llNotice).getVisibility());
		click(main, R.id.btnNotice);
		TextViewActivity_ notice = next(main);
		assertEquals("体检须知", text(notice, R.id.tvTitle));
		assertEquals(main.getString(R.string.examine_must_now), text(notice, R.id.textview));
		click(main, R.id.tvReport);
		assertTrue(next(main) instanceof ReportSearchActivity_);
		click(main, R.id.btnReserve);
		assertTrue(next(main) instanceof PersonReserveActivity_);
		click(main, R.id.tvEvaluate);
		assertTrue(next(main) instanceof HealthEvaluateMainActivity_);
	}

	@Test
	public void editProfileWithAvatarIsSavedOnServer() throws Exception {
		Store.User u = login();
		UserInfoActivity_ ui = userInfo();
		assertEquals(u.mobile, text(ui, R.id.tvMobile));
		// The checks run in this order: a blank name is refused first, then a malformed ID card,
		// and finally an unchanged form saves nothing.
		type(ui, R.id.etRealname, " ");
		click(ui, R.id.btnRight);
		assertEquals("姓名不能为空", toast());
		type(ui, R.id.etRealname, u.userName);
		type(ui, R.id.etIdcard, "3101011980");
		click(ui, R.id.btnRight);
		assertEquals("请输入正确的身份证号码", toast());
		type(ui, R.id.etIdcard, u.identifyCard);
		click(ui, R.id.btnRight);
		assertEquals("没有任何修改！", toast());

		click(ui, R.id.rlPerson);
		tap("相册");
		// Picking from the album starts a GET_CONTENT intent, which the test answers itself with a
		// 160×160 PNG written to a temporary file.
		Intent pick = shadowOf(ui).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(ui).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		type(ui, R.id.etRealname, "王安");
		type(ui, R.id.etIdcard, "310101198001011236");
		type(ui, R.id.etNickname, "安安");
		((RadioButton) v(ui, R.id.rbMale)).setChecked(true);
		((RadioButton) v(ui, R.id.rbUnmarried)).setChecked(true);
		click(ui, R.id.btnRight);
		// The photo field is empty until the upload is stored, so waiting on it ensures the avatar
		// reached the server before the text fields are checked.
		waitFor(() -> !u.photo.isEmpty());
		waitFor(() -> "修改成功！".equals(toast()));
		// Gender 1 and marital status 0 are what the male and unmarried radio buttons set, as read
		// back from the server's user object.
		assertEquals("王安 310101198001011236 安安 1 0", u.userName + " " + u.identifyCard + " " + u.nickName + " " + u.gender + " " + u.maritalStatus);
		// Uploaded files are keyed by the stored photo path with a leading slash.
		assertTrue(server.files.containsKey("/" + u.photo));
	}

	@Test
	public void changedMobileIsSavedOnServer() {
		Store.User u = login();
		UserInfoActivity_ ui = userInfo();
		// The change button opens the panel holding the new mobile and SMS code fields.
		click(ui, R.id.btnChange);
		assertEquals(View.VISIBLE, v(ui, R.id.rlContent).getVisibility());
		// A fresh id gives a "137" number that no other account uses.
		String mobile = String.format("137%08d", server.store.nextId());
		type(ui, R.id.etMobile, mobile);
		click(ui, R.id.btnResend);
		waitFor(() -> server.store.smsCodes.containsKey(mobile));
		// The code is read from the server's SMS store, because the app never shows it.
		type(ui, R.id.etCaptcha, server.store.smsCodes.get(mobile));
		click(ui, R.id.btnEnsure);
		waitFor(() -> v(ui, R.id.rlContent).getVisibility() == View.GONE);
		assertEquals(mobile, text(ui, R.id.tvMobile));
		// Confirming the code only updates the screen. The save button then appears, and the
		// server's mobile changes only after it is pressed.
		assertEquals(View.VISIBLE, v(ui, R.id.btnRight).getVisibility());
		click(ui, R.id.btnRight);
		waitFor(() -> mobile.equals(u.mobile));
		waitFor(() -> "修改成功！".equals(toast()));
		assertEquals((Integer) u.userId, AccountLoginTest.restart());
	}

	@Test
	public void logoutEndsTheSessionHereAndOnServer() {
		login();
		// The session token is read from the app's preferences, so it can be checked on the server
		// both before and after logout.
		String token = new InfoFile_(RuntimeEnvironment.getApplication()).userToken().get();
		assertTrue(server.store.userIdForToken(token) != null);
		UserInfoActivity_ ui = userInfo();
		click(ui, R.id.btnLogout);
		tap("确定");
		waitFor(ui::isFinishing);
		assertEquals("注销成功！", toast());
		// The profile screen closes with RESULT_OK, clears the logged-in flag and revokes the
		// token on the server.
		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
		assertFalse(new InfoFile_(RuntimeEnvironment.getApplication()).userLogined().get());
		assertNull(server.store.userIdForToken(token));
	}

	@Test
	public void meTabEntriesOpenTheirScreensAndAboutUsCalls() {
		MainActivity_ main = mainTab(R.id.rbMine);
		// Logged out, the name field shows the go-login text instead of a name.
		assertEquals(main.getString(R.string.go_login), text(main, R.id.tvName));
		click(main, R.id.llPerson);
		assertTrue(next(main) instanceof LoginActivity_);
		Store.User u = login();
		main = mainTab(R.id.rbMine);
		assertEquals(u.userName, text(main, R.id.tvName));
		// Entries and screens are matched by index, so both arrays must keep the same order.
		int[] entries = { R.id.llPerson, R.id.llRecord, R.id.llEvaluate, R.id.llReserve, R.id.llCollect, R.id.llAbout };
		Class<?>[] screens = { UserInfoActivity_.class, UserReportListActivity_.class, UserEvaluateListActivity_.class,
				UserReserveListActivity_.class, UserCollectCategoryActivity_.class, AboutUsActivity_.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			// getNextStartedActivity consumes the intent, so each check sees only the screen
			// opened by its own click.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		click(main, R.id.llFeedback);
		assertEquals("mailto:support@mail.example", shadowOf(main).getNextStartedActivity().getDataString());
		// A device with no mail app: the tap is answered with a toast, not a crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that no activity can handle throws. The app
		// catches this and shows a toast.
		click(main, R.id.llFeedback);
		assertEquals("没有可发送邮件的应用", toast());
		// Turning the check back off keeps later starts in this test from being refused.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		click(main, R.id.llAbout);
		AboutUsActivity_ about = next(main);
		assertTrue(text(about, R.id.btnAbout).contains("4001234567"));
		click(about, R.id.btnAbout);
		tap("呼叫");
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:4001234567", call.getAction() + " " + call.getDataString());
		// With the SIM marked absent, the same call confirmation shows a toast instead of starting
		// a call.
		shadowOf((TelephonyManager) about.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		click(about, R.id.btnAbout);
		tap("呼叫");
		assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！", toast());
	}

	@Test
	public void unknownCompanyIdentityLeadsToManualEntry() {
		Store.User u = login();
		MainActivity_ main = mainTab(R.id.rbHome);
		click(main, R.id.tvExamine);
		// The examine shortcut offers a choice of booking type in a dialog, and this picks the
		// company employee option.
		tap("公司员工体检预约");
		CompanyValidateActivity_ check = next(main);
		type(check, R.id.etRealname, "");
		click(check, R.id.btnEnsure);
		assertEquals("请输入姓名", toast());
		type(check, R.id.etRealname, "周新");
		type(check, R.id.etIdcard, "310101199901011234");
		click(check, R.id.btnEnsure);
		// The name and ID card match no one in the company roster, so the app offers manual entry.
		tap("立刻录入");
		CompanyEnterDataActivity_ entry = next(check);
		type(entry, R.id.etCompany, "上海新起点有限公司");
		type(entry, R.id.etRealname, "周新");
		type(entry, R.id.etIdcard, "310101199901011234");
		type(entry, R.id.etMobile, u.mobile);
		click(entry, R.id.btnEnsure);
		// Submitting without a place is refused, and the date picker will not open until a city
		// and place are chosen.
		assertEquals("请选择体检地点", toast());
		click(entry, R.id.tvDate);
		assertEquals("请先选择体检城市和地点", toast());
		click(entry, R.id.tvPlace);
		MedicalCenterActivity_ place = next(entry);
		waitFor(() -> ((ListView) v(place, R.id.lvContent)).getCount() > 0);
		((ListView) v(place, R.id.lvContent)).performItemClick(null, 0, 0);
		click(place, R.id.btnNext);
		result(entry, place);
		click(entry, R.id.tvDate);
		MedicalDateActivity_ day = next(entry);
		// The date screen's confirm button is enabled only after it has loaded dates, so it is
		// clicked only once that has happened.
		waitFor(() -> v(day, R.id.btnEnsure).isEnabled());
		click(day, R.id.btnEnsure);
		result(entry, day);
		click(entry, R.id.btnEnsure);
		waitFor(() -> server.store.rosterFind("idcard", "310101199901011234") != null);
		// The manual entry is stored in the server roster and found by ID card, and the company
		// name sits under "dwmc".
		assertEquals("上海新起点有限公司", server.store.rosterFind("idcard", "310101199901011234").get("dwmc").getAsString());
		waitFor(() -> "信息录入成功，请等待回复".equals(toast()));
	}

	@Test
	public void settingCityAndLocateScreensDoTheirJobs() {
		SettingActivity_ setting = start(SettingActivity_.class);
		click(setting, R.id.btnAbout);
		assertTrue(next(setting) instanceof AboutUsActivity_);

		SelectCityActivity_ city = start(SelectCityActivity_.class);
		waitFor(() -> ((ListView) v(city, R.id.lvContent)).getCount() > 0);
		((ListView) v(city, R.id.lvContent)).performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		// The first city in the list is returned in the "city" extra, and the screen finishes at
		// once.
		assertEquals("上海", shadowOf(city).getResultIntent().getStringExtra("city"));

		Context app = RuntimeEnvironment.getApplication();
		// Passing the placeholder locate string as the city makes the screen report a failed
		// location and finish.
		LocateActivity_ locate = start(LocateActivity_.class, new Intent(app, LocateActivity_.class).putExtra("city", app.getString(R.string.locate)));
		waitFor(locate::isFinishing);
		assertEquals("定位失败，请确认开启定位功能!", toast());
		locate = start(LocateActivity_.class, new Intent(app, LocateActivity_.class).putExtra("city", "上海"));
		assertTrue(locate.isFinishing());
		// With a real city, the screen finishes at once and starts an intent aimed at a map app's
		// package.
		assertEquals("com.baidu.BaiduMap", shadowOf(locate).getNextStartedActivity().getPackage());
	}
}
