/*
 * Shows the signed-in user's medical reports in a list and lets them open one or delete several.
 * onStart clears the adapter and asks DataHelper for either all reports or only unevaluated ones,
 * depending on reportType. Every reply comes back through the callback Handler and is routed by
 * msg.what. btnDelete's visibility doubles as the edit-mode flag, so it decides whether a row tap
 * fetches the full report or toggles the row in selectedReports. A delete goes from btnDelete
 * through a confirmation dialog and onPositiveButtonClicked to the server, and the callback then
 * drops the deleted rows and leaves edit mode.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.UserReportAdapter;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_user_report_list)
public class UserReportListActivity extends ActivityBase {
	
	/**
	 * Chooses which list onStart requests: 1 loads all reports, 2 loads unevaluated ones, and no
	 * other value starts a request.
	 */
	@Extra
	int reportType=ACTION_MY_MEDICAL_REPORT;
	/**
	 * When true, opening a report starts the choosing screen for a result instead of the plain
	 * report view, and a RESULT_OK from it finishes this screen with the same data.
	 */
	@Extra
	boolean isChooseExamines=false;

	@ViewById
	TextView tvTitle;

	@ViewById
	Button btnRight;
	@ViewById
	Button btnDelete;
	@ViewById
	Button btnDetail;

	@ViewById
	LinearLayout llNotice;
	@ViewById
	ListView lvContent;

	@Bean
	DataHelper dataHelper;
    @Bean
	UserReportAdapter userReportAdapter;
    @Pref
    InfoFile_ infoFile;

	private static final int ACTION_MY_MEDICAL_REPORT=1;//我的体检报告
	private static final int ACTION_NOEVLUATE_REPORT=2;//未评估的体检报告
	private static final int ACTION_EVLUATE_RESULT=3;//体检结果

	//体检列表
	private ReportMedicalListActivity medicalListActivity;
    private MedicalReport medicalReport;
    /**
     * Reports ticked in edit mode, kept in step with each item's checked flag so the adapter's
     * check marks match this list.
     */
    private List<MedicalReport> selectedReports;

	@AfterViews
	void initView() {
		MobclickAgent.onEvent(this, "myReport");
		tvTitle.setText("我的体检报告");
		btnRight.setText("编辑");
    	btnRight.setVisibility(View.VISIBLE);
    	lvContent.setAdapter(userReportAdapter);
        String  realname=infoFile.userRealname().get();
		String idcard=infoFile.userIdCard().get();
		// llNotice is hidden only when both the stored real name and ID card are non-blank, and
		// shown otherwise.
		if(StringUtil.isNotTrimBlanks(realname, idcard)){
			llNotice.setVisibility(View.GONE);
		}else {
			llNotice.setVisibility(View.VISIBLE);
		}

		medicalListActivity=new ReportMedicalListActivity_();
		
		selectedReports=new ArrayList<MedicalReport>();
	}
	

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is stopped first for every reply, because each request path
			// here calls showLoading before calling DataHelper.
			stopLoading();

			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_userMedicalReports:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					// 请求成功
					List<MedicalReport> list = MedicalReport.buildReportArray(result.getData());
					// A null parse and an empty list are both treated as no data, and the adapter
					// is left untouched.
					if (list == null || list.size() == 0) {
						showToastShort("没有数据！");
					} else {
						userReportAdapter.addAll(list);
					}
				} else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
					warningNoConnect();
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_getReportForVid:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					// 请求成功
					medicalReport = MedicalReport.buildHealthReport(result.getData());
					// A null parse means no report could be built from the reply, so nothing is
					// opened.
					if (medicalReport == null) {
						showToastShort("没有可加项");
					} else {
						showMedicalReportList();
					}
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_deleteMedicalReport:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
                    showToastShort("删除成功！");
                    // Removes from the adapter the same objects held in selectedReports, then
                    // calls btnRight() while btnDelete is visible, which leaves edit mode, clears
                    // the selection and redraws.
                    userReportAdapter.getData().removeAll(selectedReports);
					btnRight();
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_getNoevluateReport:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					// 请求成功
					List<MedicalReport> list = MedicalReport.buildReportArray(result.getData());
					if (list == null || list.size() == 0) {
						showToastLong("没有数据！");
						// Unlike the full list, an empty unevaluated list also closes this screen.
						finish();
					} else {
						userReportAdapter.addAll(list);
					}
				} else {
					warningUnknow(result);
				}
				break;
			}
		}

	};

	@Override
	protected void onStart() {
		super.onStart();
        // Cleared on every start because replies are appended with addAll, so returning from
        // another screen reloads the rows instead of duplicating them.
        userReportAdapter.clearData();

		showLoading(null);

		switch (reportType){
            case ACTION_MY_MEDICAL_REPORT:
                dataHelper.userMedicalReports(callback);
                break;
            case ACTION_NOEVLUATE_REPORT:
                dataHelper.getNoEvluateReportList(callback);
                break;
        }
	}

	@ItemClick
	void lvContent(int position) {
		MedicalReport mr = userReportAdapter.getData().get(position);
		// Hidden btnDelete means normal mode, so a tap fetches the report by its examine code and
		// opens it in the callback; visible means edit mode, so a tap flips the row's checked flag
		// and its membership in selectedReports.
		if (btnDelete.getVisibility() == View.GONE) {
			showLoading(null);
			dataHelper.getMedicalReportForVid(mr.getExamineCode(), callback);
		} else {
			if (selectedReports.contains(mr)) {
				mr.checked = false;
				selectedReports.remove(mr);
			} else {
				mr.checked = true;
				selectedReports.add(mr);
			}
			userReportAdapter.notifyDataSetChanged();
		}
	}



	@Click
	void btnRight() {
		// Toggles edit mode. Entering it marks every row deletable; leaving it clears the
		// selection and both flags on every row so no stale ticks carry into the next edit.
		if (btnDelete.getVisibility() == View.GONE) {
			btnRight.setText("取消");
			btnDelete.setVisibility(View.VISIBLE);
			for (MedicalReport mr : userReportAdapter.getData()) {
				mr.deletable = true;
			}
		} else {
			btnRight.setText("编辑");
			btnDelete.setVisibility(View.GONE);
			selectedReports.clear();
			for (MedicalReport mr : userReportAdapter.getData()) {
				mr.deletable = false;
				mr.checked = false;
			}
		}
		userReportAdapter.notifyDataSetChanged();
	}

	@Click
	void btnDelete() {
		if (selectedReports.size() == 0) {
			showToastShort("请至少选中一项");
		} else {
			showDialog("删除确认", "您确定要删除所选的" + selectedReports.size() + "条体检报告？", "确定", "取消");
		}
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		super.onPositiveButtonClicked(requestCode);

		// Only request code 0 is handled. The ids of every selected report are joined with
		// semicolons and the trailing one is removed, so ids 5 and 9 give "5;9".
		if (requestCode == 0) {
			StringBuilder sb = new StringBuilder();
			for (MedicalReport mr : selectedReports) {
				sb.append(mr.getId()).append(";");
			}
			sb.deleteCharAt(sb.length() - 1);
			showLoading("正在删除...");
			dataHelper.deleteMedicalReports(sb.toString(), callback);
		}
	}
	
	@Click
	void btnDetail(){
		//跳转到个人信息详情界面
		UserInfoActivity_.intent(this).startForResult(Constants.REQUEST_EDIT_USERINFO);
	}


	public void showMedicalReportList(){
		// In choose mode the choosing screen starts with request code 0, which onActivityResult
		// relays back; otherwise the report list opens with no result expected.
		if(isChooseExamines){
			ChooseHealthExamineActivity_.intent(this).medReport(medicalReport).startForResult(0);
		}else{
			ReportMedicalListActivity_.intent(this).medReport(medicalReport).start();
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the chosen screen's data straight to whoever started this list, then closes it.
		if(requestCode==0&&resultCode==RESULT_OK){
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
