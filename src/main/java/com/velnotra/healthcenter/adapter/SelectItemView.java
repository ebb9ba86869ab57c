/*
 * Row view inflated from item_physique_question. bind writes the entry's title and checks
 * rbEvluate when the evluate map holds a value for this row's position.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.PhysicalEvluate;
import com.velnotra.healthcenter.R;

import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_physique_question)
class SelectItemView extends LinearLayout {

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvResult;
    @ViewById
    CheckedTextView rbEvluate;
    Context context = null;

    public SelectItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(PhysicalEvluate data, int position, Map<Integer, Integer> evluate) {
        tvName.setText(data.getTitle());
        // Only presence counts. Any non-null value checks the box, and a missing key or null value
        // leaves it unchecked. The map is keyed by row position, so its keys must match list
        // positions.
        rbEvluate.setChecked(evluate.get(position)!=null);
    }

}
