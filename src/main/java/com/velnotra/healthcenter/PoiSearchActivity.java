/*
 * Map screen whose only code sets the title bar to the medical center string once the views are
 * injected.
 */
package com.velnotra.healthcenter;

import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 首页标题栏左边按钮进入的地图页。
 */
@EActivity(R.layout.activity_poi_search)
public class PoiSearchActivity extends ActivityBase {

	@ViewById
	TextView tvTitle;

	@AfterViews
	void initView() {
		tvTitle.setText(getString(R.string.medical_center));
	}
}
