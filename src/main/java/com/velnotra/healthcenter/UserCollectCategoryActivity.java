/*
 * Favourites menu with two rows: one opens the news favourites list and the other the post
 * favourites list.
 */
package com.velnotra.healthcenter;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的收藏
 * 
 */
@EActivity(R.layout.activity_collect_category)
public class UserCollectCategoryActivity extends ActivityBase {

	@ViewById
	TextView tvTitle;

	@ViewById
	LinearLayout llnewsCollect, llSnsCollect;

	@AfterViews
	void initView() {
		tvTitle.setText("我的收藏");
	}

	@Click
	void llnewsCollect() {
		NewsCollectActivity_.intent(this).start();
	}

	@Click
	void llSnsCollect() {
		SnsCollectListActivity_.intent(this).start();
	}
}
