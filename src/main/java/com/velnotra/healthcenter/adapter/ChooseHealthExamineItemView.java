/*
 * Draws one examine item as its name and result, with a check icon visible only in choose mode.
 * The icon picture follows the item's selected flag on every bind, even while hidden. So the right
 * state shows as soon as choose mode is turned on and rows are redrawn.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_choose_health_examine)
class ChooseHealthExamineItemView extends LinearLayout {

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvResult;

    @ViewById
    ImageView ivCheck;

    @ViewById
    LinearLayout llContent;

    Context context;

    public ChooseHealthExamineItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(MedicalReport.Items data,boolean isChooseMode) {
        tvName.setText(data.getIname());
        tvResult.setText(data.getIresult());
        ivCheck.setVisibility(isChooseMode?View.VISIBLE:View.GONE);
        ivCheck.setImageResource(data.isSelected() ? R.drawable.list_child_sel_chech : R.drawable.list_child_sel_nocheck);
    }
}
