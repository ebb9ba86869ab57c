/*
 * One row of the reservation list, inflated from item_user_reserve. There is no after-views step,
 * so bind does all setup: center name, person and reservation date with fixed prefixes, and the
 * flag or arrow by the deletable flag. Unlike the other rows, the person line stays visible.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_user_reserve)
class UserReserveItemView extends LinearLayout {
    @ViewById
    TextView tvName, tvPerson, tvTime, tvArrow;
    @ViewById
    CheckedTextView rbFlag;
    /**
     * Holds the last record bound to this row.
     */
    MedicalRecord record;
    Context context;

    public UserReserveItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(MedicalRecord record) {
        this.record = record;
        // getMedicalCenter and getUserInfo must be non-null, or binding throws.
        tvName.setText(record.getMedicalCenter().getName());
        tvPerson.setText("体检人：" + record.getUserInfo().getRealname());
        tvTime.setText("体检时间：" + record.getReserveDate());

        if (record.deletable) {
            rbFlag.setVisibility(View.VISIBLE);
            tvArrow.setVisibility(View.GONE);
        } else {
            rbFlag.setVisibility(View.GONE);
            // The font is created from assets on each bind of a non-deletable row, not once per
            // view.
            tvArrow.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome.ttf"));
            tvArrow.setVisibility(View.VISIBLE);
        }

        // Set in both branches because recycled rows would otherwise keep the previous record's
        // checked state.
        if (record.checked) {
            rbFlag.setChecked(true);
        } else {
            rbFlag.setChecked(false);
        }
    }

}
