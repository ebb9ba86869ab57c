/*
 * Inflates the view_menu_bar layout, adds it as a full-width, wrap-height child, and makes this
 * bar the checked-change listener of its rg_menu_bar radio group. A checked change does nothing
 * except register that same listener again.
 */
package com.velnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.velnotra.healthcenter.R;

public class MenuBar extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private Context context;

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LinearLayout llMenuBar = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_menu_bar,null);
        addView(llMenuBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RadioGroup rgMenuBar = (RadioGroup)llMenuBar.findViewById(R.id.rg_menu_bar);
        setCheckedItemAndListener(rgMenuBar);
    }

    private void setCheckedItemAndListener(RadioGroup radioGroup) {
        // Clearing the listener and then setting it leaves this instance as the radio group's
        // listener, both at init time and after each checked change.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.setOnCheckedChangeListener(this);

    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {

        setCheckedItemAndListener(group);
    }
}
