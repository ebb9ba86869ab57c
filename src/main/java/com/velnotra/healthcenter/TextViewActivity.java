/*
 * Shows a title and a block of text, both passed in as intent extras, with the text scrollable
 * inside its own view.
 */
package com.velnotra.healthcenter;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_textview)
public class TextViewActivity extends ActivityBase {

	@ViewById
	TextView tvTitle;

	@ViewById
	TextView textview;

	@Extra
	String dispalyText;

	@Extra
	String title;

	@AfterViews
	void initView() {
		tvTitle.setText(title);
		textview.setText(dispalyText);
		// ScrollingMovementMethod lets the TextView scroll long text by itself.
		textview.setMovementMethod(new ScrollingMovementMethod());
	}

}
