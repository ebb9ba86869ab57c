/*
 * Subclass that sets the adapter's context and creates its list: getInstance_ builds one from the
 * given context and does not use rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class MedicalComboAdapter_ extends MedicalComboAdapter {

	private Context context_;

	private MedicalComboAdapter_(Context context) {
		context_ = context;
		init_();
	}

	public static MedicalComboAdapter_ getInstance_(Context context, Object rootFragment) {
		return new MedicalComboAdapter_(context);
	}

	private void init_() {
		context = context_;
		initAdapter();
	}

	/**
	 * Calling initAdapter again replaces the list with an empty one, which drops every combo added
	 * before.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
