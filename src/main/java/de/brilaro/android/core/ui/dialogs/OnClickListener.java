package de.brilaro.android.core.ui.dialogs;

/**
 * Notified when a button of a dialog is clicked.
 */
public interface OnClickListener {

	/**
	 * @param dialog the dialog whose button was clicked
	 */
	void onClick(DialogContent dialog);
}
