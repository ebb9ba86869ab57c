package com.velnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 分段式单选组，SegmentedRadioGroup_ 的基类。
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * SegmentedRadioGroup_ 实现 HasViews 却没写这个方法，由基类提供。
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
