/*
 * List adapter over news comments, drawn as NewsCommentItemView rows. Comments are either appended
 * by addAll or swapped in as a whole list by updateList. Both ignore null or empty input, and both
 * log each item and the new size before notifying the view.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.NewsComment;
import com.velnotra.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NewsCommentAdapter extends BaseAdapter {

    public static final String TAG = "NewsCommentAdapter";
    @RootContext
    Context context;
    /**
     * Holds either the list made in initAdapter or, after updateList, the caller's own list
     * object.
     */
    List<NewsComment> newsComments;

    @AfterInject
    void initAdapter() {
        newsComments = new ArrayList<>();
    }

    public void addAll(List<NewsComment> newsComments) {
        // Null or empty input leaves the data and the view untouched.
        if (newsComments != null && newsComments.size() > 0) {
            for (NewsComment newsComment : newsComments) {
                CommUtil.logI(TAG, "item:" + newsComment);
            }
            this.newsComments.addAll(newsComments);
            CommUtil.logI(TAG, "newsComments size:" + this.newsComments.size());
            notifyDataSetChanged();
        }

    }

    public void updateList(List<NewsComment> newsCommentList) {
        if (newsCommentList != null && newsCommentList.size() > 0) {
            for (NewsComment newsComment : newsCommentList) {
                CommUtil.logI(TAG, "item:" + newsComment);
            }
            // The caller's list becomes the adapter's data itself. Later changes to that list, and
            // a later clearData here, affect both sides. Because empty input is ignored,
            // updateList cannot empty the adapter; clearData does that.
            newsComments = newsCommentList;
            CommUtil.logI(TAG, "updateList called newsComments size:" + newsComments.size());
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        newsComments.clear();
        notifyDataSetChanged();
    }

    public List<NewsComment> getData() {
        return newsComments;
    }

    @Override
    public int getCount() {
        return newsComments.size();
    }

    @Override
    public NewsComment getItem(int position) {
        return newsComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs once per row request, which happens on every scroll and redraw.
        CommUtil.logI(TAG, "getView called position" + position);
        NewsCommentItemView itemView;
        if (convertView == null) {
            itemView = NewsCommentItemView_.build(context);
        } else {
            // A reused row is cast to NewsCommentItemView, so only rows built here may come back.
            itemView = (NewsCommentItemView) convertView;
        }
        itemView.bind(getItem(position));
        return itemView;
    }
}
