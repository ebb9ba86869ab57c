/*
 * Feeds a list view with PhysicalEvluate rows, one SelectItemView per row, reusing a recycled view
 * when the list hands one back. initAdapter creates the row list after injection, and addData
 * replaces its contents and refreshes. A public map is passed by reference to every row's bind
 * along with the row position, so whatever is put into it persists across rebinding and survives
 * addData until clear() empties it.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.PhysicalEvluate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PhysiqueEvluateAdapter extends BaseAdapter {
    @RootContext
    Context mContext;
    private List<PhysicalEvluate> evluates;
    public Map<Integer,Integer> map = new HashMap<>();
    @AfterInject
    void initAdapter() {
        evluates = new ArrayList<>();
    }

    public void addData(List<PhysicalEvluate> evluateList) {
        if (evluates != null) {
            evluates.clear();
        }
        evluates.addAll(evluateList);
        notifyDataSetChanged();
    }

    /**
     * Empties only the shared map; the rows stay, and nothing repaints until the next
     * notifyDataSetChanged.
     */
    public void clear(){
        map.clear();
    }

    @Override
    public int getCount() {
        return evluates == null ? 0 : evluates.size();
    }

    @Override
    public PhysicalEvluate getItem(int i) {
        return evluates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SelectItemView selectItemView;
        if (view == null) {
            selectItemView = SelectItemView_.build(mContext);
        } else {
            selectItemView = (SelectItemView) view;
        }
        selectItemView.bind(getItem(i),i,map);
        return selectItemView;
    }
}
