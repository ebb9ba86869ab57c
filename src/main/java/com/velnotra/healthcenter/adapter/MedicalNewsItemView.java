/*
 * Row view for one MedicalNews: bind fills in the title, summary and update time. When isSubj is
 * false it also shows the icon and loads its URL through the shared ImageLoader; when isSubj is
 * true it only hides the icon and starts no load.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_medical_news)
class MedicalNewsItemView extends LinearLayout {
	Context context;
	@ViewById
	ImageView ivIcon;
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvInformation;
	@ViewById
	TextView tvTime;

	public MedicalNewsItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(MedicalNews news, boolean isSubj) {
		tvTitle.setText(news.getTitle());
		tvInformation.setText(news.getSummary());
		tvTime.setText(news.getUpdateTime());
		// Visibility is set in both branches, so a reused row never keeps the icon state from its
		// previous item.
		if (isSubj) {
			ivIcon.setVisibility(View.GONE);
		} else {
			ivIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(news.getIconUrl(), ivIcon);
		}
	}
}
