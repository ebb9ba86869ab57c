/*
 * Row view for one examination entry of a MedicalReport: bind puts the entry's category in tvTitle
 * and the doctor's name, after a "医生:" prefix, in tvDoctor.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_health_examie_item)
class HealthExtamineView extends LinearLayout {

	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvDoctor;

	Context context;

	public HealthExtamineView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Each call overwrites both texts, so a reused row keeps nothing from an earlier entry.
	 */
	public void bind(MedicalReport.Extmine extmine) {
		tvTitle.setText(extmine.getEcategory());
		tvDoctor.setText("医生:" + extmine.getEdoctor());

	}

}
