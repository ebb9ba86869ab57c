/*
 * A dialog built in code from a progress spinner beside a text view, inside 16 dp of padding.
 */
package com.velnotra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：转圈加上一行提示文字。同一个对话框反复使用，只换文字。
 */
public class LoadingDialog extends Dialog {

	private TextView tvMessage;

	/**
	 * canceledOnTouchOutside: 点击对话框外部是否关闭。
	 */
	public LoadingDialog(Context context, String message, boolean canceledOnTouchOutside) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp converted to pixels and truncated. The same value is reused as the gap between the
		// spinner and the text.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		tvMessage = new TextView(context);
		tvMessage.setPadding(padding, 0, 0, 0);
		layout.addView(tvMessage);
		setContentView(layout);
		// setMessage can be called again later to change the text of the same dialog.
		setMessage(message);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}
}
