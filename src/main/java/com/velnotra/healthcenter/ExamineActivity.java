/*
 * Menu screen for checkup booking. It inflates its content stub, and each of its entries, for
 * company booking, personal booking and report lookup, goes through checkLogin with the target
 * screen and a prompt to show when the user is not logged in.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_examine)
public class ExamineActivity extends ActivityBase {

    @ViewById
    TextView tvTitle, tvArrow;
    @ViewById
    ViewStub vsContent;


    @AfterViews
    void initView() {
        tvTitle.setText("体检预约");
        tvArrow.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome.ttf"));
        // A ViewStub can be inflated only once, because inflation replaces the stub in the
        // hierarchy, so this runs only from initView.
        vsContent.inflate();
    }

    @Click({R.id.tvCompany, R.id.tvPerson, 2131296523, R.id.tvQuery})
    void onViewClick(View view) {
        // Each case passes checkLogin the intent for its screen and the not-logged-in message for
        // that action.
        switch (view.getId()) {
            case R.id.tvCompany:
                checkLogin(new Intent(this, CompanyValidateActivity_.class), "当前未登录，登录成功后您才能预约公司体检。");
                break;
            case R.id.tvPerson:
                checkLogin(new Intent(this, PersonReserveActivity_.class), "当前未登录，登录成功后您才能预约个人体检。");
                break;
            case R.id.tvQuery:
                checkLogin(new Intent(this, ReportSearchActivity_.class), "您尚未登录，请登录后可查看体检报告。");
                break;
        }
    }
}
