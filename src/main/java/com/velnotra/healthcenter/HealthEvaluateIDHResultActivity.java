/*
 * Fetches one IHD risk evaluation for the id extra and shows its score, rank text, description and
 * advice. initData sends the request with the id as a string. The callback Handler parses the
 * reply and calls initView to fill the views.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.IHDEvluateEntity;
import com.velnotra.data.entity.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ihdeval_result)
public class HealthEvaluateIDHResultActivity extends ActivityBase {

	@Bean
	DataHelper dataHelper;
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvIHDRank;
	@ViewById
	TextView tvContryRank;
	@ViewById
	TextView tvIHDrankdesc;
	@ViewById
	TextView tvIHDAdvice;
	@Extra
	int id;

	private IHDEvluateEntity evluateEntity;

	@SuppressLint("HandlerLeak")
		Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Result rs = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_getRiskReportForID:
				// Loading stops on both branches; on failure a toast appears and the views keep
				// their layout text.
				if (rs.getStatus() == Result.STATUS_SUCCESS) {
					stopLoading();
					evluateEntity = IHDEvluateEntity.buildIHDEvluate(rs.getData());
					initView();
				} else {
					stopLoading();
					Toast.makeText(HealthEvaluateIDHResultActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@AfterViews
	void initData() {
		tvTitle.setText("IHD风险评估");
		showLoading(null);
		dataHelper.healthEvaluteForID(id + "", callback);
	}

	public void initView(){
		tvIHDRank.setText(evluateEntity.getScrore()+"");
		// The same score shows unformatted in tvIHDRank and formatted into risk_idh_rank here.
		tvContryRank.setText(String .format(getResources().getString(R.string.risk_idh_rank) , evluateEntity.getScrore()));
		tvIHDAdvice.setText(evluateEntity.getSummary());
		tvIHDrankdesc.setText(evluateEntity.getDesc());
	}
}
