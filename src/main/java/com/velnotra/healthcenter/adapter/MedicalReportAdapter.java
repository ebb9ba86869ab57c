/*
 * List adapter that draws CombItem report rows with recycled MedicalView instances. addData
 * replaces the whole list and tells the list to redraw.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.CombItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 帖子所附体检报告项（报告名/结果）的行适配器。
 */
@EBean
public class MedicalReportAdapter extends BaseAdapter {

	@RootContext
	Context context;
	List<CombItem> datas;

	@AfterInject
	void initAdapter() {
		// Created after injection, so getCount returns 0 instead of throwing before addData is
		// first called.
		datas = new ArrayList<CombItem>();
	}

	public void addData(List<CombItem> list) {
		datas.clear();
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CombItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change whenever addData replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents until bindView overwrites them.
		MedicalView view = convertView == null
				? MedicalView_.build(context) : (MedicalView) convertView;
		view.bindView(getItem(position));
		return view;
	}
}
