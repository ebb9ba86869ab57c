// Stand-in for android-styled-dialogs 1.2.0 SimpleDialogFragment: an android.app.AlertDialog in a support
// DialogFragment. A button click goes to the activity if it implements ISimpleDialogListener, with the
// request code (-42 unless set), then the dialog closes.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Button clicks are routed without looking at a target fragment; library 1.2.0 checks the target
 * fragment before falling back to the activity.
 */
public class SimpleDialogFragment extends DialogFragment {
	private static final String ARG_TITLE = "title", ARG_MESSAGE = "message", ARG_POSITIVE = "positive",
			ARG_NEGATIVE = "negative", ARG_REQUEST_CODE = "request_code", ARG_CANCELABLE_OUTSIDE = "cancelable_outside";

	/**
	 * The Context is ignored here; the library's builder uses it to create the fragment.
	 */
	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (getActivity() instanceof ISimpleDialogListener) {
					ISimpleDialogListener listener = (ISimpleDialogListener) getActivity();
					int requestCode = args.getInt(ARG_REQUEST_CODE);
					if (which == DialogInterface.BUTTON_POSITIVE) {
						listener.onPositiveButtonClicked(requestCode);
					} else {
						listener.onNegativeButtonClicked(requestCode);
					}
				}
			}
		};
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(args.getString(ARG_TITLE))
				.setMessage(args.getString(ARG_MESSAGE)).setPositiveButton(args.getString(ARG_POSITIVE), click)
				.setNegativeButton(args.getString(ARG_NEGATIVE), click).create();
		dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_OUTSIDE));
		return dialog;
	}

	public static class SimpleDialogBuilder {
		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();
		private boolean cancelable = true;

		SimpleDialogBuilder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
			args.putInt(ARG_REQUEST_CODE, -42);
			args.putBoolean(ARG_CANCELABLE_OUTSIDE, true);
		}

		public SimpleDialogBuilder setTitle(String title) {
			args.putString(ARG_TITLE, title);
			return this;
		}

		public SimpleDialogBuilder setMessage(String message) {
			args.putString(ARG_MESSAGE, message);
			return this;
		}

		public SimpleDialogBuilder setPositiveButtonText(String text) {
			args.putString(ARG_POSITIVE, text);
			return this;
		}

		public SimpleDialogBuilder setNegativeButtonText(String text) {
			args.putString(ARG_NEGATIVE, text);
			return this;
		}

		public SimpleDialogBuilder setRequestCode(int requestCode) {
			args.putInt(ARG_REQUEST_CODE, requestCode);
			return this;
		}

		public SimpleDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/** 与 1.2.0 相同：可点外部取消时也可取消 */
		public SimpleDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
			args.putBoolean(ARG_CANCELABLE_OUTSIDE, cancelable);
			if (cancelable) {
				this.cancelable = true;
			}
			return this;
		}

		public DialogFragment show() {
			SimpleDialogFragment fragment = new SimpleDialogFragment();
			fragment.setArguments(args);
			fragment.setCancelable(cancelable);
			fragment.show(fragmentManager, "simple_dialog");
			return fragment;
		}
	}
}
