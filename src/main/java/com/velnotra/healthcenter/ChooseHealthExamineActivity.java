/*
 * Lets the user pick examination items from a MedicalReport passed as an extra and returns them as
 * JSON. setupView flattens the item lists of every Extmine into one adapter list; each row tap
 * toggles the item's selected flag and keeps selectedExamines in step; the right button serializes
 * that list with Gson under common_data_key and finishes with RESULT_OK, or shows a prompt when
 * nothing is picked.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.MedicalReport.Extmine;
import com.velnotra.data.entity.MedicalReport.Items;
import com.velnotra.healthcenter.adapter.ChooseHealthExamineAdapter;
import com.velnotra.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_health_examine)
public class ChooseHealthExamineActivity extends ActivityBase {

	@Extra
	MedicalReport medReport;
	
	@ViewById
	ListView lvContent;
	
	@ViewById
	TextView tvTitle;
	@ViewById
	Button btnRight;
	
	@Bean
	ChooseHealthExamineAdapter adapter;
	@Bean
	DataHelper dataHelper;
	private String gsonResult;
	private List<Items> selectedExamines;
	
	@AfterViews
	void setupView() {
		tvTitle.setText("选择体检指标");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.ok);
		List<Extmine> extmines = medReport.getExtmines();
		// getAllExamineData returns null, not an empty list, when extmines is null or empty.
		List<Items> datas = getAllExamineData(extmines);
		
		adapter.addAll(datas);
		lvContent.setAdapter(adapter);
	}

	private List<Items> getAllExamineData(List<Extmine> extmines) {
		List<Items> datas = null;
		if (extmines != null && !extmines.isEmpty()) {
			datas = new ArrayList<MedicalReport.Items>();
			for(Extmine item : extmines) {
				datas.addAll(item.getItemsList());
			}
		}
		return datas;
	}
	
	@Click
	void btnRight() {
		// The list is null until the first tap, so both null and empty count as nothing picked.
		if (selectedExamines != null && !selectedExamines.isEmpty()) {
			Gson gson = new Gson();
			gsonResult = gson.toJson(selectedExamines);
			CommUtil.logI("Test","jsonArray :" + gsonResult);
			
			setResult(RESULT_OK, new Intent().putExtra("common_data_key", gsonResult));
			finish();
		} else {
			showToastLong("请选择体检指标");
		}
	}
	
	@ItemClick
	void lvContent(Items selectedItem) {
		if (selectedExamines == null) {
			selectedExamines = new ArrayList<MedicalReport.Items>();
		}
		// The flag is read before it flips: an item already selected is removed, otherwise it is
		// added. Tapping a fresh item twice adds it and then removes it.
		if (selectedItem.isSelected()) {
			if (selectedExamines.contains(selectedItem)) {
				selectedExamines.remove(selectedItem);
			}
		} else {
			if (!selectedExamines.contains(selectedItem)) {
				selectedExamines.add(selectedItem);
			}
		}
		selectedItem.setSelected(!selectedItem.isSelected());
		// Redraws the rows so the flipped selected flag shows.
		adapter.notifyDataSetChanged();
	}
}
