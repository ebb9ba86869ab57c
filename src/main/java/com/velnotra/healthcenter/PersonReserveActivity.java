/*
 * Collects identity details for a personal exam booking: real name, ID number, mobile number, sex
 * and marital status. The fields can be typed in or filled from the current account by tapping
 * llPerson. sex and marital start as male and married and follow the two radio groups through one
 * shared listener. btnNext validates the text fields, builds a UserInfo and a person-type
 * MedicalRecord, and passes the record to MedicalCenterActivity.
 */
package com.velnotra.healthcenter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_person_reserve)
public class PersonReserveActivity extends ActivityBase {
	@Bean
	DataHelper dataHelper;
	@Pref
	InfoFile_ infoFile;

	@ViewById
	EditText etMobile;
	@ViewById
	EditText etIdcard;
	@ViewById
	EditText etRealname;
	@ViewById
	TextView tvTitle;
	@ViewById
	CheckedTextView rbFlag;
	@ViewById
	TextView tvName;

	@ViewById
	RadioGroup rgSex;
	@ViewById
	RadioGroup rgMarriage;

	@ViewById
	TextView tvArrow;

	int sex = UserInfo.SEX_MALE;
	int marital = UserInfo.MARITAL_YES;

	@AfterViews
	void initView() {
		MobclickAgent.onEvent(this, "personalPE");
		tvTitle.setText("身份验证");
		// The account's real name is shown as a hint only when it is non-blank after trimming.
		String realname = infoFile.userRealname().get();
		if (StringUtil.isNotTrimBlank(realname)) {
			tvName.setText(realname + "(当前账户信息)");
		}
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fontawesome.ttf");
		tvArrow.setTypeface(tf);
		
		rgSex.setOnCheckedChangeListener(checkedChangeListener);
		rgMarriage.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * One listener serves both groups and tells them apart by the checked button id; any other id,
	 * such as -1 when a group is cleared, changes nothing.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rbMale) {
				sex = UserInfo.SEX_MALE;
			} else if (checkedId == R.id.rbFemale) {
				sex = UserInfo.SEX_FEMALE;
			} else if (checkedId == R.id.rbMarried) {
				marital = UserInfo.MARITAL_YES;
			} else if (checkedId == R.id.rbUnmarried) {
				marital = UserInfo.MARITAL_NO;
			}
		}
	};

	@Click
	void llPerson(View v) {
		// rbFlag is checked to show that the account's own data is being used.
		rbFlag.setChecked(true);
		UserInfo userInfo = UserInfo.getUserInfo();
		etRealname.setText(userInfo.getRealname());
		etIdcard.setText(userInfo.getIdCard());
		etMobile.setText(userInfo.getMobile());
		
		sex = userInfo.getSex();
		// check() fires the shared listener, which sets the same value again; any sex other than
		// SEX_MALE selects female, and any marital value other than MARITAL_NO selects married.
		rgSex.check(sex == UserInfo.SEX_MALE ? R.id.rbMale : R.id.rbFemale);

		marital = userInfo.getMarital();
		rgMarriage.check(marital == UserInfo.MARITAL_NO ? R.id.rbUnmarried : R.id.rbMarried);
	}

	@Click
	void btnNext(View v) {
		String realname = etRealname.getText().toString();
		String idcardNo = etIdcard.getText().toString();
		String mobileNo = etMobile.getText().toString();
		// The checks run in order (name, ID number, mobile); the first failure shows a toast and
		// stops, and the untrimmed text is what goes into UserInfo.
		if (StringUtil.isTrimBlank(realname)) {
			showToastShort("姓名不能为空");
			return;
		}
		if (StringUtil.isTrimBlank(idcardNo) || !StringUtil.isIdNo(idcardNo)) {
			showToastShort("请输入正确的身份证号码");
			return;
		}
		if (!StringUtil.isMobile(mobileNo)) {
			showToastShort("请正确输入11位手机号码");
			return;
		}
		UserInfo userInfo = new UserInfo(realname, idcardNo, mobileNo);
		// sex and marital hold the current radio selections, whether they were picked by hand or
		// filled from the account.
		userInfo.setSex(sex);
		userInfo.setMarital(marital);
		MedicalRecord medicalRecord = new MedicalRecord();
		medicalRecord.setType(MedicalRecord.RESERVE_TYPE_PERSON);
		medicalRecord.setUserInfo(userInfo);
		MedicalCenterActivity_.intent(this).medicalRecord(medicalRecord).start();
	}

}
