/*
 * Lists the user's reservation records and lets them open one or delete several. initView sets up
 * the list and requests the first page. Every reply comes back through the callback Handler and is
 * routed by msg.what. btnDelete's visibility serves as the edit-mode flag, so it decides whether a
 * row tap opens the detail screen or toggles the row in selectedRecords. A delete goes from
 * btnDelete through a confirmation dialog and onPositiveButtonClicked to the server, after which
 * the callback drops the deleted rows and leaves edit mode.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.UserReserveAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_reserve_list)
public class UserReserveListActivity extends ActivityBase {
	
	@ViewById
	TextView tvTitle;

	@ViewById
	Button btnRight;
	@ViewById
	Button btnDelete;

	@ViewById
	ListView lvContent;

	@Bean
	UserReserveAdapter userReserveAdapter;
	@Bean
	DataHelper dataHelper;

	// 当前页码
	private int pageIndex = 1;
	// 页容量
	private int pageSize =10;
	/**
	 * Records ticked in edit mode, kept in step with each record's checked flag so the adapter's
	 * check marks match this list.
	 */
	List<MedicalRecord> selectedRecords;

	@AfterViews
	void initView() {
		MobclickAgent.onEvent(this, "myOrder");
		tvTitle.setText("我的预约");
		btnRight.setText("编辑");
    	btnRight.setVisibility(View.VISIBLE);
    	lvContent.setAdapter(userReserveAdapter);
    	lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

             MedicalRecord record=userReserveAdapter.getItem(position);
             // Hidden btnDelete means normal mode, so a tap opens the record's detail screen;
             // visible means edit mode, so a tap flips the checked flag and membership in
             // selectedRecords, then redraws.
             if (btnDelete.getVisibility() == View.GONE) {
                 UserReserveDetailActivity_.intent(UserReserveListActivity.this).medicalRecord(record).start();
             } else {
                 if (selectedRecords.contains(record)) {
                     record.checked=false;
                     selectedRecords.remove(record);
                 } else {
                     record.checked=true;
                     selectedRecords.add(record);
                 }
                 userReserveAdapter.notifyDataSetChanged();
             }
                
            }
        });

		selectedRecords = new ArrayList<MedicalRecord>();

		showLoading(null);
		// Requests page pageIndex with pageSize rows, which is page 1 of 10, and the callback
		// appends the reply to the adapter.
		dataHelper.userReserveRecords(pageIndex, pageSize, callback);
	}

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stopped for every reply, because each request path here shows loading before calling
			// DataHelper.
			stopLoading();

			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_userReserveRecords:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					// 请求成功
					List<MedicalRecord> list = MedicalRecord.buildReserveRecords(result.getData());
					// A null parse and an empty list are both treated as no data, and the adapter
					// is left untouched.
					if (list == null || list.size() == 0) {
						showToastShort("没有数据！");
					} else {
						userReserveAdapter.addAll(list);
					}
				} else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
					warningNoConnect();
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_deleteReserveRecord:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					showToastShort("删除成功！");
					// Removes the selected objects from the adapter, then calls btnRight() while
					// btnDelete is visible, which leaves edit mode and clears the selection and
					// flags.
					userReserveAdapter.getData().removeAll(selectedRecords);
					btnRight();
				} else {
					warningUnknow(result);
				}
				break;

			}
		}
	};

	@Click
	void btnRight() {
		// Toggles edit mode. Entering it marks every row deletable; leaving it clears the
		// selection and both flags on every row so no stale ticks remain.
		if (btnDelete.getVisibility() == View.GONE) {
			btnRight.setText("取消");
			btnDelete.setVisibility(View.VISIBLE);
			for (MedicalRecord mr : userReserveAdapter.getData()) {
				mr.deletable = true;
			}
		} else {
			btnRight.setText("编辑");
			btnDelete.setVisibility(View.GONE);
			selectedRecords.clear();
			for (MedicalRecord mr : userReserveAdapter.getData()) {
				mr.deletable = false;
				mr.checked = false;
			}
		}
		userReserveAdapter.notifyDataSetChanged();
	}

	@Click
	void btnDelete() {
		if (selectedRecords.size() == 0) {
			showToastShort("请至少选中一项");
		} else {
			showDialog("删除确认", "您确定要删除所选的" + selectedRecords.size() + "条预约记录？", "确定", "取消");
		}
	}
	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		super.onPositiveButtonClicked(requestCode);

		// Only request code 0 is handled. Order ids are joined with semicolons and the trailing
		// one is removed, so orders 11 and 12 give "11;12".
		if (requestCode == 0) {
			StringBuilder sb = new StringBuilder();
			for (MedicalRecord mr : selectedRecords) {
				sb.append(mr.getOrderId()).append(";");
			}
			sb.deleteCharAt(sb.length() - 1);
			showLoading("正在删除...");
			dataHelper.deleteReserveRecords(sb.toString(), callback);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		showLoading(null);
		// Cleared before reloading because replies are appended, and pageIndex is reset to 1 so
		// the reload starts from the first page.
		userReserveAdapter.clearData();
		pageIndex = 1;
		dataHelper.userReserveRecords(pageIndex, pageSize, callback);
	}
}
