/*
 * Chooses the checkup date and, in the personal flow, submits the reservation. initView requests
 * reservable dates for a center code, and the handler fills reservableDates and calls
 * initCalendarView, which limits the calendar to those dates and tracks selectedDate. btnEnsure
 * either hands the date back to the caller (company entry) or builds the package code lists and
 * total price and sends medicalReserve. needPayPrice, set in btnEnsure, is read by the handler to
 * choose the next screen.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalPackage;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_medical_date)
public class MedicalDateActivity extends ActivityBase {
	@ViewById
	TextView tvTitle, tvTime;
	@ViewById
	Button btnEnsure;
	@ViewById
	CalendarPickerView calendarView;
	
	/**
	 * When true, the center code comes from medicalCenterCode instead of medicalRecord, and the
	 * date is returned through setResult instead of being reserved.
	 */
	@Extra
	boolean isCompanyEnter = false;
	@Extra
	MedicalRecord medicalRecord;
	@Extra
	String medicalCenterCode;	//用于企业入口
	
	@Bean
	DataHelper dataHelper;
	
	List<String> reservableDates;
	Date selectedDate;
	/**
	 * Sum of the combo price (type 1 only) and every extra package price; reset to zero on each
	 * press of btnEnsure.
	 */
	double needPayPrice = 0;		//需支付的金额
	
	@SuppressLint("HandlerLeak")
	Handler callback = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result)msg.obj;
			switch (msg.what) {
			case R.id.data_medicalReserve:
				if(result.getStatus() == Result.STATUS_SUCCESS){		//success
					MedicalRecord responseRecord = MedicalRecord.buildRecord(result.getData());
					// If payment is due, the record from the reply opens the reservation detail
					// screen; otherwise a success toast and the reservation list. Either way every
					// activity except the main one is finished.
					if(needPayPrice > 0){
						UserReserveDetailActivity_.intent(MedicalDateActivity.this).medicalRecord(responseRecord).start();
						app.finishAllExcept(MainActivity_.class);
					}else {
						showToastLong("恭喜你，预约成功！");
						UserReserveListActivity_.intent(MedicalDateActivity.this).start();
						app.finishAllExcept(MainActivity_.class);
					}
				}else {		//failed
					warningUnknow(result);
				}
				break;
			case R.id.data_medicalDates:
				if(result.getStatus() == Result.STATUS_SUCCESS){		//success
					try {
						// The reply is a JSON object whose "list" array holds yyyy-MM-dd date
						// strings. The list is created once and then appended to.
						JSONArray jsonArr = new JSONObject(result.getData()).optJSONArray("list");
						if (reservableDates == null) {
							reservableDates = new ArrayList<String>(jsonArr.length());
						}
						for (int i = 0; i < jsonArr.length(); i++) {
							reservableDates.add(jsonArr.optString(i));
						}
					} catch (JSONException e) {
						break;
					}
					// The calendar is set up only when at least one date came back.
					if(reservableDates != null && reservableDates.size() > 0){
						initCalendarView();
					}else {
						showToastShort("没有可预约的日期");
					}
				}else if (result.getStatus() == Result.STATUS_NO_NETWORK) {	//no connect
					warningNoConnect();
				}else {		//failed
					warningUnknow(result);
				}
				break;
			}
		}
	};
	
	@AfterViews
	void initView(){
		
		if (isCompanyEnter) {
			btnEnsure.setText(R.string.ok);
			tvTitle.setText("选择预约日期");
		}else {
			tvTitle.setText("选择预约日期");
		}
		showLoading(null);
		dataHelper.medicalDates(isCompanyEnter ? medicalCenterCode : medicalRecord.getMedicalCenter().getCode(), callback);
		// Starting range is the current moment at both ends; initCalendarView replaces it once the
		// dates arrive.
		calendarView.init(new Date(), new Date()).inMode(CalendarPickerView.SelectionMode.SINGLE);
	}
	
	/**
	 * Relies on reservableDates being non-empty and in order: the first entry becomes both the
	 * minimum and the initial selection, and the last entry sets the maximum.
	 */
	void initCalendarView(){
		btnEnsure.setEnabled(true);
		List<Date> dates = new ArrayList<Date>(reservableDates.size());
		for(String dateStr : reservableDates){
			Date date = DateUtil.str2Date(dateStr,"yyyy-MM-dd");
			dates.add(date);
		}
		selectedDate = dates.get(0);		//初始化日历选中第一个日期
		Date maxDate = dates.get(dates.size() - 1);	//最大可选日期
		
		Calendar maxCalendar = DateUtil.calendar(maxDate);
		// CalendarPickerView treats maxDate as exclusive, so one day is added to keep the last
		// reservable date inside the range.
		maxCalendar.add(Calendar.DATE, 1);			// 日历控件的maxDate延后一天设置
		
		tvTime.setText("预约日期："+DateUtil.date2Str( selectedDate, "yyyy年MM月dd")+" "+ DateUtil.getDayOfWeek(selectedDate));
		calendarView.init(selectedDate,maxCalendar.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(selectedDate)
		.withHighlightedDates(dates);
		calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			public void onDateUnselected(Date date) {
				
			}
			public void onDateSelected(Date date) {
				selectedDate = calendarView.getSelectedDate();
				tvTime.setText("预约日期："+DateUtil.date2Str(selectedDate, "yyyy年MM月dd")+" "+ DateUtil.getDayOfWeek(selectedDate));
			}
		});
		// Only days whose yyyy-MM-dd string is in reservableDates can be picked. Other days in the
		// range trigger the invalid-date toast below.
		calendarView.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
			public boolean isDateSelectable(Date date) {
				return reservableDates.contains( DateUtil.date2Str(date, "yyyy-MM-dd"));
			}
		});
		calendarView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
			public void onInvalidDateSelected(Date date) {
				showToastShort("该日期不可选，请重新选择！");
			}
		});
	}
	
	@Click
	void btnEnsure(){
		if (isCompanyEnter) {
			// Company entry returns the date under "common_data_key" as yyyy-MM-dd.
			setResult(RESULT_OK, new Intent().putExtra("common_data_key", DateUtil.date2Str(selectedDate, "yyyy-MM-dd")));
			finish();
		}else {
			needPayPrice = 0;
			// Each list's codes are joined with ';' and the trailing separator is removed, e.g.
			// codes A and B → "A;B". A null or empty list gives "".
			StringBuilder comboPackageCodeBuilder = new StringBuilder();
			StringBuilder extraPackageCodeBuilder = new StringBuilder();
			if(medicalRecord.getComboPackages() != null){
				for(MedicalPackage medicalPackage : medicalRecord.getComboPackages()){
					comboPackageCodeBuilder.append(medicalPackage.getCode()).append(";");
				}
				if(comboPackageCodeBuilder.length() > 0){
					comboPackageCodeBuilder.deleteCharAt(comboPackageCodeBuilder.length() - 1);
				}
			}
			
			//套餐的价格
			if(medicalRecord.getType() == 1 &&
					medicalRecord.getMedicalCombo() != null){
				needPayPrice +=medicalRecord.getMedicalCombo().getPrice();
			}
			
			if(medicalRecord.getExtraPackages() != null){
				for(MedicalPackage medicalPackage : medicalRecord.getExtraPackages()){
					extraPackageCodeBuilder.append(medicalPackage.getCode()).append(";");
					needPayPrice += medicalPackage.getPrice();
				}
				if(extraPackageCodeBuilder.length() > 0){
					extraPackageCodeBuilder.deleteCharAt(extraPackageCodeBuilder.length() - 1);
				}
			}
			
			if(needPayPrice > 0){
				showLoading("正在创建订单...");
			}else {
				showLoading("正在预约体检...");
			}
			if(needPayPrice > 0){

			}
			
			// The combo code is sent as null when the record has no combo.
			dataHelper.medicalReserve(medicalRecord.getType(), 
					medicalRecord.getMedicalCenter().getCode(), 
					medicalRecord.getMedicalCombo() != null ? medicalRecord.getMedicalCombo().getCode() :null, 
					DateUtil.date2Str(selectedDate, "yyyy-MM-dd"),
					needPayPrice,
					comboPackageCodeBuilder.toString(), 
					extraPackageCodeBuilder.toString(), 
					medicalRecord.getUserInfo().getRealname(),
					medicalRecord.getUserInfo().getIdCard(),
					medicalRecord.getUserInfo().getMobile(),
					medicalRecord.getUserInfo().getSex(),
					medicalRecord.getUserInfo().getMarital(),
					callback);
		}
	}
}
