package de.brilaro.android.core.ui.model;

/**
 * A view whose data is loaded lazily. Layouts set to load children lazily measure such a child
 * again only once it has finished loading.
 */
public interface IDataLazy {
	boolean hasFinishedLoading();
}
