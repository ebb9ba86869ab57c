/*
 * Supplies MedicalReport rows to a list view. Unlike the evaluation adapter, addAll replaces the
 * current contents rather than appending, then notifies the list so it redraws. getView builds or
 * reuses a report row and binds the report at that position, using the context injected before
 * initAdapter creates the empty list.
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
public class UserReportAdapter extends BaseAdapter {

    List<MedicalReport> medicalReports;
    @RootContext
    Context context;

    @AfterInject
    void initAdapter() {
        medicalReports = new ArrayList<MedicalReport>();
    }

    /**
     * Clears before adding, so two calls with 3 and then 2 reports leave 2 rows, not 5.
     */
    public void addAll(List<MedicalReport> medicalReport) {
        if(this.medicalReports != null)
            this.medicalReports.clear();
        this.medicalReports.addAll(medicalReport);
        this.notifyDataSetChanged();
    }

    /**
     * Invalidated rather than changed, telling the list the old data set is gone.
     */
    public void clearData() {
        medicalReports.clear();
        this.notifyDataSetInvalidated();
    }

    public List<MedicalReport> getData() {
        return medicalReports;
    }

    @Override
    public int getCount() {
        return medicalReports.size();
    }

    @Override
    public MedicalReport getItem(int i) {
        return medicalReports.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift after removals.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserReportItemView itemView;
        // A null view means nothing to recycle; otherwise the cast relies on the list only
        // returning rows this adapter created.
        if (view == null) {
            itemView = UserReportItemView_.build(context);
        } else {
            itemView = (UserReportItemView) view;
        }
        itemView.bind(getItem(i));
        return itemView;
    }
}
