package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Expandable adapter. Groups are Extmine entries, and children come from each group's
 * getItemsList.
 */
@EBean
public class ReportExtamineSelectAdapter extends BaseExpandableListAdapter {
    @RootContext
    Context mContext;
    private List<MedicalReport.Extmine> examines;

    /**
     * Starts with an empty list, so getGroupCount is 0 until data arrives.
     */
    @AfterInject
    void iniAdapter() {
        examines = new ArrayList<>();
    }

    /**
     * Replaces the groups with a copy of the argument. A null argument throws from addAll.
     */
    public void addData(List<MedicalReport.Extmine> extmine) {
        examines.clear();
        examines.addAll(extmine);
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument leaves the list empty but still refreshes the view.
     */
    public void filterData(List<MedicalReport.Extmine> extmine) {
        examines.clear();
        if (examines != null && !CommUtil.isListNullOrEmpty(extmine)) {
            examines.addAll(extmine);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return examines == null ? 0 : examines.size();
    }

    @Override
    public MedicalReport.Extmine getGroup(int i) {
        return examines.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public int getChildrenCount(int i) {
        // A null items list counts as zero children.
        return examines.get(i).getItemsList() == null ? 0 : examines.get(i).getItemsList().size();
    }

    @Override
    public MedicalReport.Items getChild(int i, int i1) {
        // Every element must be a MedicalReport.Items, or the cast throws ClassCastException.
        return (MedicalReport.Items) examines.get(i).getItemsList().get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are indices within a group, so they repeat across groups. This is why hasStableIds
        // returns false.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        HealthExtamineView extamineView;
        if (view == null) {
            extamineView = HealthExtamineView_.build(mContext);
        } else {
            extamineView = (HealthExtamineView) view;
        }
        extamineView.bind(getGroup(i));
        return extamineView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ItemView itemView;
        if (view == null) {
            itemView = ItemView_.build(mContext);
        } else {
            itemView = (ItemView) view;
        }
        itemView.bind(getChild(i, i1));
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
