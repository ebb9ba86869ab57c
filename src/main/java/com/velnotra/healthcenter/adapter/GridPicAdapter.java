/*
 * Shows a grid of square pictures, one ImageView per CombItem, from a list that starts empty after
 * injection and grows through addData. getView builds a cell only when no recycled view is passed
 * in and sizes it once. It then either hands the item's image URL to the shared ImageLoader or
 * clears the cell.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.navisdk.util.common.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.CombItem;
import com.velnotra.util.DensityUtil;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GridPicAdapter extends BaseAdapter {

	@RootContext
	Context context;

	/**
	 * Null until init runs. getCount guards against that, but addData and getItem assume init has
	 * already run.
	 */
	private List<CombItem> list = null;

	@AfterInject
	void init() {
		list = new ArrayList<CombItem>();
	}

	/**
	 * Appends after the existing items, so repeated calls add to the grid rather than replace it.
	 */
	public void addData(List<CombItem> pics) {
		list.addAll(pics);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CombItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ImageView itemView = null;
		if (v == null) {
			itemView = new ImageView(context);
			// The square's side is a third of the screen width minus 20dp. For example, a 1080px
			// screen at density 3 gives 360 - 60 = 300px each way. Recycled cells keep the size
			// set here.
			itemView.setLayoutParams(new AbsListView.LayoutParams(
					ScreenUtil.getScreenWidth(context) / 3
							- DensityUtil.dip2px(context, 20),
					ScreenUtil.getScreenWidth(context) / 3
							- DensityUtil.dip2px(context, 20)));
			itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 较大的按屏幕的高宽居中现实图片
		} else {
			itemView = (ImageView) v;
		}
		CombItem item = getItem(position);
		// A blank URL skips the load and clears the cell.
		if (StringUtil.isNotBlank(item.getImgUrl())) {
			ImageLoader.getInstance().displayImage(item.getImgUrl(), itemView);
		} else {
			// Cancelling first stops an earlier load, started for this reused cell's previous
			// item, from filling the cell after it has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(itemView);
			itemView.setImageDrawable(null);
		}
		return itemView;
	}

}
