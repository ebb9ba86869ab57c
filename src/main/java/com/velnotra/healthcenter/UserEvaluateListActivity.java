/*
 * Shows the signed-in user's saved evaluations and lets them open or delete them. initView asks
 * DataHelper for the list, and the reply arrives in the callback Handler, which fills the adapter.
 * The visibility of btnDelete acts as the mode flag: while it is GONE, tapping a row opens a
 * result screen chosen by the item's type; while it is shown, tapping toggles the row in
 * selectedEvaluates. btnDelete asks for confirmation, onPositiveButtonClicked sends the selected
 * ids, and the delete reply removes those rows and leaves edit mode through btnRight.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.CommonItem;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.healthcenter.adapter.UserEvaluateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_user_evaluate_list)
public class UserEvaluateListActivity extends ActivityBase {
	@ViewById
	TextView tvTitle;
	@ViewById
	Button btnRight,btnDelete;
	
	@ViewById
	ListView lvRefresh;
	
	@Bean
	UserEvaluateAdapter userEvaluateAdapter;
	
	@Bean
	DataHelper dataHelper;
	
	@Pref
	InfoFile_ infoFile;
	
	/**
	 * Rows checked in edit mode. It is created in initView, emptied whenever edit mode ends, and
	 * read by the delete confirmation and both removal paths.
	 */
	List<CommonItem> selectedEvaluates;
	
	@AfterViews
	void initView(){
		MobclickAgent.onEvent(this, "myAssessment");
		tvTitle.setText("我的评估");
		btnRight.setText("编辑");
		btnRight.setVisibility(View.VISIBLE);
		
		lvRefresh.setAdapter(userEvaluateAdapter);
		
		selectedEvaluates=new ArrayList<CommonItem>();
		
		infoFile.physicalEvaluateResult().get();
		infoFile.physicalEvaluateJson().get();
		infoFile.physicalEvaluateTime().get();
		
		// The loading indicator stays up until callback receives the reply under
		// R.id.data_userEvaluates.
		showLoading(null);
		dataHelper.userEvaluates(callback);
	}
	
	@ItemClick
	void lvRefresh(int position){
		final CommonItem evluate=userEvaluateAdapter.getItem(position);
		if(btnDelete.getVisibility()==View.GONE){
			// Types 1, 2 and 5 pass the item id to their screen. Types 3 and 4 wrap the item's
			// memo as rVid in a new MedicalReport whose user name is the screen label. Any other
			// type does nothing.
			switch (evluate.getType()) {
			case 1://疾病风险评估
				
				HealthIllnessEvluateResultActivity_.intent(this).answerStr(String.valueOf(evluate.getId())).flag(2).start();
				break;
			case 2://体质辨识
				PhysiqueEvluateResultActivity_.intent(this).answerStr(String.valueOf(evluate.getId())).start();
				break;
			case 3://健康评估
				MedicalReport report=new MedicalReport();
				report.setrVid(evluate.getMemo());
				UserInfo userInfo=new UserInfo();
				userInfo.setUsername("健康评估");
				report.setUserInfo(userInfo);
				HealthRiskEvluateActivity_.intent(this).report(report).start();
				break;
			case 4://报告评估
				MedicalReport report2=new MedicalReport();
				report2.setrVid(evluate.getMemo());
				UserInfo userInfo2=new UserInfo();
				userInfo2.setUsername("报告评估");
				report2.setUserInfo(userInfo2);
				HealthEvaluateReportReslutAcitivity_.intent(this).report(report2).start();
				break;
			case 5://ID-H问卷
				HealthEvaluateIDHResultActivity_.intent(this).id(evluate.getId()).start();
				break;
			default:
				break;
			}
		}else{//delete evluate
			// Selection is a toggle: a second tap on the same row unchecks and removes it. The
			// checked flag is what the adapter draws after notifyDataSetChanged.
			if(selectedEvaluates.contains(evluate)){
				evluate.checked=false;
				selectedEvaluates.remove(evluate);
			}else{
				evluate.checked=true;
				selectedEvaluates.add(evluate);
			}
			userEvaluateAdapter.notifyDataSetChanged();
		}

	}
	
	@Click
	void btnRight(){
		// Entering edit mode marks every loaded row deletable. Leaving it empties the selection
		// and clears both flags on every row, so no stale checks remain.
		if(btnDelete.getVisibility()==View.GONE){
			btnRight.setText("取消");
			btnDelete.setVisibility(View.VISIBLE);
			for (CommonItem vitem : userEvaluateAdapter.getData()) {
				vitem.deletable=true;
			}
		}else{
			btnRight.setText("编辑");
			btnDelete.setVisibility(View.GONE);
			selectedEvaluates.clear();
			for (CommonItem vitem : userEvaluateAdapter.getData()) {
				vitem.deletable=false;
				vitem.checked=false;
			}
		}
		userEvaluateAdapter.notifyDataSetChanged();
	}
	
	@Click
	void btnDelete(){
		// With nothing selected, only a toast is shown and no confirmation dialog opens.
		if(selectedEvaluates.size()==0){
			showToastShort("请至少选中一项");
		}else{
			showDialog("删除确认", "您确定要删除所选的"+selectedEvaluates.size()+"条评估？", "确定", "取消");
		}
	}
	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		super.onPositiveButtonClicked(requestCode);
		// Only request code 0 is handled here. Other codes go no further than the base class.
		if(requestCode==0){
			StringBuilder sBuilder=new StringBuilder();
			for (CommonItem vitem : selectedEvaluates) {
				// Type 2 entries are sent like the others, and deleting one also clears the three
				// physicalEvaluate preferences.
				if(vitem.getType()==2){
					infoFile.physicalEvaluateJson().remove();
					infoFile.physicalEvaluateResult().remove();
					infoFile.physicalEvaluateTime().remove();
				}
				sBuilder.append(vitem.getId()).append(";");
			}
			// Drop the trailing separator, so ids 3 and 7 become "3;7". An empty builder means
			// nothing was selected, so removal finishes locally without a request.
			if(sBuilder.length()>0){
				sBuilder.deleteCharAt(sBuilder.length()-1);
				showLoading("正在删除...");
				dataHelper.deleteEvaluate(sBuilder.toString(),callback);
			}else{
				showToastShort("删除成功！");
				userEvaluateAdapter.getData().removeAll(selectedEvaluates);
				// Rows are removed before btnRight runs because btnRight, still in edit mode,
				// clears selectedEvaluates and switches back to browse mode.
				btnRight();
			}
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is dismissed for every message, including ones that match no
			// case.
			stopLoading();
			Result result = (Result) msg.obj;
			List<CommonItem> mlist;
			switch (msg.what) {
			case R.id.data_userEvaluates:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					mlist=CommonItem.buildUserEvaluate(result.getData());
					// A null or empty list shows the toast only when the adapter holds nothing
					// yet.
					if(mlist==null ||mlist.size()==0){
						if(userEvaluateAdapter.getData().size()==0){
							showToastShort("没有数据！");
						}else{
							userEvaluateAdapter.addAll(mlist);
						}
					}else{
						userEvaluateAdapter.addAll(mlist);
					}
				}else if(result.getStatus()==Result.STATUS_NO_NETWORK){
					warningNoConnect();
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_deleteEvaluate:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					showToastShort("删除成功！");
					// The same removal as the local path. Order matters because btnRight empties
					// the selection.
					userEvaluateAdapter.getData().removeAll(selectedEvaluates);
					btnRight();
				}else{
					warningUnknow(result);
				}
				break;
			default:
				break;
			}
		}

	};
}
