/*
 * Keeps MedicalCenter entries for a list and draws each as a MedicalCenterItemView, building a new
 * row only when none is passed in for reuse. initAdapter creates the backing list once the context
 * has been injected; addAll then fills it and clearData empties it. getData returns that same live
 * list, so changes made through it skip the adapter's notifications.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.MedicalCenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MedicalCenterAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<MedicalCenter> medicalCenters;

	@AfterInject
	void initAdapter() {
		medicalCenters = new ArrayList<MedicalCenter>();
	}

	public void addAll(List<MedicalCenter> data) {
		medicalCenters.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Invalidated rather than changed, which tells the list the earlier data is gone entirely.
	 */
	public void clearData() {
		medicalCenters.clear();
		notifyDataSetInvalidated();
	}

	public List<MedicalCenter> getData() {
		return medicalCenters;
	}

	@Override
	public int getCount() {
		return medicalCenters.size();
	}

	@Override
	public MedicalCenter getItem(int position) {
		return medicalCenters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicalCenterItemView itemView;
		if (convertView == null) {
			itemView = MedicalCenterItemView_.build(context);
		} else {
			itemView = (MedicalCenterItemView) convertView;
		}
		// bind runs for new and reused rows alike, so every row shows the center at its current
		// position.
		itemView.bind(getItem(position));
		return itemView;
	}
}
