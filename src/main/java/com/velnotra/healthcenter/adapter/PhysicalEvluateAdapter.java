/*
 * Two-level list adapter for physical evaluation groups. parentList holds group labels drawn by
 * ParentItemView. childList holds, at the same index, the child strings for each group, drawn by
 * ChildItemView. Callers load both through addParent and addChild, which replace the contents
 * rather than append, and must keep the two lists aligned.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PhysicalEvluateAdapter extends BaseExpandableListAdapter {

    private List<String> parentList;
    /**
     * childList.get(i) must exist for every group i, or getChildrenCount and getChild throw.
     */
    private List<List<String>> childList;

    @RootContext
    Context mContext;


    @AfterInject
    void initData() {
        parentList = new ArrayList<>();
        childList = new ArrayList<>();
    }

    /**
     * 添加父数据值
     *
     * @param parentPhysi List<String>
     */
    public void addParent(List<String> parentPhysi) {
        if (parentList != null) {
            parentList.clear();
        }
        // Copies the entries, so later changes to the argument are not seen. The view is not
        // notified here, so a caller updating a list already on screen must call
        // notifyDataSetChanged.
        parentList.addAll(parentPhysi);
    }

    /**
     * 添加子数据值
     *
     * @param physis List<List<String>>
     */
    public void addChild(List<List<String>> physis) {
        if (childList != null) {
            childList.clear();
        }
        // Replaces the contents the same way addParent does. For example, three parents need
        // exactly three child lists, in the same order.
        childList.addAll(physis);
    }

    @Override
    public int getGroupCount() {
        return parentList == null ? 0 : parentList.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across reloads.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentItemView parentGrougView;
        if (convertView == null) {
            parentGrougView = ParentItemView_.build(mContext);
        } else {
            // A reused group view is cast to ParentItemView, so only views built here may come
            // back.
            parentGrougView = (ParentItemView) convertView;
        }
        parentGrougView.bind(getGroup(groupPosition));
        return parentGrougView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItemView childItemView;
        if (convertView == null) {
            childItemView = ChildItemView_.build(mContext);
        } else {
            // A reused child view is cast to ChildItemView, so only views built here may come
            // back.
            childItemView = (ChildItemView) convertView;
        }
        childItemView.bind(getChild(groupPosition, childPosition));
        return childItemView;
    }

}
