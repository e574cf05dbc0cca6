package de.brilaro.android.core.fragment;

import android.content.Context;
import android.view.animation.Animation;

/**
 * A dialog shown inside the window of its activity (not in a window of its own). Its view comes
 * from an {@link IFragmentDialogContent}.
 */
public interface IFragmentDialog {

	/**
	 * Notified when the dialog is dismissed, before its view is removed.
	 */
	interface ListenerOnDismiss {
		void onDismiss(IFragmentDialog dialog);
	}

	boolean isCanceledOnTouchOutside();

	void setCanceledOnTouchOutside(boolean cancel);

	/**
	 * @param anim the animation played when showing, null for none
	 */
	void setAnimationShow(Animation anim);

	/**
	 * @param anim the animation played when hiding, null for none
	 */
	void setAnimationHide(Animation anim);

	void show();

	/**
	 * Dismisses the dialog without waiting for other dialog events.
	 */
	void dismissNow();

	void dismiss();

	Context getContext();

	void setListenerOnDismiss(ListenerOnDismiss listener);
}
