/*
 * Shows a list of MedicalReport entries, one MyItemView per row, reusing a recycled view when the
 * list hands one back. initAdapter creates the backing list and addData refills it; getItem and
 * getView read it by position, and item ids are just positions.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.MedicalReport;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ReportMyExtamineAdapter extends BaseAdapter {
    @RootContext
    Context mContext;
    private List<MedicalReport> reportList;

    @AfterInject
    void initAdapter() {
        reportList = new ArrayList<>();
    }

    /**
     * Replaces the rows with copies of the given reports and refreshes the list; the caller's list
     * is left as it is. A null argument makes getCount 0.
     */
    public void addData(List<MedicalReport> reports) {
        if (reportList != null) {
            reportList.clear();
        }
        if (reports != null) {
            reportList.addAll(reports);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check covers calls made before initAdapter has run.
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public MedicalReport getItem(int i) {
        // The position must be below getCount.
        return reportList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyItemView itemView;
        if (view == null) {
            itemView = MyItemView_.build(mContext);
        } else {
            itemView = (MyItemView) view;
        }
        // A recycled view is rebound to the current report, so its earlier content is replaced.
        itemView.bind(getItem(i));
        return itemView;
    }
}
