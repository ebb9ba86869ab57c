/*
 * Feeds a list of AbnormalIndicator rows to a list view, each drawn by an
 * AbnormalIndicatorsExplainItemView. The list is created in initAdapter, which the generated
 * AbnormalIndicatorsExplainAdapter_ calls after setting context, so no method works before that.
 * add and addAll append and refresh, and clearData empties and invalidates.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.AbnormalIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AbnormalIndicatorsExplainAdapter extends BaseAdapter {

    @RootContext
    Context context;
    /**
     * This is a live list: getData returns it as is, so a caller's edits skip the change
     * notification until something else refreshes the view.
     */
    List<AbnormalIndicator> datas;

    @AfterInject
    void initAdapter() {
        datas = new ArrayList<AbnormalIndicator>();
    }

    public void add(AbnormalIndicator data) {
        datas.add(data);
        notifyDataSetChanged();
    }

    public void addAll(List<AbnormalIndicator> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetInvalidated();
    }

    public List<AbnormalIndicator> getData() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AbnormalIndicator getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbnormalIndicatorsExplainItemView view;
        // A recycled convertView is cast straight to the item view, so the list must only hold
        // views this adapter built.
        if (convertView == null) {
            view = AbnormalIndicatorsExplainItemView_.build(context);
        } else {
            view = (AbnormalIndicatorsExplainItemView) convertView;
        }

        view.bind(getItem(position));
        return view;
    }

}
