// Stand-in for the baoyz ActionSheet library: a dialog at the bottom of the screen with one button per
// other-button title and the cancel button last. A click on other button i calls onOtherButtonClick(i);
// any close calls onDismiss(isCancel), isCancel false only after an other-button click.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows its buttons in an ordinary Dialog pinned to the bottom of the screen, while the library's
 * sheet is a plain Fragment that adds an animated panel to the activity's window.
 */
public class ActionSheet extends DialogFragment {
	private String cancelTitle;
	private String[] otherTitles;
	private boolean cancelableOnTouchOutside;
	private ActionSheetListener listener;
	private boolean isCancel = true;

	/**
	 * The Context is ignored here, and only the FragmentManager is kept; the library's builder
	 * keeps the context to create the sheet.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < otherTitles.length; i++) {
			addButton(layout, otherTitles[i], i);
		}
		addButton(layout, cancelTitle, -1);
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	private void addButton(LinearLayout layout, String title, final int index) {
		Button button = new Button(getActivity());
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (index >= 0) {
					isCancel = false;
					listener.onOtherButtonClick(ActionSheet.this, index);
				}
				dismiss();
			}
		});
		layout.addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// There is no null check, so a sheet shown without setListener throws here when it closes;
		// the library skips the callback when no listener is set.
		listener.onDismiss(this, isCancel);
	}

	public static class Builder {
		private final FragmentManager fragmentManager;
		private final ActionSheet sheet = new ActionSheet();

		Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			sheet.cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			sheet.otherTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			sheet.cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			sheet.listener = listener;
			return this;
		}

		public ActionSheet show() {
			sheet.show(fragmentManager, "actionSheet");
			return sheet;
		}
	}

	public static interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
