/*
 * Backs a list view with HealthEvluate.ItemEvluate rows, each drawn by a new or recycled
 * OrganView. initAdapter creates the list after injection, addData replaces its contents, and
 * getView binds getItem's entry into the row view.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.HealthEvluate;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RiskEvluteDetailAdapter extends BaseAdapter {

    @RootContext
    Context mContext;

    /**
     * Null until initAdapter runs. getCount treats null as zero rows.
     */
    List<HealthEvluate.ItemEvluate> organsList;

    @AfterInject
    void initAdapter() {
        organsList = new ArrayList<>();
    }

    /**
     * Copies the caller's items into the adapter's own list, which is cleared first, so the
     * caller's list is never emptied.
     */
    public void addData(List<HealthEvluate.ItemEvluate> evluates) {
        if (organsList != null) {
            organsList.clear();
        }
        // A null argument leaves the adapter empty, because the list was already cleared above.
        if (evluates != null) {
            organsList.addAll(evluates);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (organsList == null) {
            return 0;
        } else {
            return organsList.size();
        }
    }

    @Override
    public HealthEvluate.ItemEvluate getItem(int i) {
        return organsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        OrganView itemView = null;
        // A null view means there is nothing to recycle, so a new OrganView is built. Otherwise
        // the passed view is cast to the OrganView this adapter made earlier.
        if (view == null) {
            itemView = OrganView_.build(mContext);
        } else {
            itemView = (OrganView) view;
        }
        itemView.bind(getItem(i));
        return itemView;
    }
}
