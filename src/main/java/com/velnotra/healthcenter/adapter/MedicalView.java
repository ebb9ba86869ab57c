/*
 * Row view that shows one combined report item as two text lines: bindView puts the report title
 * in tvName and the report result in tvNarmalVal.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.CombItem;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_medical_view)
class MedicalView extends LinearLayout {
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvNarmalVal;
    private Context context;

    public MedicalView(Context context) {
        super(context);
        this.context = context;
    }

    public void bindView(CombItem combItem) {
        tvName.setText(combItem.getReportTitle());
        tvNarmalVal.setText(combItem.getReportResult());
    }

}
