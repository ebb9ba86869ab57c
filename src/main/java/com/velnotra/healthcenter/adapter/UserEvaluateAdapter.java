package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.CommonItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * List adapter over CommonItem rows. The list is only created in initAdapter, so calling any
 * method before injection finishes hits a null list.
 */
@EBean
public class UserEvaluateAdapter extends BaseAdapter {
    List<CommonItem> CommonItems;
    @RootContext
    Context context;

    @AfterInject
    void initAdapter() {
        CommonItems = new ArrayList<CommonItem>();
    }

    /**
     * Appends one item and tells attached views to redraw.
     */
    public void add(CommonItem CommonItem) {
        this.CommonItems.add(CommonItem);
        this.notifyDataSetChanged();
    }

    public void addAll(List<CommonItem> CommonItem) {
        this.CommonItems.addAll(CommonItem);
        this.notifyDataSetChanged();
    }

    /**
     * Invalidated rather than changed, so the list view treats the old data as no longer valid.
     */
    public void clearData() {
        CommonItems.clear();
        this.notifyDataSetInvalidated();
    }

    /**
     * Returns the live backing list. Edits made through it only show after a notify call.
     */
    public List<CommonItem> getData() {
        return CommonItems;
    }

    @Override
    public int getCount() {
        return CommonItems.size();
    }

    @Override
    public CommonItem getItem(int i) {
        return CommonItems.get(i);
    }

    /**
     * Ids are positions, so an item's id shifts when earlier items are added or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserEvaluateItemView itemView;
        // Reuses a recycled row when one is offered. The cast assumes every row passed back was
        // built by this adapter.
        if (view == null) {
            itemView = UserEvaluateItemView_.build(context);
        } else {
            itemView = (UserEvaluateItemView) view;
        }
        itemView.bind(getItem(i));
        return itemView;
    }
}
