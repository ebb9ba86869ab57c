/*
 * A RadioGroup subclass whose constructors only pass through to the superclass; it adds no
 * behavior of its own.
 */
package com.velnotra.view;

import android.content.Context;
import android.util.AttributeSet;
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
}
