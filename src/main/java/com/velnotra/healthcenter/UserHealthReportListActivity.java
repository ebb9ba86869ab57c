/*
 * Lets the user pick one of their medical reports and hands it back to the calling screen.
 * initView sets up the list, onStart asks DataHelper for the reports, and the callback Handler
 * adds them to the adapter. A tapped report is returned in the result Intent under the key
 * "record", and the activity then finishes.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.UserReportAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shortcut_report)
public class UserHealthReportListActivity extends ActivityBase {
	@ViewById
	TextView tvTitle;
	
	
	@ViewById
	ListView lvContent;
	
	@Bean
	DataHelper dataHelper;
	
	@Bean
	UserReportAdapter userReportAdapter;

	@AfterViews
	void initView(){
		tvTitle.setText(getResources().getString(R.string.health_myinfo_report));
		
		lvContent.setAdapter(userReportAdapter);
	}
	
	/**
	 * The request goes out on every start, not only once after the views are bound, so returning
	 * to this screen fetches the list again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		showLoading(null);
		dataHelper.userMedicalReports(callback);
	}
	
	@ItemClick
	void lvContent(MedicalReport record){
		Intent resultIntent=new Intent();
		resultIntent.putExtra("record", record);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result) msg.obj;
			List<MedicalReport> mlist;
			switch (msg.what) {
			case R.id.data_userMedicalReports:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					mlist=MedicalReport.buildReportArray(result.getData());
					// A null or empty reply shows a toast and leaves the adapter unchanged. Any
					// status other than success goes to warningUnknow.
					if(mlist==null ||mlist.size()==0){
						showToastShort("没有数据！");
					}else{
						userReportAdapter.addAll(mlist);
						userReportAdapter.notifyDataSetChanged();
					}
				} else {
					warningUnknow(result);
				}
				break;
			default:
				break;
			}
		}

	};
}
