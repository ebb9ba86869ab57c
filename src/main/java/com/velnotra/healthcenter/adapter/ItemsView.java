/*
 * Row view that scores one organ of a HealthEvluate: bind picks a coloured marker from the score,
 * then shows the organ name and the score followed by "分".
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_health_risk_item)
class ItemsView extends LinearLayout {

	@ViewById
	ImageView ivAvatar;
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvReport;

	Context context;

	public ItemsView(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(HealthEvluate.Organs organs) {
		// Score bands: below 60 is red, 60 up to but not including 80 is orange, and 80 or more is
		// green. For example, 59 is red, 60 is orange and 80 is green.
		if (organs.getScore() < 60) {
			ivAvatar.setImageResource(R.drawable.quota_red);
		} else if (organs.getScore() >= 60 && organs.getScore() < 80) {
			ivAvatar.setImageResource(R.drawable.quota_orange);
		} else if (organs.getScore() >= 80) {
			ivAvatar.setImageResource(R.drawable.quota_green);
		}
		tvTitle.setText(organs.getOrganName());
		// Plain concatenation, so a score of 85 shows as "85分".
		tvReport.setText(organs.getScore() + "分");

	}

}
