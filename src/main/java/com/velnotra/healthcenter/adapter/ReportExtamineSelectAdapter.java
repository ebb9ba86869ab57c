/*
 * Two-level list adapter over MedicalReport.Extmine groups, each expanding to its Items children.
 * Group rows are HealthExtamineView and child rows are ItemView; each reuses a recycled view and
 * binds the entry at the given position. addData and filterData both replace the whole group list
 * and refresh. Ids are plain positions and hasStableIds is false, so the widget cannot track rows
 * across such replacements.
 */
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

@EBean
public class ReportExtamineSelectAdapter extends BaseExpandableListAdapter {
    @RootContext
    Context mContext;
    private List<MedicalReport.Extmine> examines;

    @AfterInject
    void iniAdapter() {
        examines = new ArrayList<>();
    }

    public void addData(List<MedicalReport.Extmine> extmine) {
        examines.clear();
        examines.addAll(extmine);
        notifyDataSetChanged();
    }

    /**
     * Clears first, then adds only when CommUtil.isListNullOrEmpty returns false, so a rejected
     * argument leaves an empty list.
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
    public MedicalReport.Extmine getGroup(int groupPosition) {
        return examines.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose items list is null counts as having no children.
        return examines.get(groupPosition).getItemsList() == null ? 0 : examines.get(groupPosition).getItemsList().size();
    }

    @Override
    public MedicalReport.Items getChild(int groupPosition, int childPosition) {
        return examines.get(groupPosition).getItemsList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within their group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        HealthExtamineView extamineView;
        if (view == null) {
            extamineView = HealthExtamineView_.build(mContext);
        } else {
            extamineView = (HealthExtamineView) view;
        }
        extamineView.bind(getGroup(groupPosition));
        return extamineView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ItemView itemView;
        if (view == null) {
            itemView = ItemView_.build(mContext);
        } else {
            itemView = (ItemView) view;
        }
        itemView.bind(getChild(groupPosition, childPosition));
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }
}
