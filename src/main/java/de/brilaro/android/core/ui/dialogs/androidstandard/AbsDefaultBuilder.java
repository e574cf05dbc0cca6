package de.brilaro.android.core.ui.dialogs.androidstandard;

import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.core.ui.dialogs.DialogContent;

/**
 * Base of the builders for dialogs in the android style: holds the listener that the created
 * dialog notifies when dismissed.
 */
public abstract class AbsDefaultBuilder {

	protected Dialog.ListenerOnDismiss<DialogContent> mListenerOnDismiss;

	/**
	 * Set before create(); the created dialog notifies this listener when dismissed.
	 */
	public AbsDefaultBuilder setOnDismissListener(Dialog.ListenerOnDismiss<DialogContent> listener) {
		mListenerOnDismiss = listener;
		return this;
	}
}
