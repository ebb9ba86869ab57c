/*
 * Row view for one news channel. It shows the title, the keywords with a fixed placeholder when
 * they are blank, and a subscription label on rbFlag whose text and color follow the item's
 * checked flag.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalNews;
import com.velnotra.healthcenter.R;
import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news_channel)
class NewsChannelItemView extends LinearLayout {

    Context context;
    @ViewById
    CheckedTextView rbFlag;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvContent;

    public NewsChannelItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(MedicalNews module) {
        tvTitle.setText(module.getTitle());
        tvContent.setText(StringUtil.isBlank(module.getKeywords()) ? "暂无" : module.getKeywords());
        // Checked items get the subscribed label in the disable color, unchecked ones the
        // subscribe label in green_deep. Both branches set text and color, so a reused row keeps
        // no stale state.
        if (module.checked) {
            rbFlag.setText("已订阅");
            rbFlag.setTextColor(context.getResources().getColor(R.color.disable));
        } else {
            rbFlag.setText("订阅");
            rbFlag.setTextColor(context.getResources().getColor(R.color.green_deep));
        }
    }

}
