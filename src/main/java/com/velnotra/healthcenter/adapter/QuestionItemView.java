/*
 * Row view for a risk question: bind shows the item's title and ticks the checkbox when the shared
 * map holds a non-null value for the row position i, so the checked state follows the map, not the
 * view.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.RiskHealthEvluate;
import com.velnotra.healthcenter.R;

import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_question_item)
class QuestionItemView extends LinearLayout{

    @ViewById
    TextView tvName;
    @ViewById
    CheckedTextView rbEvluate;
    Context context;

    public QuestionItemView(Context context) {
        super(context);
        this.context=context;
    }

    public void bind(RiskHealthEvluate.QuestItem item,int i,Map<Integer,Integer> map){
        tvName.setText(item.getTitle());
        rbEvluate.setChecked(map.get(i)!=null);
    }
}
