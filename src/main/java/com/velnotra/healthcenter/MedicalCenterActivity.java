/*
 * Shows the medical centers for a city, fetched through dataHelper, and lets the user pick one.
 * Results arrive through the callback Handler, which fills the adapter. The selection is kept both
 * in lastPosition and in each item's checked flag. btnNext either returns the chosen center to the
 * caller, in choose-place mode, or stores it in medicalRecord and moves on to the combo or package
 * screen.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalCenter;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.MedicalCenterAdapter;
import com.velnotra.util.LocationUtil;
import com.velnotra.util.StringUtil;

import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_medical_center)
public class MedicalCenterActivity extends ActivityBase {

	@Bean
	MedicalCenterAdapter medicalCenterAdapter;
	@Bean
	DataHelper dataHelper;

	@ViewById
	Button btnNext;
	@ViewById
	Button btnRight;
	@ViewById
	ListView lvContent;
	@ViewById
	TextView tvTitle;

	/**
	 * When medicalRecord is absent, the query sends an empty examine number.
	 */
	@Extra
	MedicalRecord medicalRecord;
	@Extra
	boolean isEnterForChoosePlace = false;
	@Extra
	String city = "上海";// 城市

	/**
	 * -1 means nothing is selected; btnNext refuses to continue in that state.
	 */
	int lastPosition = -1;// 上次点击得位置
	private static final int REQUEST_SECLECT_CITY = 1;// 请求选择城市

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Loading is stopped for every message, before msg.what is examined.
			stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_medicalCentersByCity:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					List<MedicalCenter> list = MedicalCenter.buildArray(result.getData());
					if (list != null && list.size() != 0) {
						// A single result is marked checked and lastPosition is set to 0, so
						// btnNext works without a tap.
						if (list.size() == 1) {// 只有一个体检中心，就默认选中
							list.get(0).checked = true;
							lastPosition = 0;
						}else if(!isEnterForChoosePlace){
						}
						medicalCenterAdapter.addAll(list);
					} else {
						showToastLong("没有您公司所支持的体检中心，请切换城市！");
					}
				} else {
					// Failures split into a no-network warning and a generic warning built from
					// the result.
					if (result.getStatus() == Result.STATUS_NO_NETWORK) {
						warningNoConnect();
					} else {
						warningUnknow(result);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	private BDLocation lastLocation;
	private LocationUtil locationUtil;

	@AfterViews
	void initView() {
		tvTitle.setText("体检中心");
		btnRight.setVisibility(View.INVISIBLE);
		
		if (isEnterForChoosePlace) {
			btnNext.setText(R.string.ok);
		}
		lvContent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvContent.setAdapter(medicalCenterAdapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The first tap checks its row. A tap on a different row unchecks the previous row
				// and checks the new one. Tapping the already selected row changes nothing, so a
				// selection cannot be cleared.
				if (lastPosition == -1) {
					medicalCenterAdapter.getData().get(position).checked = true;
					medicalCenterAdapter.notifyDataSetChanged();
					lastPosition = position;
				} else if (lastPosition != position) {
					medicalCenterAdapter.getData().get(lastPosition).checked = false;
					medicalCenterAdapter.getData().get(position).checked = true;
					medicalCenterAdapter.notifyDataSetChanged();
					lastPosition = position;
				}
			}
		});

		showLoading(null);
		getMedicalCentersByCity();
	}
	

	@Click
	void btnNext() {
		if (lastPosition == -1) {
			showToastShort("请选择体检中心");
		} else {
			MedicalCenter medicalCenter = medicalCenterAdapter.getData().get(lastPosition);
			if (isEnterForChoosePlace) {
				// The caller reads the chosen center from the "common_data_key" extra.
				setResult(RESULT_OK,new Intent().putExtra("common_data_key", medicalCenter));
				finish();
			} else {
				medicalRecord.setMedicalCenter(medicalCenter);
				// A blank examine number leads to the combo screen, and a non-blank one to the
				// package screen.
				if (StringUtil.isTrimBlank(medicalRecord.getExamineNo())) {
					MedicalComboActivity_.intent(this).medicalRecord(medicalRecord).start();
				} else {
					MedicalPackageActivity_.intent(this).medicalRecord(medicalRecord).start();
				}
			}
		}
	}

	private Comparator<MedicalCenter> distanceComparator = new Comparator<MedicalCenter>() {

		@Override
		public int compare(MedicalCenter lhs, MedicalCenter rhs) {
			// Each comparison measures both centers' distance in meters from lastLocation, which
			// must be set, and writes it into their distance fields. The result is the difference,
			// e.g. 1200 - 800 = 400, which sorts the nearer center first.
			LatLng latLngLhs = new LatLng(lhs.getLatitude(), lhs.getLongitude());// lhs location
			LatLng latLngRhs = new LatLng(rhs.getLatitude(), rhs.getLongitude());// rhs location
			LatLng latLngCurr = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());// curr location
			lhs.distance = (int) DistanceUtil.getDistance(latLngCurr,latLngLhs);
			rhs.distance = (int) DistanceUtil.getDistance(latLngCurr,latLngRhs);
			return lhs.distance - rhs.distance;
		}
	};

	private void getMedicalCentersByCity() {
		dataHelper.medicalCentersByCity(medicalRecord==null?"":medicalRecord.getExamineNo(), city, callback);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
