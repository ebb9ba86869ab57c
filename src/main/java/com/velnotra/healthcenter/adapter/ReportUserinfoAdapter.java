/*
 * Adapter for the examinee's label/value rows, each held in a CombItem and drawn by a recycled
 * UserinfoView.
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
 * 报告中体检人信息的“名称/内容”行适配器。
 */
@EBean
public class ReportUserinfoAdapter extends BaseAdapter {

	@RootContext
	Context mContext;
	List<CombItem> datas;

	@AfterInject
	void initAdapter() {
		// Runs after mContext is injected, so getCount returns 0 rather than throwing before data
		// arrives.
		datas = new ArrayList<CombItem>();
	}

	/**
	 * 换成给定的列表：调用方每次重建视图都会传入完整列表。
	 */
	public void addData(List<CombItem> list) {
		// Clearing before adding keeps repeated calls from duplicating rows.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view shows stale text until bind overwrites it.
		UserinfoView view = convertView == null
				? UserinfoView_.build(mContext) : (UserinfoView) convertView;
		view.bind(getItem(position));
		return view;
	}
}
