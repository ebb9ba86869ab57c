/*
 * Searches for places matching a fixed query in a city, using the installed map app if possible
 * and a web page otherwise. When the city extra equals the R.string.locate text, the city first
 * comes from the Baidu location SDK. locationListener receives that fix, stops locating, trims the
 * city name and either reports failure or shows the search. Otherwise the given city is searched
 * at once. Both outcomes of the fix, and the direct path, end with finish().
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.velnotra.util.CommUtil;
import com.velnotra.util.LocationUtil;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class LocateActivity extends ActivityBase {
	@Extra
	String city;
	
	private LocationUtil locationUtil;
	
	/**
	 * Handles a location fix. It stops locating before anything else, so onStop finds nothing left
	 * running.
	 */
	private BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			locationUtil.stopLocate();
			String city = location.getCity();
			CommUtil.logI("Test", "onReceiveLocation called ,city:" + city);
			// Guarded by isNotBlank, so substring never runs on an empty name. A value like "杭州市"
			// becomes "杭州" before it is used as the search region.
			if (StringUtil.isNotBlank(city) && city.substring(city.length() - 1).equals("市")) {
				city = city.substring(0, city.length()-1);
			}
			// A blank city after trimming counts as a failed fix: a toast is shown and the screen
			// closes without searching.
			if (StringUtil.isBlank(city)) {
				showToastLong("定位失败，请确认开启定位功能!");
				finish();
			} else {
				showResultByBaiduMap(city);
			}
			
		}
		
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The special value equal to R.string.locate means "use my current position" rather than a
        // named city.
        if (getString(R.string.locate).equals(city)) {
        	showLoading("正在定位...");
        	locationUtil = new LocationUtil(getApplicationContext(), locationListener);
        	locationUtil.startLocate();
        } else {
        	showResultByBaiduMap(city);
        }
        
    }
	
	private void showResultByBaiduMap(String city) {
		// Intent.getIntent parses the intent: URI for the map app package. If parsing or
		// startActivity throws (for example no app handles it), the catch opens the equivalent web
		// search instead.
		try {
			CommUtil.logI("Test", "showResultByBaiduMap called ,city:" + city);
			Intent intent = Intent.getIntent("intent://map/place/search?query=美年体检&region=" + city + "&src=优健康#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			startActivity(intent);
		} catch (Exception e) {
			String url = "http://api.map.baidu.com/place/search?query=美年体检&region=" + city + "&output=html&src=优健康";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
		// Runs after either branch, so this screen never stays open once a search has been
		// launched.
		finish();
	}
	
	@Override
	protected void onStop() {
		// locationUtil is only created on the locate path, hence the null check.
		if (locationUtil != null) {
			locationUtil.stopLocate();
		}
		
		super.onStop();
	}
	
}
