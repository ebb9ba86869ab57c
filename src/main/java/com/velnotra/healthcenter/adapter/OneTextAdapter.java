/*
 * Plain adapter whose generated subclass sets context and calls initAdapter. Each row comes from a
 * map and is drawn by OneTextView.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单行文字（可带图标）格子的适配器，每项是含 "text"、"icon" 的 map，行视图为 OneTextView。
 * context 由 OneTextAdapter_ 赋值后调用 initAdapter。
 */
public class OneTextAdapter extends BaseAdapter {

	Context context;
	List<HashMap<String, Object>> datas;

	/**
	 * Until this runs, datas is null, and getCount or addAll would throw NullPointerException.
	 */
	void initAdapter() {
		datas = new ArrayList<HashMap<String, Object>>();
	}

	public void addAll(List<HashMap<String, Object>> list) {
		// Appends instead of replacing, so calling it twice with the same list shows every item
		// twice.
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles convertView when one is present; context is needed only to build new views.
		OneTextView view = convertView == null ? OneTextView_.build(context) : (OneTextView) convertView;
		view.bind(getItem(position));
		return view;
	}
}
