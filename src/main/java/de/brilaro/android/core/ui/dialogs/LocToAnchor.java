package de.brilaro.android.core.ui.dialogs;

/**
 * Where a dialog is placed relative to its anchor view.
 */
public enum LocToAnchor {
	BELOW_ANCHOR, ABOVE_ANCHOR, LEFT_OF_ANCHOR, RIGHT_OF_ANCHOR
}
