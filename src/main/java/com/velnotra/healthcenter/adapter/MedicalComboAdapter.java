/*
 * Keeps MedicalCombo entries for a list and draws each as a MedicalComboItemView, reusing a
 * passed-in row when there is one. initAdapter creates the list once the context has been
 * injected. addAll appends to it and clearData empties it, each followed by a redraw, while
 * getData returns the live list itself.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.MedicalCombo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MedicalComboAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<MedicalCombo> medicalCombos;

	@AfterInject
	void initAdapter() {
		medicalCombos = new ArrayList<MedicalCombo>();
	}

	/**
	 * Appends in arrival order, so combos added across several calls stay in that order.
	 */
	public void addAll(List<MedicalCombo> data) {
		medicalCombos.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		medicalCombos.clear();
		notifyDataSetChanged();
	}

	public List<MedicalCombo> getData() {
		return medicalCombos;
	}

	@Override
	public int getCount() {
		return medicalCombos.size();
	}

	@Override
	public MedicalCombo getItem(int position) {
		return medicalCombos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicalComboItemView itemView;
		if (convertView == null) {
			itemView = MedicalComboItemView_.build(context);
		} else {
			itemView = (MedicalComboItemView) convertView;
		}
		// bind runs on every call, so a reused row is always redrawn for its current position.
		itemView.bind(getItem(position));
		return itemView;
	}
}
