/*
 * Draws a radio button's drawable centered in the view, under centered text, instead of at the
 * left. The constructor takes the drawable from the superclass and clears it there.
 * drawableStateChanged keeps its checked and pressed state in sync, and verifyDrawable lets it
 * invalidate the view. onDraw positions the drawable and paints it before the text.
 */
package com.velnotra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 分段式选项卡用的单选按钮：按钮图和文字都画在正中。
 */
public class CenterRadioButton extends RadioButton {

	private Drawable centerButton;

	public CenterRadioButton(Context context) {
		this(context, null);
	}

	public CenterRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.radioButtonStyle);
	}

	public CenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
		// 父类会把按钮图画在左边，这里取下来自己居中画
		centerButton = getButtonDrawable();
		setButtonDrawable(null);
		if (centerButton != null) {
			// The callback lets animated or state-list drawables request redraws of this view. For
			// those requests to work, verifyDrawable must accept this drawable.
			centerButton.setCallback(this);
			centerButton.setState(getDrawableState());
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (centerButton != null) {
			centerButton.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == centerButton || super.verifyDrawable(who);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (centerButton != null) {
			int w = centerButton.getIntrinsicWidth(), h = centerButton.getIntrinsicHeight();
			// Centered at intrinsic size: a 40x40 drawable in a 120x80 view gets bounds (40, 20,
			// 80, 60).
			int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
			centerButton.setBounds(left, top, left + w, top + h);
			centerButton.draw(canvas);
		}
		// Super draws the text after the drawable, so the text lies on top.
		super.onDraw(canvas);
	}
}
