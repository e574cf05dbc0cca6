package de.brilaro.android.core.ui.dialogs;

import android.content.Context;

/**
 * Builds a dialog. {@link #onCreate(Context)} must be called first; it gives the builder its
 * context and resets its settings.
 */
public interface DialogBuilder {

	void onCreate(Context context);

	DialogBuilder setCancelable(boolean cancelable);
}
