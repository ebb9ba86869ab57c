/*
 * Row view for one MedicalCombo, drawn with the same layout as a medical center row. bind writes
 * the name with its price and the introduction, hides the detail button, shows the arrow and sets
 * the check mark from the combo's checked flag. The btnDetail click handler passes the stored
 * combo to MedicalComboActivity.comboDetail.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalCombo;
import com.velnotra.healthcenter.MedicalComboActivity;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_medical_center)
class MedicalComboItemView extends LinearLayout {
	Context context;
	MedicalCombo combo;
	@ViewById
	TextView tvName;
	@ViewById
	TextView tvAddress;
	@ViewById
	Button btnDetail;
	@ViewById
	TextView tvArrow;
	@ViewById
	CheckedTextView rbFlag;

	public MedicalComboItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(MedicalCombo combo) {
		this.combo = combo;
		// The price is shown with two decimals; for example, name "A" at 199.5 gives "A(￥199.50)".
		tvName.setText(combo.getName() + "(￥"
				+ String.format("%.2f", combo.getPrice()) + ")");
		tvAddress.setText(combo.getIntroduce());
		btnDetail.setVisibility(View.GONE);
		tvArrow.setVisibility(View.VISIBLE);
		if (combo.checked) {
			rbFlag.setChecked(true);
		} else {
			rbFlag.setChecked(false);
		}
	}

	@Click
	void btnDetail() {
		// The cast throws ClassCastException when the view was built from any context other than
		// MedicalComboActivity.
		MedicalComboActivity activity = (MedicalComboActivity) context;
		activity.comboDetail(combo);
	}
}
