/*
 * Grid adapter that keeps a list of abnormal item names and draws each one with a recycled
 * EvluateAbnormalItemView. addAll replaces the list and redraws.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 异常项名称的格子适配器。
 */
@EBean
public class EvluateAbnormalAdapter extends BaseAdapter {

	@RootContext
	Context context;
	List<String> datas;

	/**
	 * Runs after context injection, so datas exists before any call to addAll or getCount.
	 */
	@AfterInject
	void initAdapter() {
		datas = new ArrayList<String>();
	}

	/**
	 * 换成给定的列表：调用方每次重建视图都会传入完整列表。
	 */
	public void addAll(List<String> list) {
		datas.clear();
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable across addAll calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the grid supplies one, so bind must reset every value it
		// displays.
		EvluateAbnormalItemView view = convertView == null
				? EvluateAbnormalItemView_.build(context) : (EvluateAbnormalItemView) convertView;
		view.bind(getItem(position));
		return view;
	}
}
