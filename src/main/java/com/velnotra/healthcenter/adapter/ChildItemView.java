/*
 * Shows one string in a single-TextView row from item_physi_child. bind sets the string as given,
 * with no null check, and the stored context is not read.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_physi_child)
class ChildItemView extends LinearLayout {

    @ViewById
    TextView tvResult;

    Context context;

    public ChildItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(String data) {
        tvResult.setText(data);
    }
}
