/*
 * Adapter for the replies under one comment. It draws each reply with a new or recycled
 * SnsCommentChildItemView and passes it the userId given to addData. addData only appends, so a
 * caller that wants to replace the rows clears getData first, as SnsCommentParentItemView does.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.ComentInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SnsContentChildAdapter extends BaseAdapter {

    private List<ComentInfo> commInfos;
    private int userId;
    @RootContext
    Context context;

    @AfterInject
    void init() {
        commInfos = new ArrayList<>();
    }


    public void addData(List<ComentInfo> commInfos, int userId){
        // The userId is overwritten on each call and applies to every row, including rows added
        // earlier.
        this.userId = userId;
        this.commInfos.addAll(commInfos);
        notifyDataSetChanged();
    }

    public List<ComentInfo> getData(){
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
        SnsCommentChildItemView itemView;
        if (view == null) {
            itemView = SnsCommentChildItemView_.build(context);
        }else{
            itemView = (SnsCommentChildItemView)view;
        }
        itemView.bind(getItem(i),userId);
        return itemView;
    }
}
