/*
 * One row of the evaluation list, inflated from item_user_reserve. After its views are bound,
 * initView hides the person line and loads the icon font once. bind then fills name and time, and
 * shows either the check flag or the arrow depending on whether the item is deletable.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.CommonItem;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_user_reserve)
class UserEvaluateItemView extends LinearLayout {
    @ViewById
    CheckedTextView rbFlag;
    @ViewById
    TextView tvName, tvPerson, tvTime, tvArrow;
    /**
     * Kept for asset access, since the arrow font is loaded from the app's assets.
     */
    Context context;

    public UserEvaluateItemView(Context context) {

        super(context);
        this.context = context;
    }

    @AfterViews
    void initView() {
        tvPerson.setVisibility(View.GONE);
        tvArrow.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome.ttf"));
    }

    public void bind(CommonItem commonItem) {
        tvName.setText(commonItem.getName());
        tvTime.setText(commonItem.getTime());

        // Deletable rows show the flag and hide the arrow; others do the reverse, so exactly one
        // is visible.
        if (commonItem.deletable) {
            rbFlag.setVisibility(View.VISIBLE);
            tvArrow.setVisibility(View.GONE);
        } else {
            rbFlag.setVisibility(View.GONE);
            tvArrow.setVisibility(View.VISIBLE);
        }

        // Set in both branches because rows are recycled; otherwise a reused row could keep the
        // previous item's checked state.
        if (commonItem.checked) {
            rbFlag.setChecked(true);
        } else {
            rbFlag.setChecked(false);
        }
    }

}
