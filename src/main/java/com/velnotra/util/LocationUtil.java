/*
 * Wraps a Baidu LocationClient that the constructor configures once for GPS, bd09ll coordinates
 * and address lookup. Results go to the listener registered there; startLocate and stopLocate only
 * switch the client on and off.
 */
package com.velnotra.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：带地址信息（城市），bd09ll 坐标。
 */
public class LocationUtil {

	private final LocationClient locationClient;

	public LocationUtil(Context context, BDLocationListener listener) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	public void startLocate() {
		locationClient.start();
	}

	/** 可重复调用 */
	public void stopLocate() {
		// Checking isStarted lets stopLocate be called when the client was never started or is
		// already stopped.
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
	}
}
