/*
 * Adapter over local image paths held in datas, using an inflater obtained from
 * SnsPublishActivity. getView reuses a Holder stored as the view tag and loads each path through
 * ImageLoader as a file URI. It also wires a close button that removes the path, deletes the file
 * and redraws the list. updateList replaces the paths only when given a non-empty list, and
 * addItem and addList append; getImagePathList and getList both return the live list.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.SnsPublishActivity;
import com.velnotra.util.FileUtil;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SnsPublishtImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private final SnsPublishActivity mActivity;
    /**
     * Never null as initialised here, but getCount and getItem still check for null and empty.
     */
    private List<String> datas = new ArrayList<String>();

    /**
     * Overwritten on every getView call, so it holds only the path of the row bound last.
     */
    private String itemPath;

    public SnsPublishtImageAdapter(SnsPublishActivity activity) {
        this.mActivity = activity;
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    public String getItem(int position) {
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

    public List<String> getImagePathList() {
        return datas;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_sns_publish_image_item, null);
            holder = new Holder();
            holder.mItemImageView = (ImageView) view
                    .findViewById(R.id.product_image_iv);
            holder.mItemImageClose = (ImageButton) view
                    .findViewById(R.id.product_image_close_ib);
            // pos is set only when the view is first created, so a recycled view keeps the
            // position it was created for.
            holder.pos = position;
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        itemPath = datas.get(position);
        //显示图片
        holder.mItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mItemImageView.setTag(R.id.key_tag_pic_position, position);
        holder.mItemImageView.setTag(R.id.key_tag_pic_url, "file://" + itemPath);
        if (!StringUtil.isBlank(itemPath)) {
            if(!itemPath.startsWith("file://")){
                itemPath = "file://" + itemPath;
            }
            ImageLoader.getInstance().displayImage(itemPath, holder.mItemImageView);
        }
        //点击图片不做处理
        holder.mItemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //显示删除按钮
        holder.mItemImageClose.setVisibility(View.VISIBLE);

        // Each bind sets a new listener that captures this row's position, so a recycled view
        // removes the entry it currently shows.
        holder.mItemImageClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The path is removed from the list before its file is deleted. A blank path skips
                // the delete but still shortens the list.
                String path = datas.remove(position);
                if (!StringUtil.isBlank(path)) {
                    FileUtil.deleteFile(path);
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    class Holder {
        ImageView mItemImageView;
        ImageButton mItemImageClose;
        int pos;
    }

    public void updateList(List list) {
        // A null or empty list is ignored, so updateList cannot clear the images. Entries leave
        // the list only through the close buttons.
        if (list != null && list.size() > 0) {
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addItem(String item) {
        if (item != null) {
            datas.add(item);
            notifyDataSetChanged();
        }
    }

    public void addList(List<String> itemList) {
        // A null or empty list is ignored and triggers no redraw.
        if (itemList != null && !itemList.isEmpty()) {
            datas.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    public List<String> getList() {
        return datas;
    }


}
