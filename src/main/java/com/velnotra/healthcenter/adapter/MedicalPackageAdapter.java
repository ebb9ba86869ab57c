/*
 * Keeps MedicalPackage entries for a list with the newest first: add and addAll insert at the
 * front, delete removes by equals, and each change is followed by a redraw. Each row is a
 * MedicalPackageItemView, built only when no row is passed in for reuse and rebound to its
 * position every time. initAdapter must run before any of these calls, because it creates the
 * list.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.MedicalPackage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MedicalPackageAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<MedicalPackage> medicalPackages;

	@AfterInject
	void initAdapter() {
		medicalPackages = new ArrayList<MedicalPackage>();
	}

	/**
	 * Index 0 puts the new package at the top; for example, adding C to [A, B] gives [C, A, B].
	 */
	public void add(MedicalPackage medicalPackage) {
		medicalPackages.add(0, medicalPackage);
		notifyDataSetChanged();
	}

	public void delete(MedicalPackage medicalPackage) {
		// remove drops the first element equal to the argument. If none matches, the list stays
		// the same, but the redraw still happens.
		medicalPackages.remove(medicalPackage);
		notifyDataSetChanged();
	}

	public void addAll(List<MedicalPackage> data) {
		// Null or empty input is ignored and no redraw happens. Otherwise the batch goes in front
		// in its own order; for example, [X, Y] added to [A] gives [X, Y, A].
		if (data != null && data.size() != 0) {
			medicalPackages.addAll(0, data);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		medicalPackages.clear();
		notifyDataSetChanged();
	}

	public List<MedicalPackage> getData() {
		return medicalPackages;
	}

	@Override
	public int getCount() {
		return medicalPackages.size();
	}

	@Override
	public MedicalPackage getItem(int position) {
		return medicalPackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicalPackageItemView itemView;
		if (convertView == null) {
			itemView = MedicalPackageItemView_.build(context);
		} else {
			itemView = (MedicalPackageItemView) convertView;
		}
		itemView.bind(getItem(position));
		return itemView;
	}
}
