/*
 * Robolectric tests for booking check-ups: the menu's login gate, the personal and company
 * reservation flows through centre, combo, package, extras and date, and the user's reservation
 * list with delete. They also cover payment without Alipay and the invoice form that the server
 * refuses for an unpaid order. Each flow goes screen by screen, and each step takes the activity
 * its predecessor started. order books through the server directly, so the list tests start from
 * known records. rows waits for an exact row count, which makes the tests wait for lists that grow
 * or shrink after an action.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReservationTest extends AppTestBase {

	/** A personal order at PEC02 (combo C11, 299, and the extras) on its first free date, made for the test as the reservation screens make it. */
	static MedicalRecord order(String name, String extras) throws Exception {
		// The date is the first entry of the server's list of free dates for that centre.
		String date = new org.json.JSONObject(call(h -> data().medicalDates("PEC02", h)).getData()).getJSONArray("list").getString(0);
		// The server's record is returned so callers can read its order id; each call uses the
		// same ID card, mobile and date, and differs only in name and extras.
		return MedicalRecord.buildRecord(call(h -> data().medicalReserve(1, "PEC02", "C11", date, 299, "P01;P02;P03", extras, name,
				"310104199203154526", "13800000001", 2, 1, h)).getData());
	}

	static ListView rows(Activity a, int count) {
		ListView lv = a.findViewById(R.id.lvContent);
		// Waiting for an exact count, not just a non-empty list, also covers lists that change
		// size after adding or deleting.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv;
	}

	static void toastIs(String text) {
		// Toasts come after asynchronous server replies, so the text is waited for instead of read
		// once.
		waitFor(() -> text.equals(toast()));
	}

	static AlertDialog dialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the day in the calendar's grid, as the user does. */
	static void tapDay(CalendarPickerView cal, Date day) {
		// Each month's view is built afresh through the adapter and searched for the cell whose
		// descriptor tag matches the day.
		for (int m = 0; m < cal.getAdapter().getCount(); m++) {
			// isCurrentMonth leaves out the days of neighbouring months shown in the same grid, so
			// a date is matched only in its own month; the match is on Date.toString, so the given
			// Date must have the same time of day as the calendar's descriptors.
			View cell = find(cal.getAdapter().getView(m, null, cal), v -> v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth()
					&& String.valueOf(v.getTag()).startsWith("MonthCellDescriptor{date=" + day + ","));
			if (cell != null) {
				cell.performClick();
				return;
			}
		}
		// The date is in none of the months the calendar shows.
		throw new AssertionError("no cell for " + day);
	}

	@Test
	public void examineMenuAsksForLoginThenOpensEachChoice() {
		ExamineActivity_ menu = start(ExamineActivity_.class);
		click(menu, R.id.tvPerson);
		assertEquals("当前未登录，登录成功后您才能预约个人体检。", shadowOf(dialog()).getMessage().toString());
		// Without login the dialog is the only result; no screen is started.
		assertNull(shadowOf(menu).getNextStartedActivity());

		login("13800000000");
		click(menu, R.id.tvCompany);
		assertTrue(next(menu) instanceof CompanyValidateActivity_);
		click(menu, R.id.tvPerson);
		assertTrue(next(menu) instanceof PersonReserveActivity_);
		click(menu, R.id.tvQuery);
		assertTrue(next(menu) instanceof ReportSearchActivity_);
	}

	@Test
	public void personalReservationWithExtraPackagesOpensTheUnpaidOrder() {
		login("13800000000");
		PersonReserveActivity_ person = start(PersonReserveActivity_.class);
		click(person, R.id.btnNext);
		// The checks come in order: name first, then an ID card of the right form, then an
		// 11-digit mobile.
		assertEquals("姓名不能为空", toast());
		type(person, R.id.etRealname, "王小安");
		type(person, R.id.etIdcard, "31010119800101");
		click(person, R.id.btnNext);
		assertEquals("请输入正确的身份证号码", toast());
		type(person, R.id.etIdcard, "310101198001011220");
		type(person, R.id.etMobile, "1380000");
		click(person, R.id.btnNext);
		assertEquals("请正确输入11位手机号码", toast());
		// llPerson fills in the logged-in user's own mobile and checks the female button.
		click(person, R.id.llPerson);
		assertEquals("13800000000", text(person, R.id.etMobile));
		assertTrue(((android.widget.RadioButton) person.findViewById(R.id.rbFemale)).isChecked());
		click(person, R.id.btnNext);

		MedicalCenterActivity_ center = next(person);
		ListView centers = rows(center, 3);
		click(center, R.id.btnNext);
		assertEquals("请选择体检中心", toast());
		tap(centers, 0);
		click(center, R.id.btnNext);

		MedicalComboActivity_ combo = next(center);
		ListView combos = rows(combo, 2); // C01 and the married women's C03; the men's and unmarried combos are left out
		click(combo, R.id.btnNext);
		assertEquals("请选择体检套餐", toast());
		tap(combos, 1);
		click(combo, R.id.btnNext);

		MedicalPackageActivity_ pkg = next(combo);
		assertEquals("女性全面体检套餐(已婚)", text(pkg, R.id.tvName));
		ListView pkgs = rows(pkg, 6);
		tap(pkgs, 0);
		MedicalPackageItemActivity_ items = next(pkg);
		assertEquals("一般检查", text(items, R.id.tvTitle));
		assertEquals("身高", rows(items, 5).getAdapter().getItem(0));

		click(pkg, R.id.tvAdd);
		MedicalPackageAddActivity_ add = next(pkg);
		ListView addable = rows(add, 5);
		click(add, R.id.btnEnsure);
		assertEquals("当前未选中任何项目，请至少选择一项！", toast());
		tap(addable, 0); // 心电图 40
		tap(addable, 1); // 胸部DR 80
		click(add, R.id.btnEnsure);
		assertTrue(add.isFinishing());
		// The add screen's result is fed to the package screen by hand, since Robolectric does not
		// pass it on.
		shadowOf(pkg).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// Six combo packages plus the two extras make eight rows; deleting one leaves seven.
		rows(pkg, 8);
		pkgs.getAdapter().getView(1, null, pkgs).findViewById(R.id.btnDetail).performClick(); // extras come first: 删除 胸部DR
		rows(pkg, 7);
		click(pkg, R.id.btnNext);

		MedicalDateActivity_ date = next(pkg);
		waitFor(() -> date.findViewById(R.id.btnEnsure).isEnabled());
		// The loop starts at the first free date and steps one day until a date not in the list;
		// for free dates d, d+1 and d+3 it stops at d+2, a day the calendar must refuse.
		Calendar day = DateUtil.calendar(DateUtil.str2Date(date.reservableDates.get(0), "yyyy-MM-dd"));
		while (date.reservableDates.contains(DateUtil.date2Str(day.getTime(), "yyyy-MM-dd")))
			day.add(Calendar.DATE, 1);
		CalendarPickerView cal = date.findViewById(R.id.calendarView);
		tapDay(cal, day.getTime());
		assertEquals("该日期不可选，请重新选择！", toast());
		Date second = DateUtil.str2Date(date.reservableDates.get(1), "yyyy-MM-dd");
		tapDay(cal, second);
		assertTrue(text(date, R.id.tvTime).startsWith("预约日期：" + DateUtil.date2Str(second, "yyyy年MM月dd")));
		click(date, R.id.btnEnsure);
		waitFor(date::isFinishing);

		UserReserveDetailActivity_ detail = next(date);
		assertEquals(date.reservableDates.get(1), detail.medicalRecord.getReserveDate());
		rows(detail, 7); // the combo's six and 心电图, not the deleted 胸部DR
		// 1039.00 is the combo plus 40 for 心电图; the 80 for 胸部DR was removed, so the combo alone
		// comes to 999.
		assertEquals("需支付费用 ￥1039.00", text(detail, R.id.tvPrice));
	}

	@Test
	public void companyReservationAfterTheIdentityCheck() {
		login("13800000002");
		CompanyValidateActivity_ validate = start(CompanyValidateActivity_.class);
		click(validate, R.id.btnEnsure);
		assertEquals("请输入姓名", toast());
		type(validate, R.id.etRealname, "李娜");
		type(validate, R.id.etIdcard, "310104199007201228");
		click(validate, R.id.btnEnsure);

		waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null);
		MedicalCenterActivity_ center = next(validate);
		// The server's employee number from the identity check is carried into the record.
		assertEquals("E20240001", center.medicalRecord.getExamineNo());
		ListView centers = rows(center, 2); // her company contracts PEC01 and PEC02
		tap(centers, 0);
		click(center, R.id.btnNext);
		rows(next(center), 5); // her contract's five; PEC02's combos have no 乳腺彩超
		// The centre screen is still open, so the test goes back to it and chooses the second
		// centre.
		tap(centers, 1);
		click(center, R.id.btnNext);

		MedicalPackageActivity_ pkg = next(center);
		rows(pkg, 4);
		assertEquals(View.GONE, pkg.findViewById(R.id.tvNotice).getVisibility());
		click(pkg, R.id.btnNext);

		MedicalDateActivity_ date = next(pkg);
		waitFor(() -> date.findViewById(R.id.btnEnsure).isEnabled());
		// No day is tapped here; the company booking is confirmed with the date screen's own
		// choice.
		click(date, R.id.btnEnsure);
		toastIs("恭喜你，预约成功！");
		UserReserveListActivity_ list = next(date);
		assertEquals("李娜", ((MedicalRecord) rows(list, 1).getItemAtPosition(0)).getUserInfo().getRealname());
	}

	@Test
	public void myReservationsOpenAndDelete() throws Exception {
		login("13800000001");
		order("张晓梅", "");
		order("张母", "P07");
		UserReserveListActivity_ list = start(UserReserveListActivity_.class);
		// Two orders booked in a row; the first row is the one booked last.
		ListView lv = rows(list, 2);
		tap(lv, 0);
		UserReserveDetailActivity_ detail = next(list);
		assertEquals("张母", detail.medicalRecord.getUserInfo().getRealname());
		tap(rows(detail, 4), 3); // 妇科检查, for married women; the order carries neither sex nor marital status
		Adapter items = rows(next(detail), 2).getAdapter();
		assertEquals("妇科常规检查 宫颈液基薄层细胞学检查", items.getItem(0) + " " + items.getItem(1));

		click(list, R.id.btnRight);
		assertEquals("取消", text(list, R.id.btnRight));
		click(list, R.id.btnDelete);
		assertEquals("请至少选中一项", toast());
		tap(lv, 0);
		click(list, R.id.btnDelete);
		// Only the positive button of the confirmation dialog deletes; the server is left with one
		// record.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toastIs("删除成功！");
		rows(list, 1);
		assertEquals("编辑", text(list, R.id.btnRight));
		assertEquals(View.GONE, list.findViewById(R.id.btnDelete).getVisibility());
		// The tap made in edit mode only selected the row; it opened no screen.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(1, MedicalRecord.buildReserveRecords(call(h -> data().userReserveRecords(1, 10, h)).getData()).size());
	}

	@Test
	public void paymentAnswersUnpaidAndTheInvoiceFormIsRefusedForTheUnpaidOrder() throws Exception {
		login("13800000000");
		long id = order("王小安", "").getOrderId();
		UserReserveListActivity_ list = start(UserReserveListActivity_.class);
		waitFor(() -> ((ListView) list.findViewById(R.id.lvContent)).getCount() > 0);
		assertEquals(id, ((MedicalRecord) ((ListView) list.findViewById(R.id.lvContent)).getItemAtPosition(0)).getOrderId());
		tap(list.findViewById(R.id.lvContent), 0);

		UserReserveDetailActivity_ detail = next(list);
		assertEquals("需支付费用 ￥299.00", text(detail, R.id.tvPrice));
		click(detail, R.id.tvPay);
		// With no Alipay app on the device, the order stays unpaid, both on the screen and on the
		// server, and the detail screen stays open.
		toastIs("本机没有支付宝，未支付");
		assertEquals("需支付费用 ￥299.00", text(detail, R.id.tvPrice));
		assertEquals(1, detail.medicalRecord.getOrderStatus());
		assertEquals(1, MedicalRecord.buildReserveRecords(call(h -> data().userReserveRecords(1, 10, h)).getData()).get(0).getOrderStatus());
		assertFalse(detail.isFinishing());

		// The invoice form, as the detail opens it for the order; the server holds the order unpaid, so it refuses.
		InvoiceActivity_ invoice = start(InvoiceActivity_.class, InvoiceActivity_.intent(detail).orderId(id).get());
		click(invoice, R.id.btnEnsure);
		// The form checks the company name first, then the phone, before anything is sent to the
		// server.
		assertEquals("公司/单位名不能为空", toast());
		type(invoice, R.id.etCompany, "上海星河科技有限公司");
		type(invoice, R.id.etAddress, "上海市徐汇区漕溪北路1号");
		type(invoice, R.id.etName, "王小安");
		click(invoice, R.id.btnEnsure);
		assertEquals("电话号码不能为空", toast());
		type(invoice, R.id.etMobile, "13800000000");
		click(invoice, R.id.btnEnsure);
		toastIs("订单尚未支付，不能开发票");
	}
}
