/*
 * Subclass that sets the adapter's context and creates its list: getInstance_ builds one from the
 * given context and does not use rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class MedicalCenterAdapter_ extends MedicalCenterAdapter {

	private Context context_;

	private MedicalCenterAdapter_(Context context) {
		context_ = context;
		init_();
	}

	public static MedicalCenterAdapter_ getInstance_(Context context, Object rootFragment) {
		return new MedicalCenterAdapter_(context);
	}

	private void init_() {
		context = context_;
		initAdapter();
	}

	/**
	 * Runs initAdapter again, which replaces the list with an empty one, so all centers added
	 * earlier are dropped.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
