/*
 * Supplies MedicalRecord rows to a list view: addAll appends to the current records and notifies
 * the list, while clearData empties them and invalidates it. getView builds a reservation row when
 * none is offered for reuse, otherwise reuses the given one, and binds the record at that
 * position. Rows are built with the context injected before initAdapter creates the empty list.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.MedicalRecord;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UserReserveAdapter extends BaseAdapter {

    /**
     * Null until initAdapter runs from the subclass's init step.
     */
    List<MedicalRecord> medicalRecords;
    @RootContext
    Context context;

    @AfterInject
    void initAdapter() {
        medicalRecords = new ArrayList<MedicalRecord>();
    }

    /**
     * Appends, so two calls with 3 and 2 records leave 5 rows.
     */
    public void addAll(List<MedicalRecord> medicalRecord) {
        this.medicalRecords.addAll(medicalRecord);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        medicalRecords.clear();
        this.notifyDataSetInvalidated();
    }

    public List<MedicalRecord> getData() {
        return medicalRecords;
    }

    @Override
    public int getCount() {
        return medicalRecords.size();
    }

    @Override
    public MedicalRecord getItem(int i) {
        return medicalRecords.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift after removals.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserReserveItemView itemView;
        // The cast relies on the list only returning rows this adapter created.
        if (view == null) {
            itemView = UserReserveItemView_.build(context);
        } else {
            itemView = (UserReserveItemView) view;
        }
        itemView.bind(getItem(i));
        return itemView;
    }

}
