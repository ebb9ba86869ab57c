/*
 * Shows one medical center on a Baidu map. initView centres the map on the latitude/longitude
 * extras at zoom 14 and adds a marker and a rotated name label. The right button opens an action
 * sheet offering three route modes. The MapView's lifecycle is driven from the activity's resume,
 * pause and destroy callbacks.
 */
package com.velnotra.healthcenter;

import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baoyz.actionsheet.ActionSheet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_medical_map)
public class MedicalMapActivity extends ActivityBase {
	@ViewById
	TextView tvTitle,tvName,tvAddress;
	@ViewById
	Button btnRight;
	
	@ViewById
	MapView bmapView;
	private BaiduMap baiduMap;
	
	@Extra
	String medicalCenterName,medicalCenterAddress;
	@Extra
	double medicalCenterLat,medicalCenterLng;
	
	@AfterViews
	void initView(){
		tvTitle.setText("查看地图");
		tvName.setText(medicalCenterName);
		btnRight.setText("路线规划");
		tvAddress.setText(medicalCenterAddress);
		
		baiduMap = bmapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		// The same point is used for the map centre, the marker and the text label.
		LatLng centerPoint = new LatLng(medicalCenterLat, medicalCenterLng);	//设置地图中心点
		MapStatus mapStatus = new MapStatus.Builder()
					.target(centerPoint)
					.zoom(14.0f)
					.build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);
		OverlayOptions option = new MarkerOptions().position(centerPoint).icon(bitmap);
		
		// Colours are ARGB ints: 0xAAFFFF00 is a semi-transparent yellow background and 0xFFFF00FF
		// is opaque magenta text; the label is rotated -30 degrees.
		OverlayOptions textOption = new TextOptions().bgColor(0xAAFFFF00).fontSize(24).fontColor(0xFFFF00FF)
		.text(medicalCenterName).rotate(-30).position(new LatLng(medicalCenterLat, medicalCenterLng));
		
		
		baiduMap.addOverlay(option);
		baiduMap.addOverlay(textOption);
	}
	
	@Click
	void btnRight() {
		// The theme is applied to the activity just before the sheet is built, so the sheet picks
		// up that style.
		setTheme(R.style.ActionSheetStyleIOS7);
		// Indexes reported to onOtherButtonClick follow the title order: 0 driving, 1 transit, 2
		// walking.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles("驾车","公交","步行")
			.setCancelableOnTouchOutside(true)
			.setListener(actionSheetListener).show();
	}
	
	private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
 		@Override
 		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
 	
 		}	

 		@Override
 		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
 		}
 	};
 	 
 	@Override
    protected void onResume() {
        // Each callback calls super first and then forwards the same step to the MapView, which
        // needs every lifecycle change to manage its map.
        super.onResume();
        //在activity执行onResume时执行bmapView.onResume()，实现地图生命周期管理
        bmapView.onResume();
}
 	@Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行bmapView.onPause()，实现地图生命周期管理
        bmapView.onPause();
}
 	
 	@Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行bmapView.onDestroy()，实现地图生命周期管理
        bmapView.onDestroy();
}
}
