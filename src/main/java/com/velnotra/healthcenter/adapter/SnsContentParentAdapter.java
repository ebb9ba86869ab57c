/*
 * Adapter for the top-level comments of one post, drawing each with a new or recycled
 * SnsCommentParentItemView. userId and snsId come from setters and are passed to every row in
 * getView, together with the row position, which the row uses when it opens the reply screen.
 * addData appends, refreshData replaces the list, and addChildComentData hands a new reply to the
 * comment at a given position.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.ComentInfo;
import com.velnotra.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SnsContentParentAdapter extends BaseAdapter {
    private List<ComentInfo> commInfos;
    private int userId;
    private long snsId;

    @RootContext
    Context context;

    @AfterInject
    void init() {
        commInfos = new ArrayList<>();
    }


    public void addData(List<ComentInfo> commInfoList) {
        CommUtil.logI("Test","SnsContentParentAdapter addData called ,commInfoList size:"+commInfoList.size());
        commInfos.addAll(commInfoList);
        notifyDataSetChanged();
    }


    public void addChildComentData(ComentInfo childComent,int position){
        // A position outside the list makes getItem throw before the null check runs. The check
        // only skips a null entry or a null reply.
        ComentInfo parent = getItem(position);
        if (parent != null && childComent != null) {
            // How the reply is stored is decided by ComentInfo.setReplyInfos. The redraw then
            // rebinds the row, and its bind reloads the nested list from getReplyInfos.
            parent.setReplyInfos(childComent);
            notifyDataSetChanged();
        }
    }

    public void refreshData(List<ComentInfo> commInfoList) {
        if (commInfos != null&&commInfos.size()>0) {
            commInfos.clear();
        }
        commInfos.addAll(commInfoList);
        notifyDataSetChanged();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSnsId(long snsId) {
        this.snsId = snsId;
    }

    public List<ComentInfo> getData() {
        return commInfos;
    }

    @Override
    public int getCount() {
        return commInfos == null ? 0 : commInfos.size();
    }

    @Override
    public ComentInfo getItem(int i) {
        return commInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommUtil.logI("Test","SnsContentParentAdapter getView called ");
        SnsCommentParentItemView itemView;
        if (view == null) {
            itemView = SnsCommentParentItemView_.build(context);
        } else {
            itemView = (SnsCommentParentItemView) view;
        }
        itemView.bind(getItem(i), userId, snsId, i);
        return itemView;
    }

}
