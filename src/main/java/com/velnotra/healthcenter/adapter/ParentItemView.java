/*
 * Group header for the physical evaluation list. The group label selects a format string resource
 * and a fixed word to fill into it for tvName, plus a matching icon for ivAvatar.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_physi_parent)
class ParentItemView extends LinearLayout {
    @ViewById
    ImageView ivAvatar;
    @ViewById
    TextView tvName;

    Context context;

    ParentItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * parent must be non-null, since equals is called on it. It should be one of the five labels
     * checked below. Any other value sets nothing, so a reused view keeps the text and icon from
     * its previous bind.
     */
    public void bind(String parent) {
        String stringHolder = null;
        if (parent.equals("饮食")) {
            stringHolder = getResources().getString(R.string.data_physical_food);
            // String.format substitutes the second argument into the resource's format string.
            // Each branch pairs its own format resource, word and drawable.
            tvName.setText(String.format(stringHolder, "调养"));
            ivAvatar.setImageResource(R.drawable.physical_food);
        } else if (parent.equals("生活")) {
            stringHolder = getResources().getString(R.string.data_physical_life);
            tvName.setText(String.format(stringHolder, "起居"));
            ivAvatar.setImageResource(R.drawable.physical_life);
        } else if (parent.equals("锻炼")) {
            stringHolder = getResources().getString(R.string.data_physical_sports);
            tvName.setText(String.format(stringHolder, "锻炼"));
            ivAvatar.setImageResource(R.drawable.physical_sports);
        } else if (parent.equals("情志")) {
            stringHolder = getResources().getString(R.string.data_physical_emot);
            tvName.setText(String.format(stringHolder, "调摄"));
            ivAvatar.setImageResource(R.drawable.physical_emotion);
        } else if (parent.equals("药物")) {
            stringHolder = getResources().getString(R.string.data_physical_medical);
            tvName.setText(String.format(stringHolder, "清理"));
            ivAvatar.setImageResource(R.drawable.physical_medical);
        }
    }
}
