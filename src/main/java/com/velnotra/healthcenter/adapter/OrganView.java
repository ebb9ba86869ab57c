/*
 * Row view for one evaluated health indicator. It shows the name, normal range and result, plus a
 * right-side trend icon chosen by the indicator's flag.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_health_riskdetail_item)
class OrganView extends LinearLayout {
    @ViewById
    TextView tvTarget;
    @ViewById
    TextView tvNarmalVal;
    @ViewById
    TextView tvResult;
    Context context;

    public OrganView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(HealthEvluate.ItemEvluate itemEvluate) {
        tvTarget.setText(itemEvluate.getName());
        tvNarmalVal.setText(itemEvluate.getRange());
        // Concatenating with "" turns the result into text whatever its type.
        tvResult.setText("" + itemEvluate.getResult());
        // Flag 0 clears any icon, which matters when a row is reused. Flag 1 shows target_up. Any
        // other value, such as 2 or -1, shows target_down.
        if (itemEvluate.getFlag() == 0) {
            tvResult.setCompoundDrawables(null, null, null, null);
        } else if (itemEvluate.getFlag() == 1) {
            Drawable pic = getResources().getDrawable(R.drawable.target_up);
            // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
            // with the drawable's existing bounds.
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
            tvResult.setCompoundDrawables(null, null, pic, null);
        } else {
            Drawable pic = getResources().getDrawable(R.drawable.target_down);
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
            tvResult.setCompoundDrawables(null, null, pic, null);
        }
    }
}
