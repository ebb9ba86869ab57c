/*
 * Keeps MedicalPackage entries for a list in the order they were added: add and addAll append to
 * the end, delete removes by equals, and clearData empties the list, each followed by a redraw.
 * Each row is a MedicalPackageAddItemView, built only when no row is passed in for reuse.
 * initAdapter creates the list and has to run before any of these calls.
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
public class MedicalPackageAddAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<MedicalPackage> medicalPackages;

	@AfterInject
	void initAdapter() {
		medicalPackages = new ArrayList<MedicalPackage>();
	}

	public void add(MedicalPackage medicalPackage) {
		// Appends to the end; for example, adding C to [A, B] gives [A, B, C].
		medicalPackages.add(medicalPackage);
		notifyDataSetChanged();
	}

	public void delete(MedicalPackage medicalPackage) {
		// remove uses equals and drops only the first match; the redraw runs whether or not
		// anything was found.
		medicalPackages.remove(medicalPackage);
		notifyDataSetChanged();
	}

	public void addAll(List<MedicalPackage> data) {
		// Unlike the front-inserting package adapter, this one has no null or empty check, and an
		// empty batch still causes a redraw.
		medicalPackages.addAll(data);
		notifyDataSetChanged();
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
		MedicalPackageAddItemView itemView;
		if (convertView == null) {
			itemView = MedicalPackageAddItemView_.build(context);
		} else {
			itemView = (MedicalPackageAddItemView) convertView;
		}
		itemView.bind(getItem(position));
		return itemView;
	}
}
