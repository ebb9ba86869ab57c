/*
 * Fetches the user's health evaluation for the stored vid and shows a PK title and a colored
 * ranking sentence in a custom font, chosen by the PKType extra. The request starts when the views
 * bind. The callback builds healthEvluate and, when it is non-null, calls initView to render it.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.rotation_view)
public class PKResultActivity1 extends ActivityBase {

	@Extra
	int PKType;
	@Bean
	DataHelper dataHelper;
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvPKreslut;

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
					if (healthEvluate == null) {
						showToastShort("没有可加项");
					} else {
						initView();
					}
				} else {
					warningUnknow(result);
				}

				break;
			}
		}

	};

	@AfterViews
	void loadingData() {
		// Unlike the other screens, no loading indicator is shown before this request.
		dataHelper.healthEvaluate(infoFile.vid().get(), callback);
	}

	/**
	 * initView is called only from the callback after healthEvluate has been set to a non-null
	 * value.
	 */
	void initView() {
		// 更改字体

		Typeface fromAsset = Typeface.createFromAsset(getAssets(),
				"cnxingkai.ttf");
		tvPKreslut.setTypeface(fromAsset);

		switch (PKType) {
		case Constants.TYPE_FRIENDS_PK:
			tvTitle.setText("朋友PK");
			break;
		case Constants.TYPE_PEERS_PK:
			tvTitle.setText("同龄人PK");
			ranking = healthEvluate.getAgeRanking();
			// The text is set in a Runnable posted to getHandler(), so it runs later and reads the
			// ranking field at that time; Html.fromHtml turns the font color tags into red spans.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					tvPKreslut
							.setText(Html
									.fromHtml("哇哦，英雄，您在<font color='#FF0000'>优健康</font>上使用同龄人PK的健康分数打败了<font color='#FF0000'>"
											+ ranking + "</font>个同龄人~"));
					tvPKreslut.invalidate();
				}
			});
			break;
		// The city sentence also appends the province from the same evaluation after the count.
		case Constants.TYPE_CITY_PK:
			tvTitle.setText("同城PK");
			ranking = healthEvluate.getDistinctRanking();
			getHandler().post(new Runnable() {
				@Override
				public void run() {

					tvPKreslut
							.setText(Html
									.fromHtml("哇哦，英雄，您在<font color='#FF0000'>优健康</font>上使用同城人PK的健康分数打败了<font color='#FF0000'>"
											+ ranking
											+ "</font>个"
											+ healthEvluate.getProvince()
											+ "人~"));
					tvPKreslut.invalidate();
				}
			});
			break;
		}
	}
}
