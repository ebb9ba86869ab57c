/*
 * Checks a company checkup user's name and ID number with the server through
 * dataHelper.validateIdentity. On success it builds a company-type MedicalRecord and opens
 * MedicalCenterActivity_ with it. On status -24 it offers manual entry in a dialog, whose positive
 * button opens CompanyEnterDataActivity_. The last submitted name and ID are kept in preferences
 * and prefill the form on the next visit.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_company_validate)
public class CompanyValidateActivity extends ActivityBase {

    @ViewById
    TextView tvTitle, tvName, tvArrow, tvArrowSec;
    @ViewById
    EditText etRealname, etIdcard;
    @ViewById
    CheckedTextView rbFlag;
    @Pref
    InfoFile_ infoFile;

    @Bean
    DataHelper dataHelper;

    @AfterViews
    void initView() {
        tvTitle.setText("身份验证");
        // Records the "companyPE" analytics event each time the views are initialised.
        MobclickAgent.onEvent(this,"companyPE");
        // Both arrow labels draw their glyphs with the icon font from the app's assets.
        tvArrow.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome.ttf"));
        tvArrowSec.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome.ttf"));
        String realname = infoFile.userRealname().get();
        if (StringUtil.isNotTrimBlank(realname)) {
            tvName.setText(realname + "(当前账户信息)");
        }
        // Restores the name and ID saved by btnEnsure, so a retry does not need them typed again.
        etRealname.setText(infoFile.reserveRealname().get());
        etIdcard.setText(infoFile.reserveIdcard().get());
    }

    @Click
    void llPerson(View view) {
        // Only the name and ID are filled here; the mobile number comes from preferences when the
        // record is built.
        rbFlag.setChecked(true);
        UserInfo userInfo = UserInfo.getUserInfo();
        etRealname.setText(userInfo.getRealname());
        etIdcard.setText(userInfo.getIdCard());
    }

    @Click
    void llNotice(View view) {
        // Opens manual entry directly, without validating first.
        CompanyEnterDataActivity_.intent(this).start();
    }

    @Click
    void btnEnsure(View view) {
        String idcardNo = etIdcard.getText().toString();
        String realname = etRealname.getText().toString();
        // The name is checked before the ID, and only the first failure is toasted.
        if (StringUtil.isTrimBlank(realname)) {
            showToastShort("请输入姓名");
        } else if (!StringUtil.isIdNo(idcardNo)) {
            showToastShort("请输入正确的身份证号");
        } else {
            showLoading("正在验证...");
            dataHelper.validateIdentity(realname, idcardNo, callback);
            // The entries are saved as soon as the request is sent, whatever the server later
            // replies.
            infoFile.reserveRealname().put(realname);
            infoFile.reserveIdcard().put(idcardNo);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        super.onPositiveButtonClicked(requestCode);
        // Only request code 0 leads to the entry screen; other codes get just the base class
        // handling.
        if(requestCode==0){
            CompanyEnterDataActivity_.intent(this).start();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_validateIdentity:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        // The response data becomes the record's examination number, and the type
                        // marks it as a company reservation.
                        String examineNo = result.getData();
                        MedicalRecord medicalRecord = new MedicalRecord();
                        medicalRecord.setType(MedicalRecord.RESERVE_TYPE_COMPANY);
                        medicalRecord.setExamineNo(examineNo);
                        // The user info is read from the fields when the reply arrives, not from
                        // the values sent, plus the mobile number from preferences.
                        medicalRecord.setUserInfo(new UserInfo(etRealname.getText().toString(), etIdcard.getText().toString(), infoFile.userMobile().get()));
                        MedicalCenterActivity_.intent(CompanyValidateActivity.this).medicalRecord(medicalRecord).start();
                    } else if (result.getStatus() == -24) {
                                    /* 体检信息不存在，提供录入服务 */
                        showDialog("验证失败", "公司用户验证失败，您的体检信息可能没被录入。是否现在手工录入？", "立刻录入", "以后再说");
                    } else {
                        warningUnknow(result);
                    }
                    break;
            }
        }
    };
}
