package de.brilaro.android.core.ui.dialogs;

import android.content.Context;
import android.view.View;

import de.brilaro.android.core.ui.TextRes;
import de.brilaro.core.math.Vec2i;

/**
 * Builds a {@link DialogContent}: a title, a content view and a bar of buttons.
 */
public interface DialogBuilderContent extends DialogBuilder {

	/**
	 * Decides the size of a dialog.
	 */
	interface SizeSpec {

		/**
		 * @return the width (x) and height (y) measure specs of the dialog, given the ones it is
		 * measured with
		 */
		Vec2i getSpec(Context context, int widthMeasureSpec, int heightMeasureSpec);

		/**
		 * @return the minimum width of the content in pixels, or null for none
		 */
		Integer getContentMinWidth();

		/**
		 * @return the minimum height of the content in pixels, or null for none
		 */
		Integer getContentMinHeight();
	}

	DialogBuilderContent setTitle(TextRes title);

	DialogBuilderContent setTitle(CharSequence title);

	DialogBuilderContent setTitle(int titleRes);

	DialogBuilderContent setContent(View contentView);

	/**
	 * @param gravity FILL or FILL_HORIZONTAL widen the content to the dialog
	 */
	DialogBuilderContent setContent(View contentView, int gravity);

	/**
	 * Shows the dialog below the anchor.
	 */
	DialogBuilderContent setAnchor(View anchor);

	DialogBuilderContent setAnchor(View anchor, LocToAnchor locToAnchor);

	DialogBuilderContent setSizeSpec(SizeSpec spec);

	DialogContent create();

	DialogBuilderContent addButton(TextRes text, View.OnClickListener listener);

	DialogBuilderContent addButton(TextRes text, OnClickListener listener);

	DialogBuilderContent addButtonOk(OnClickListener listener);

	DialogBuilderContent addButtonCancel(OnClickListener listener);

	DialogBuilderContent addButtonYes(OnClickListener listener);

	DialogBuilderContent addButtonNo(OnClickListener listener);

	DialogBuilderContent addButtonNext(OnClickListener listener);

	DialogBuilderContent addButtonBack(OnClickListener listener);

	DialogBuilderContent disableScrollView();

	DialogBuilderContent putTitleIntoScrollView();

	DialogBuilderContent putButtonsIntoScrollView();
}
