/*
 * Collects a company checkup registrant's personal details, checkup place and checkup date,
 * validates them and submits them through dataHelper, with the reply arriving on the callback
 * Handler. The place is chosen first in MedicalCenterActivity_, and onResultPlace stores the
 * returned center. The date picker needs that center's code, so it opens only after a place is
 * chosen. The radio listener and the llPerson tap both write the shared sex and marital fields
 * that doCommit sends. On success, every activity except MainActivity_ is closed.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalCenter;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_company_enter_data)
public class CompanyEnterDataActivity extends ActivityBase{
    @ViewById
    TextView tvTitle, tvName, tvPlace, tvDate;
    @ViewById
    EditText etCompany, etRealname, etIdcard, etMobile;
    @ViewById
    RadioGroup rgSex, rgMarriage;
    @ViewById
    CheckedTextView rbFlag;
    @ViewById
    LinearLayout llPerson;

    @Bean DataHelper dataHelper;
    @Pref InfoFile_ infoFile;

    /**
     * Request codes that route each child activity's result to onResultDate or onResultPlace.
     */
    private static final int REQUEST_SECLECT_DATE=3;
    private static final int REQUEST_SECLECT_PLACE=2;
    /**
     * Null until onResultPlace receives an OK result; the date button and doCommit read its code.
     */
    private MedicalCenter center;

    @AfterViews
    void initView(){
        tvTitle.setText("体检信息录入");
        // Both groups share one listener, which tells them apart only by the checked button id.
        rgSex.setOnCheckedChangeListener(checkedChangeListener);
        rgMarriage.setOnCheckedChangeListener(checkedChangeListener);
        // A realname from preferences that is blank or only whitespace leaves the row label as the
        // layout set it.
        String realname=infoFile.userRealname().get();
        if(StringUtil.isNotTrimBlank(realname)){
            tvName.setText(realname+"(当前账户信息)");
        }
    }

    @Click({R.id.btnEnsure,R.id.tvDate,R.id.tvPlace,R.id.llPerson})
    void onViewClick(View view){
        switch (view.getId()){
            case R.id.btnEnsure:
                doCommit();
                break;
            case R.id.llPerson:
                rbFlag.setChecked(true);
                // Copies the account's details into the form; check() then fires the listener,
                // which writes the same sex and marital values again.
                UserInfo userInfo = UserInfo.getUserInfo();
                etRealname.setText(userInfo.getRealname());
                etIdcard.setText(userInfo.getIdCard());
                etMobile.setText(userInfo.getMobile());
                sex=userInfo.getSex();
                // Any sex other than SEX_MALE selects female, and any marital value other than
                // MARITAL_NO selects married.
                rgSex.check(sex==UserInfo.SEX_MALE?R.id.rbMale:R.id.rbFemale);
                marital=userInfo.getMarital();
                rgMarriage.check(marital==UserInfo.MARITAL_NO?R.id.rbUnmarried:R.id.rbMarried);
                break;
            case R.id.tvDate:
                // The date picker is given the center's code, so a date tap before a place is
                // chosen only shows a toast.
                if(center==null){
                    showToastShort("请先选择体检城市和地点");
                    return;
                }
                MedicalDateActivity_.intent(this).isCompanyEnter(true).medicalCenterCode(center.getCode()).startForResult(REQUEST_SECLECT_DATE);
                break;
            case R.id.tvPlace:
                MedicalCenterActivity_.intent(this).isEnterForChoosePlace(true).startForResult(REQUEST_SECLECT_PLACE);
                break;
        }
    }

    /**
     * Defaults sent by doCommit when neither the radio groups nor the account row change them.
     */
    int sex=UserInfo.SEX_MALE;
    int marital=UserInfo.MARITAL_YES;
    RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids from either group arrive here; an id that matches none of the four changes
            // neither field.
            if(checkedId== R.id.rbMale){
                sex=UserInfo.SEX_MALE;
            }else if(checkedId== R.id.rbFemale){
                sex=UserInfo.SEX_FEMALE;
            }else if(checkedId== R.id.rbMarried){
                marital=UserInfo.MARITAL_YES;
            }else if(checkedId== R.id.rbUnmarried){
                marital=UserInfo.MARITAL_NO;
            }
        }
    };

    @OnActivityResult(REQUEST_SECLECT_DATE)
    void onResultDate(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Both pickers return their value under "common_data_key"; a blank date keeps the
            // previous label.
            String date = data.getStringExtra("common_data_key");
            if (StringUtil.isNotBlank(date)) {
                tvDate.setText(date);
            }
        }
    }

    @OnActivityResult(REQUEST_SECLECT_PLACE)
    void onResultPlace(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Every OK result replaces center, so a later date pick uses the new code, while a
            // date already shown stays in tvDate.
            center=(MedicalCenter)data.getSerializableExtra("common_data_key");
            String place = center.getName();
            if (StringUtil.isNotBlank(place)) {
                tvPlace.setText(place);
            }
        }
    }

    private void doCommit(){
        // Field text is read untrimmed; each check runs in the fixed order below, and only the
        // first failure is toasted. For example, a filled company with a blank name shows only the
        // name toast and sends nothing.
        String company=etCompany.getText().toString();
        String realname=etRealname.getText().toString();
        String mobile=etMobile.getText().toString();
        String idcard=etIdcard.getText().toString();
        // Place and date are read from the labels that the picker results fill in.
        String place = tvPlace.getText().toString();
        String date = tvDate.getText().toString();
        if(StringUtil.isTrimBlank(company)){
            showToastShort("公司/单位名称不能为空");
        }else if(StringUtil.isTrimBlank(realname)){
            showToastShort("姓名不能为空");
        }else if(!StringUtil.isIdNo(idcard)){
            showToastShort("请输入正确的身份证号码");
        }else if(StringUtil.isTrimBlank(place)){
            showToastShort("请选择体检地点");
        }else if(!StringUtil.isMobile(mobile)){
            showToastShort("请输入正确的手机号码");
        }else if(StringUtil.isTrimBlank(date)){
            showToastShort("请选择体检日期");
        }else{
            // The loading indicator shown here is stopped by the callback at the start of
            // handleMessage, whatever message arrives.
            showLoading("正在提交...");
            dataHelper.companyEnterData(company,realname,idcard,mobile,sex,marital,date,center.getCode(),callback);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler callback=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Result result=(Result)msg.obj;
            switch (msg.what){
                                    /* 企业单位用户录入体检人数据 */
                case R.id.data_companyEnterData:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        showToastLong("信息录入成功，请等待回复");
                        // On success, every open activity except MainActivity_ is closed, leaving
                        // the user on the main screen.
                        app.finishAllExcept(MainActivity_.class);
                    } else {
                        warningUnknow(result);
                    }
                    break;
            }
        }
    };
}
