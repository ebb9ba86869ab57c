/*
 * Shows the user's health score on a round progress bar, with a title and ranking sentence chosen
 * by the PKType extra. After the views bind, it requests a health evaluation for the stored vid.
 * The callback parses the result and, when it is non-null, showViews fills in the views.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.Result;
import com.velnotra.view.RoundProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * pk的结果界面
 */
@Deprecated
@EActivity(R.layout.view_risk_header)
public class PKResultActivity extends ActivityBase {

	@ViewById
	RoundProgressBar roundBar;
	@ViewById
	TextView tvEvaluate;
	@Extra
	int PKType;
	@Bean
	DataHelper dataHelper;
	@ViewById
	TextView tvTitle;
	@Pref
	InfoFile_ infoFile;
	// 得到健康数据
	private HealthEvluate healthEvluate;

	private int ranking;

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_healthEvluate:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					healthEvluate = HealthEvluate.buildJsonForEvluate(result
							.getData());
					// A null parse means there is nothing to display, so only a toast is shown and
					// the views stay unchanged.
					if (healthEvluate == null) {
						showToastShort("没有可加项");
					} else {
						showViews();
					}
				} else {
					warningUnknow(result);
				}

				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@AfterViews
	void lodingData() {
		showLoading(null);
		dataHelper.healthEvaluate(infoFile.vid().get(), callback);
	}

	/**
	 * 更新视图
	 */
	private void showViews() {
		// The score is floored to an int for the progress bar, for example 87.6 becomes 87.
		roundBar.setProgress((int) Math.floor(healthEvluate.getScore()));
		// The friends type sets only the title, so tvEvaluate keeps its layout text; peers use the
		// age ranking, city uses the district ranking, and any other PKType leaves both views
		// unchanged.
		switch (PKType) {
		case Constants.TYPE_FRIENDS_PK:
			tvTitle.setText("朋友PK");
			break;
		case Constants.TYPE_PEERS_PK:
			tvTitle.setText("同龄人PK");
			ranking = healthEvluate.getAgeRanking();
			tvEvaluate
					.setText("您的身体状况在同龄人中击败了" + ranking + "%的人群");
			break;
		case Constants.TYPE_CITY_PK:
			tvTitle.setText("同城PK");
			ranking = healthEvluate.getDistinctRanking();
			tvEvaluate
					.setText("根据比较优健康指数，你的健康状况好于同城中" + ranking + "%的体检人群");
			break;
		}
	}

}
