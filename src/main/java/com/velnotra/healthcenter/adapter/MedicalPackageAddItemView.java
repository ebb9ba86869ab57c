/*
 * Row view for one MedicalPackage in a text-with-arrow layout: bind writes the name, the price in
 * whole yuan and the introduction, hides the arrow and sets the check mark from the package's
 * checked flag.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalPackage;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_text_with_arrow)
class MedicalPackageAddItemView extends LinearLayout {
	Context context;
	@ViewById
	TextView tvName;
	@ViewById
	TextView tvPrice;
	@ViewById
	TextView tvInformation;
	@ViewById
	TextView tvArrow;
	@ViewById
	CheckedTextView rbFlag;

	public MedicalPackageAddItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(MedicalPackage medicalPackage) {
		tvName.setText(medicalPackage.getName());
		// The (int) cast drops any fractional part; for example, 199.9 shows as "199元".
		tvPrice.setText((int) medicalPackage.getPrice() + "元");
		tvInformation.setText(medicalPackage.getIntroduce());
		tvArrow.setVisibility(View.GONE);
		// Both branches set the check state, so a reused row never keeps the mark from the package
		// it showed before.
		if (medicalPackage.checked) {
			rbFlag.setChecked(true);
		} else {
			rbFlag.setChecked(false);
		}
	}

}
