/*
 * List adapter over medical news items, drawn as MedicalNewsItemView rows. The public isSubject
 * flag is passed to every row bind. Data is appended with addAll, trimmed with removeItem or
 * emptied with clearData, and each of these notifies the view.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.MedicalNews;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NewsItemAdapter extends BaseAdapter {

    @RootContext
    Context context;
    /**
     * Read in getView for each row. After a change, only rows drawn afterwards use the new value
     * until the view is notified.
     */
    public boolean isSubject;
    List<MedicalNews> medicalNewss;

    @AfterInject
    void initAdapter() {
        medicalNewss = new ArrayList<>();
    }

    public void addAll(List<MedicalNews> medicalNewss) {
        // Null or empty input is ignored, and no redraw happens.
        if (medicalNewss != null && medicalNewss.size() > 0) {
            this.medicalNewss.addAll(medicalNewss);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        medicalNewss.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        // Indices at or past the end are ignored. For example, with 3 items removeItem(3) does
        // nothing, while removeItem(2) drops the last item.
        if (index < getCount()) {
            medicalNewss.remove(index);
            notifyDataSetChanged();
        }
    }

    public List<MedicalNews> getData() {
        return medicalNewss;
    }

    @Override
    public int getCount() {
        return medicalNewss.size();
    }

    @Override
    public MedicalNews getItem(int position) {
        return medicalNewss.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicalNewsItemView itemView;
        if (convertView == null) {
            itemView = MedicalNewsItemView_.build(context);
        } else {
            // A reused row is cast to MedicalNewsItemView, so only rows built here may come back.
            itemView = (MedicalNewsItemView) convertView;
        }
        itemView.bind(getItem(position), isSubject);
        return itemView;
    }
}
