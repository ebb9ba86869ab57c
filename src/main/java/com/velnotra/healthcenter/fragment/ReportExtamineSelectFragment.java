/*
 * Shows a medical report's examination categories as an expandable list, with each category's
 * items as children, and lets one button switch between all items and only flagged ones. setupView
 * runs after the views are bound, keeps the report's category list as the filter source and calls
 * initData for the full view. The button flips showingAll and calls either filterDataList or
 * initData. Both paths end in listStatus, and tapping a child shows that item's result in a dialog
 * from the host activity.
 */
package com.velnotra.healthcenter.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.ReportMedicalListActivity;
import com.velnotra.healthcenter.adapter.ReportExtamineSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_report_seletor)
public class ReportExtamineSelectFragment extends BaseFragment {
	@Bean
	ReportExtamineSelectAdapter selectAdapter;
	@ViewById
	ExpandableListView lvContent;
	@ViewById
	Button btnHealthExamine;
	private List<MedicalReport.Extmine> extmineList;
	private List<MedicalReport.Extmine> filterExtmine;
	private ReportMedicalListActivity activity;
	private Context context;
	private boolean showingAll = true;
	private List<MedicalReport.Items> itemseList;
	private MedicalReport.Extmine extmine;
	private List<MedicalReport.Extmine> filterDatas;
	private MedicalReport.Items items;

	@AfterViews
	void setupView() {
		// The host must be a ReportMedicalListActivity, since both the report and the result
		// dialog come from it.
		activity = (ReportMedicalListActivity) getActivity();
		btnHealthExamine.setText(getResources().getString(R.string.health_bug_seletor));
		// Kept apart so the filter always reads the report's own category list, not whatever the
		// adapter currently holds.
		filterExtmine = this.activity.getMedReport().getExtmines();
		initData();
	}

	public void initData() {
		extmineList = activity.getMedReport().getExtmines();
		selectAdapter.addData(extmineList);
		lvContent.setAdapter(selectAdapter);
		listStatus(extmineList.size());
		lvContent.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
				MedicalReport.Items item = selectAdapter.getChild(groupPosition, childPosition);
				activity.showDialog(item.getIresult());
				return true;
			}
		});
	}

	@Click
	void btnHealthExamine() {
		// When showingAll is true the full list is on screen, so the press switches to the flagged
		// view and the label changes to offer the full list again.
		if (showingAll) {
			showingAll = false;
			btnHealthExamine.setText(getResources().getString(R.string.health_look_all));
			filterDataList();
		} else {
			showingAll = true;
			btnHealthExamine.setText(getResources().getString(R.string.health_bug_seletor));
			initData();
		}

	}

	/*
	 * 检查需要关注的数据
	 */
	public void filterDataList() {
		// Builds a new MedicalReport that holds copies of only the items whose iflag is nonzero,
		// leaving the activity's report unchanged. For a category whose items have iflag 0, 1 and
		// 0, only the second item is copied. A category is added only when a doctor name has been
		// seen and its item list is non-null.
		filterDatas = new ArrayList<>();
		String doctor = null;
		MedicalReport medicalReport = new MedicalReport();
		for (int i = 0; i < filterExtmine.size(); i++) {
			extmine = medicalReport.new Extmine();
			extmine.setEcategory(filterExtmine.get(i).getEcategory());
			itemseList = filterExtmine.get(i).getItemsList();
			if (itemseList != null && itemseList.size() > 0) {
				for (int j = 0; j < itemseList.size(); j++) {
					items = medicalReport.new Items();
					if (itemseList.get(j).getIflag() != 0) {
						items.setIname(itemseList.get(j).getIname());
						items.setIresult(itemseList.get(j).getIresult());
						items.setIrange(itemseList.get(j).getIrange());
						items.setIflag(itemseList.get(j).getIflag());
						doctor = itemseList.get(j).getIdoctor();
						extmine.setItemsList(items);
					}

				}
				if (doctor != null && extmine.getItemsList() != null) {
					extmine.setEdoctor(doctor);
					medicalReport.setExtmines(extmine);
				}
			}
		}
		// getExtmines may return null here, so the count passed to listStatus below falls back to
		// zero.
		filterDatas = medicalReport.getExtmines();
		selectAdapter.filterData(filterDatas);

		lvContent.setAdapter(selectAdapter);
		listStatus(filterDatas == null ? 0 : filterDatas.size());

	}

	public void listStatus(int count) {
		for (int i = 0; i < count; i++) {
			lvContent.expandGroup(i);

		}
		// Returning true consumes every group click, so the groups expanded above cannot be
		// collapsed by tapping.
		lvContent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
				return true;
			}
		});
	}
}
