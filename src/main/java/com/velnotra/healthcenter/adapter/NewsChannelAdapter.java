/*
 * List adapter over medical news channels held in memory, with each row drawn by a
 * NewsChannelItemView. The list is created by initAdapter once the context has been injected.
 * Every mutator notifies the attached list view so it redraws.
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
public class NewsChannelAdapter extends BaseAdapter {

    @RootContext
    Context context;
    /**
     * Null until initAdapter runs.
     */
    List<MedicalNews> medicalNewss;

    @AfterInject
    void initAdapter() {
        medicalNewss = new ArrayList<>();
    }

    public void add(MedicalNews medicalNews) {
        medicalNewss.add(medicalNews);
        notifyDataSetChanged();
    }

    public void delete(MedicalNews medicalNews) {
        // Removes only the first element equal to the argument. An item that is not present still
        // triggers a redraw.
        medicalNewss.remove(medicalNews);
        notifyDataSetChanged();
    }

    public void addAll(List<MedicalNews> medicalNewss) {
        this.medicalNewss.addAll(medicalNewss);
        notifyDataSetChanged();
    }

    public void clearData() {
        medicalNewss.clear();
        notifyDataSetChanged();
    }

    public List<MedicalNews> getData() {
        // Returns the live list. Changes made through it are not shown until a mutator or
        // notifyDataSetChanged runs.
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
        // Ids are just positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsChannelItemView itemView;
        if (convertView == null) {
            itemView = NewsChannelItemView_.build(context);
        } else {
            // A reused row is cast to NewsChannelItemView, so the list must only hand back rows
            // this adapter built.
            itemView = (NewsChannelItemView) convertView;
        }
        itemView.bind(getItem(position));
        return itemView;
    }
}
