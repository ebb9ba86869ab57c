/*
 * Holds the SnsInfo entries for a feed list and draws each one with a new or recycled SnsItemView.
 * addAll appends entries, refreshAll replaces them and clearData empties the list, and each of
 * them tells the list to redraw. getData returns the live list, so changes made through it show
 * only after a notify call.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.SnsInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SnsAdapter extends BaseAdapter {

    @RootContext
    Context context;
    List<SnsInfo> snsInfos;

    @AfterInject
    void initAdapter() {
        snsInfos = new ArrayList<>();
    }

    public void addAll(List<SnsInfo> datas) {
        snsInfos.addAll(datas);
        notifyDataSetChanged();
    }

    public void refreshAll(List<SnsInfo> datas) {
        snsInfos.clear();
        snsInfos.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        snsInfos.clear();
        // notifyDataSetInvalidated tells the list that its data is no longer valid, not merely
        // changed.
        notifyDataSetInvalidated();
    }


    public List<SnsInfo> getData() {
        return snsInfos;
    }

    @Override
    public int getCount() {
        return snsInfos == null ? 0 : snsInfos.size();
    }

    @Override
    public SnsInfo getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return position < snsInfos.size() ? snsInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SnsItemView itemView;
        if (convertView == null) {
            itemView = SnsItemView_.build(context);
        } else {
            itemView = (SnsItemView) convertView;
        }
        itemView.bind(getItem(position));
        return itemView;
    }

}
