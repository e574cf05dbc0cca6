package de.brilaro.android.core.ui.dialogs;

/**
 * A dialog showing a content view, made by a {@link DialogBuilderContent}.
 */
public interface DialogContent extends Dialog<DialogContent> {

	DialogContent setTitle(CharSequence title);

	DialogContent setTitle(int titleRes);
}
