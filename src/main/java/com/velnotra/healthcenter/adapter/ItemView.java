/*
 * Row view for one measured item of a MedicalReport: bind copies the item's name, result and
 * reference range into three injected TextViews.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_health_examine_val_item)
class ItemView extends LinearLayout {
	private Context context;
	@ViewById
	LinearLayout llDoctor;
	@ViewById
	TextView tvName;
	@ViewById
	TextView tvResult;
	@ViewById
	TextView tvRange;
	private MedicalReport.Items item;

	public ItemView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Reads the argument directly without storing it. Overwriting all three texts on every call
	 * keeps a reused row from showing stale values.
	 */
	public void bind(MedicalReport.Items items) {
		tvName.setText(items.getIname());
		tvResult.setText(items.getIresult());
		tvRange.setText(items.getIrange());
	}
}
