/*
 * Lists MedicalReport.Items rows, each drawn by a ChooseHealthExamineItemView with a check icon
 * shown in choose mode. The list is created in initAdapter, which the generated
 * ChooseHealthExamineAdapter_ runs after setting context. add, delete, addAll and clearData each
 * change the list and refresh. The selected state is read from each item, not kept here.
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
public class ChooseHealthExamineAdapter extends BaseAdapter {

    @RootContext
    Context context;
    List<MedicalReport.Items> examines;
    /**
     * Starts true. setChooseMode does not refresh, so the change shows only when rows are next
     * drawn or the caller notifies.
     */
    private boolean isChooseMode = true;

    @AfterInject
    void initAdapter() {
        examines = new ArrayList<MedicalReport.Items>();
    }

    public void add(MedicalReport.Items data) {
        examines.add(data);
        notifyDataSetChanged();
    }

    public void delete(MedicalReport.Items data) {
        // Removes the first item that equals data. If none matches, the list is unchanged but the
        // view still refreshes.
        examines.remove(data);
        notifyDataSetChanged();
    }

    public void addAll(List<MedicalReport.Items> data) {
        examines.addAll(data);
        notifyDataSetChanged();
    }

    public void setChooseMode(boolean chooseMode) {
        this.isChooseMode = chooseMode;
    }

    public void clearData() {
        examines.clear();
        notifyDataSetChanged();
    }

    public List<MedicalReport.Items> getData() {
        return examines;
    }

    @Override
    public int getCount() {
        return (examines == null)?0:examines.size();
    }

    @Override
    public MedicalReport.Items getItem(int position) {
        return examines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseHealthExamineItemView view;
        if (convertView == null) {
            view = ChooseHealthExamineItemView_.build(context);
        } else {
            view = (ChooseHealthExamineItemView) convertView;
        }

        view.bind(getItem(position),this.isChooseMode);
        return view;
    }
}
