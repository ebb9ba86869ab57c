/*
 * Row view for one MedicalCenter. bind shows the name, with the distance added when it is
 * positive, plus the address and a check mark taken from the center's checked flag. A click on
 * btnDetail first tries an intent URI aimed at the Baidu Map app. If building or starting that
 * intent throws, it opens the web map in a browser instead. Both targets carry the center's
 * coordinates and its URI-encoded name and address. The click reads the center stored by bind, so
 * bind has to run first.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalCenter;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_medical_center)
class MedicalCenterItemView extends LinearLayout {
	Context context;
	MedicalCenter center;
	@ViewById
	TextView tvName;
	@ViewById
	TextView tvAddress;
	@ViewById
	CheckedTextView rbFlag;

	public MedicalCenterItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(MedicalCenter center) {
		this.center = center;
		// Distance is divided by 1000 and shown with two decimals; for example, 1234 gives "Name
		// (1.23km)". A value of zero or less shows the bare name.
		if (center.distance > 0) {
			tvName.setText(String.format("%s (%.2fkm)", center.getName(),
					center.distance / 1000.0));
		} else {
			tvName.setText(center.getName());
		}

		tvAddress.setText(center.getAddress());
		if (center.checked) {
			rbFlag.setChecked(true);
		} else {
			rbFlag.setChecked(false);
		}
	}

	@Click
	void btnDetail() {

		try {
			// Intent.getIntent parses the URI, whose scheme and package fields target the map app.
			// A malformed URI, or a failed startActivity, lands in the catch below.
			Intent intent = Intent
					.getIntent("intent://map/marker?location="
							+ center.getLatitude() + ","
							+ center.getLongitude() + "&title="
							+ Uri.encode(center.getName()) + "&content="
							+ Uri.encode(center.getAddress()) + "&src=优健康#Intent;"
							+ "scheme=bdapp;package=com.baidu.BaiduMap;end");
			context.startActivity(intent);
		} catch (Exception e) {
			// Baidu Map app not available, fall back to the web map
			String uri = "http://api.map.baidu.com/marker?location="
					+ center.getLatitude() + "," + center.getLongitude()
					+ "&title=" + Uri.encode(center.getName()) + "&content="
					+ Uri.encode(center.getAddress()) + "&output=html";
			Intent browser = new Intent();
			browser.setAction(Intent.ACTION_VIEW);// 覆写Action
			browser.setData(Uri.parse(uri));
			context.startActivity(browser);
		}
	}
}
