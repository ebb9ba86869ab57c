/*
 * Backs a list view with CommonItem rows: callers append single items or whole lists, or clear
 * everything, and each change notifies the attached list so it redraws. getView turns a position
 * into a row view bound to the item at that index, reusing rows the list hands back. The context
 * that row views are built with is injected before initAdapter creates the empty list.
 */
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

@EBean
public class UserEvaluateAdapter extends BaseAdapter {
    /**
     * Null until initAdapter runs; the subclass constructor calls it, so instances from
     * getInstance_ start with an empty list.
     */
    List<CommonItem> commonItems;
    @RootContext
    Context context;

    @AfterInject
    void initAdapter() {
        commonItems = new ArrayList<CommonItem>();
    }

    public void add(CommonItem commonItem) {
        this.commonItems.add(commonItem);
        this.notifyDataSetChanged();
    }

    public void addAll(List<CommonItem> commonItems) {
        this.commonItems.addAll(commonItems);
        this.notifyDataSetChanged();
    }

    /**
     * Invalidated rather than changed, telling the list the old data set is gone.
     */
    public void clearData() {
        commonItems.clear();
        this.notifyDataSetInvalidated();
    }

    public List<CommonItem> getData() {
        return commonItems;
    }

    @Override
    public int getCount() {
        return commonItems.size();
    }

    @Override
    public CommonItem getItem(int i) {
        return commonItems.get(i);
    }

    /**
     * The id is the position, so ids shift when items are removed or cleared.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserEvaluateItemView itemView;
        // A null view means nothing to recycle, so a new row is built; otherwise the cast relies
        // on the list only returning rows this adapter created.
        if (view == null) {
            itemView = UserEvaluateItemView_.build(context);
        } else {
            itemView = (UserEvaluateItemView) view;
        }
        itemView.bind(getItem(i));
        return itemView;
    }
}
