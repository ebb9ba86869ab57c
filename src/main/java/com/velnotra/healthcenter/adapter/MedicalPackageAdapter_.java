/*
 * Subclass that sets the adapter's context and creates its list: getInstance_ builds one from the
 * given context and does not use rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class MedicalPackageAdapter_ extends MedicalPackageAdapter {

	private Context context_;

	private MedicalPackageAdapter_(Context context) {
		context_ = context;
		init_();
	}

	public static MedicalPackageAdapter_ getInstance_(Context context, Object rootFragment) {
		return new MedicalPackageAdapter_(context);
	}

	private void init_() {
		context = context_;
		initAdapter();
	}

	/**
	 * Calling initAdapter again swaps in a new, empty list, so every package held before is
	 * dropped.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
