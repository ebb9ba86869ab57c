/*
 * Draws one abnormal indicator as four text lines: name with result and range, explanation,
 * consequences and advice. Its TextViews are injected by the generated subclass, so bind is only
 * usable on a view made with AbnormalIndicatorsExplainItemView_.build.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.AbnormalIndicator;
import com.velnotra.healthcenter.R;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_abnormal_indicator_explain)
class AbnormalIndicatorsExplainItemView extends LinearLayout {

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvExplain;
    @ViewById
    TextView tvConsequence;
    @ViewById
    TextView tvTip;

    /**
     * Kept from the constructor; bind does not read it.
     */
    Context context;

    public AbnormalIndicatorsExplainItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(AbnormalIndicator data) {
        // Each part goes through nullToEmpty, so a null part shows as nothing.
        // Example: place "ALT", result "56", range "0-40" gives "★ALT:56  0-40".
        tvName.setText("\u2605"+StringUtil.nullToEmpty(data.getAbnormalPlace())+":"+StringUtil.nullToEmpty(data.getResult())+"  "+StringUtil.nullToEmpty(data.getRange()));
        // These three lines show the text as given, with no label or prefix added.
        tvExplain.setText(StringUtil.nullToEmpty(data.getExplain()));
        tvConsequence.setText(StringUtil.nullToEmpty(data.getConsequences()));
        tvTip.setText(StringUtil.nullToEmpty(data.getAdvice()));
    }
}
