package de.brilaro.android.core.fragment;

import android.view.View;

/**
 * The content of an {@link IFragmentDialog} and the callbacks of its lifecycle, in the order
 * onCreate, createContentView, onBeforeShow, onDestroy, onAfterDismiss.
 */
public interface IFragmentDialogContent {

	/**
	 * Called once when the dialog is created.
	 */
	void onCreate(IFragmentDialog dialog);

	/**
	 * @return the view to show in the dialog
	 */
	View createContentView(IFragmentDialog dialog);

	/**
	 * Called when the view is shown (after the show animation, if any).
	 */
	void onBeforeShow(IFragmentDialog dialog);

	/**
	 * Called after the view has been removed.
	 */
	void onDestroy(IFragmentDialog dialog);

	/**
	 * Called after the dialog has been dismissed completely.
	 */
	void onAfterDismiss(IFragmentDialog dialog);
}
