package de.brilaro.android.core.ui.dialogs;

import android.content.Context;

/**
 * Something that holds a context.
 */
public interface ContextContainer {

	Context getContext();
}
