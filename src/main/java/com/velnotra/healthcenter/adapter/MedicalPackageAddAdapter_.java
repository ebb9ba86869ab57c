/*
 * Subclass that sets the adapter's context and creates its list: getInstance_ builds one from the
 * given context and does not use rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class MedicalPackageAddAdapter_ extends MedicalPackageAddAdapter {

	private Context context_;

	private MedicalPackageAddAdapter_(Context context) {
		context_ = context;
		init_();
	}

	public static MedicalPackageAddAdapter_ getInstance_(Context context, Object rootFragment) {
		return new MedicalPackageAddAdapter_(context);
	}

	private void init_() {
		context = context_;
		initAdapter();
	}

	/**
	 * Calling initAdapter again swaps in a new, empty list, so every package added before is
	 * discarded.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
