/*
 * One row of the report list, inflated from the same item_user_reserve layout as the other rows.
 * After view binding, initView hides the person line and loads the arrow's icon font once. bind
 * shows the user's real name followed by a fixed suffix, plus the examination date, and switches
 * between check flag and arrow by the report's deletable flag.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_user_reserve)
class UserReportItemView extends LinearLayout {

    @ViewById
    TextView tvName, tvPerson, tvTime, tvArrow;
    @ViewById
    CheckedTextView rbFlag;
    /**
     * Kept for asset access when loading the arrow font.
     */
    Context context;

    public UserReportItemView(Context context) {
        super(context);
        this.context = context;
    }

    @AfterViews
    void initView(){
        tvPerson.setVisibility(View.GONE);
        tvArrow.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome.ttf"));
    }

    public void bind(MedicalReport medicalReport) {
        // getUserInfo must return a non-null value, or this line throws.
        tvName.setText(medicalReport.getUserInfo().getRealname() + "体检报告");
        tvTime.setText(medicalReport.getExamineDate());

        // Deletable reports show the flag and hide the arrow; others do the reverse.
        if (medicalReport.deletable) {
            rbFlag.setVisibility(View.VISIBLE);
            tvArrow.setVisibility(View.GONE);
        } else {
            rbFlag.setVisibility(View.GONE);
            tvArrow.setVisibility(View.VISIBLE);
        }

        // Set in both branches because recycled rows would otherwise keep the previous report's
        // checked state.
        if (medicalReport.checked) {
            rbFlag.setChecked(true);
        } else {
            rbFlag.setChecked(false);
        }
    }
}
