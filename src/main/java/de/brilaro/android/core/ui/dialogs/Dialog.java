package de.brilaro.android.core.ui.dialogs;

/**
 * A created dialog.
 *
 * @param <T> the dialog type itself, returned for method chaining
 */
public interface Dialog<T extends Dialog<T>> {

	/**
	 * Notified when a dialog has been dismissed.
	 */
	interface ListenerOnDismiss<T> {
		void onDismiss(T dialog);
	}

	T show();

	T dismiss();

	/**
	 * Replaces the listener notified on dismissal.
	 */
	void setOnDismissListener(ListenerOnDismiss<T> listener);
}
