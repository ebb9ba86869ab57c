// Stand-in for Baidu location's BDLocation: this machine has no location fix, so every result says so.
package com.baidu.location;

public class BDLocation {
	/** 63：网络异常，没有定位结果 */
	public int getLocType() {
		return 63;
	}

	public String getCity() {
		return null;
	}

	public double getLatitude() {
		return Double.MIN_VALUE;
	}

	public double getLongitude() {
		return Double.MIN_VALUE;
	}
}
