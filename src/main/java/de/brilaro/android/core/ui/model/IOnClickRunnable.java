package de.brilaro.android.core.ui.model;

/**
 * An adapter item that runs its own action when it is clicked in a list.
 */
public interface IOnClickRunnable {
	void runOnClick();
}
