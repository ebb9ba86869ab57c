/*
 * Row from view_user_health_item that shows a CombItem, putting its title in tvName and its name
 * in tvResult.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.CombItem;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_user_health_item)
class UserinfoView extends LinearLayout {

    @ViewById
    TextView tvName, tvResult;

    Context context;

    public UserinfoView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The item's title serves as the label and its name as the shown result.
     */
    public void bind(CombItem item) {
        tvName.setText(item.getTitle());
        tvResult.setText(item.getName());
    }
}
