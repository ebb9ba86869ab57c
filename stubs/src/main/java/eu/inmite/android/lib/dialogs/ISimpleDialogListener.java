// Stand-in for android-styled-dialogs 1.2.0 ISimpleDialogListener (button callbacks with the request code).
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {
	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);

	void onNeutralButtonClicked(int requestCode);
}
