/*
 * Collects invoice details for an order and submits them. titleType tracks whether the company or
 * the person radio is chosen. btnEnsure checks the required fields and sends everything with
 * orderId through DataHelper. The callback Handler reports the outcome and moves the user back to
 * the reservation list.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_invoice)
public class InvoiceActivity extends ActivityBase {

    @Bean
    DataHelper dataHelper;

    @ViewById
    TextView tvTitle;

    @ViewById
    EditText etCompany, etContent, etAddress, etName, etMobile;

    @ViewById
    RadioGroup rgInvoice;

    @Extra
    long orderId;

    /**
     * Set to the company type in initView because the listener only fires when the selection
     * changes, not for the initial state.
     */
    int titleType;

    @AfterViews
    void initView() {
        tvTitle.setText("发票内容");
        rgInvoice.setOnCheckedChangeListener(checkedChangeListener);
        titleType = MedicalRecord.INVOICE_COMPANY;
    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id leaves titleType unchanged.
            if (checkedId == R.id.rbCompany) {
                titleType = MedicalRecord.INVOICE_COMPANY;
            } else if (checkedId == R.id.rbPerson) {
                titleType = MedicalRecord.INVOICE_PERSON;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_buildInvoice:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        showToastLong("发票信息录入成功！");
                        // If the reservation list is already open, the activity stack is trimmed
                        // back to it and the main screen. Otherwise a new list screen is started
                        // and app is asked to finish everything but MainActivity_.
                        if (app.containsActivity(UserReserveListActivity_.class)) {
                            app.finishAllExcept(UserReserveListActivity_.class, MainActivity_.class);
                        }else {
                            UserReserveListActivity_.intent(InvoiceActivity.this).start();
                            app.finishAllExcept(MainActivity_.class);
                        }
                    } else {
                        warningUnknow(result);
                    }
                    break;
            }
        }
    };

    @Click
    void btnLeft() {
        onBackPressed();
    }

    @Click
    void btnEnsure() {
        String company = etCompany.getText().toString();
        String content = etContent.getText().toString();
        String address = etAddress.getText().toString();
        String name = etName.getText().toString();
        String phone = etMobile.getText().toString();
        // Checks run in this order and stop at the first blank field, with one toast each;
        // whitespace-only input counts as blank, and the invoice content field is not required.
        if (StringUtil.isTrimBlank(company)) {
            showToastShort("公司/单位名不能为空");
        } else if (StringUtil.isTrimBlank(address)) {
            showToastShort("地址不能为空");
        } else if (StringUtil.isTrimBlank(name)) {
            showToastShort("姓名不能为空");
        } else if (StringUtil.isTrimBlank(phone)) {
            showToastShort("电话号码不能为空");
        } else {
            showLoading(null);
            // The loading dialog stays up until the callback answers.
            dataHelper.buildInvoice(orderId, titleType, company, content, address, name, phone, callback);
        }
    }
}
