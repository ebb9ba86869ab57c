/*
 * Shows one string in the tvName view of the item_evluate_abnormal row. bind turns a null string
 * into an empty one, and the stored context field is not read by bind.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.healthcenter.R;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_evluate_abnormal)
class EvluateAbnormalItemView extends LinearLayout {

    @ViewById
    TextView tvName;

    Context context;

    public EvluateAbnormalItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(String data) {
        tvName.setText(StringUtil.nullToEmpty(data));
    }
}
