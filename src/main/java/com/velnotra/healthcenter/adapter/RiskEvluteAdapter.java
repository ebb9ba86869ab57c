/*
 * Lists HealthEvluate.Organs entries, one ItemsView per row, reusing a recycled view when the list
 * hands one back. initData creates the list, addData swaps its contents and refreshes, and rows
 * are looked up by position.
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
public class RiskEvluteAdapter extends BaseAdapter {
    @RootContext
    Context mContext;
    /**
     * Package-private, so classes in this package can reach the list directly, without addData and
     * its refresh.
     */
    List<HealthEvluate.Organs> organsList;

    @AfterInject
    void initData() {
        organsList = new ArrayList<>();
    }

    public void addData(List<HealthEvluate.Organs> organses) {
        if (organsList != null) {
            organsList.clear();
        }
        organsList.addAll(organses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return organsList == null ? 0 : organsList.size();
    }

    @Override
    public HealthEvluate.Organs getItem(int i) {
        return organsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemsView itemsView;
        if (view == null) {
            itemsView = ItemsView_.build(mContext);
        } else {
            itemsView = (ItemsView) view;
        }
        // Binding on every call keeps a recycled view from showing an earlier organ.
        itemsView.bind(getItem(i));
        return itemsView;
    }
}
