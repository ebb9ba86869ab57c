/*
 * Lists risk questionnaire items, one QuestionItemView per row. The public map is shared by
 * reference with every row, and a row shows as checked when the map holds a value for its
 * position, so callers tick or untick answers by changing the map and then refreshing. addData
 * replaces the items but leaves the map as it is, and clear() empties the map without touching the
 * items.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.RiskHealthEvluate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RiskEvluateAdapter extends BaseAdapter {
    @RootContext
    Context mContext;
    private List<RiskHealthEvluate.QuestItem> questItems;
    public Map<Integer,Integer> map = new HashMap<>();
    @AfterInject
    void initAdaper() {
        questItems = new ArrayList<>();
    }

    public void addData(List<RiskHealthEvluate.QuestItem> items) {
        if (questItems != null) {
            questItems.clear();
        }
        questItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear(){
        map.clear();
    }

    /**
     * Returns the live list, so changes a caller makes show up in the adapter.
     */
    public List<RiskHealthEvluate.QuestItem> getData(){
        return questItems;
    }

    @Override
    public int getCount() {
        return questItems == null ? 0 : questItems.size();
    }

    @Override
    public RiskHealthEvluate.QuestItem getItem(int i) {
        return questItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        QuestionItemView questionItemView;
        if (view == null) {
            questionItemView = QuestionItemView_.build(mContext);
        } else {
            questionItemView = (QuestionItemView) view;
        }
        questionItemView.bind(getItem(i),i,map);
        return questionItemView;
    }
}
