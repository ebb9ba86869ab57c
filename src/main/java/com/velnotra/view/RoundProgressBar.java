/*
 * Draws a circular progress ring with the number at its center. setProgress clamps the value to
 * 0–100 and requests a redraw. onDraw sizes the stroke, radius and text from the view's smaller
 * side.
 */
package com.velnotra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上画出进度弧，分数（0~100）写在圆心。
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamped: 150 becomes 100 and -5 becomes 0. postInvalidate also works from a non-UI
		// thread.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		// The radius subtracts half the stroke so the stroke stays inside the view: size 120 gives
		// stroke 10 and radius 55, putting the outer edge at 60.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
		oval.set(cx - r, cy - r, cx + r, cy + r);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.rgb(0x2E, 0x9E, 0x5B));
		// Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives a 90-degree arc.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 3);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		// Moves the baseline by half of ascent plus descent so the text is vertically centered on
		// cy.
		canvas.drawText(String.valueOf(progress), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
