/*
 * Lists six labelled facts about the person in the activity's medical report, and opens a risk
 * evaluation screen for that report. setupView builds the rows once the views are bound, reads
 * every value from the host ReportMedicalListActivity, and hands the rows to the adapter. The
 * button passes the same report object on to HealthRiskEvluateActivity_.
 */
package com.velnotra.healthcenter.fragment;

import android.widget.Button;
import android.widget.ListView;

import com.velnotra.data.entity.CombItem;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.healthcenter.HealthRiskEvluateActivity_;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.ReportMedicalListActivity;
import com.velnotra.healthcenter.adapter.ReportUserinfoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_report_userinfo)
public class ReportUserinfoFragment extends BaseFragment{
	@Bean
	ReportUserinfoAdapter userinfoAdapter;
	@ViewById
	Button btnHealthExamine;
	@ViewById
	ListView lvContent;
	private List<CombItem> combItemList;
	private UserInfo userInfo;
	private ReportMedicalListActivity activity;

	@AfterViews
	void setupView() {
		activity = (ReportMedicalListActivity) getActivity();
		btnHealthExamine.setText(getResources().getString(R.string.health_medical_estimate));
		combItemList = new ArrayList<>();
		userInfo=activity.getMedReport().getUserInfo();
		// The labels are Chinese: name, sex, ID card number, examination hospital, examination
		// date and examination number, in that order.
		combItemList.add(new CombItem("姓名", userInfo.getUsername()));
		// Any sex value other than SEX_MALE is shown as female.
		combItemList.add(new CombItem("性别", userInfo.getSex() == UserInfo.SEX_MALE ? "男" : "女"));
		combItemList.add(new CombItem("身份证号",userInfo.getIdCard()));
		// The user info must carry a medical center, because its title is read without a null
		// check.
		combItemList.add(new CombItem("体检医院",userInfo.getMedicalCenter().getTitle()));
		combItemList.add(new CombItem("体检时间",userInfo.getTjDate()));
		combItemList.add(new CombItem("体检号",userInfo.getTjCode()));
		userinfoAdapter.addData(combItemList);
		lvContent.setAdapter(userinfoAdapter);
	}

	@Click
	void btnHealthExamine() {
		HealthRiskEvluateActivity_.intent(this).report(activity.getMedReport()).start();
	}

}
