package de.fenlerel.piardino.provider;

/**
 * Receives the outcome of an AbstractTask on the UI thread: exactly one of the three methods is
 * called per load.
 *
 * @param <T> the loaded data type
 */
public interface LoadListener<T> {

	/**
	 * The load ran; result may be null when the server gave nothing back.
	 */
	void onLoadFinished(T result);

	/**
	 * The request or the parsing of its response failed.
	 */
	void onLoadFailed();

	/**
	 * The host could not be reached and the device has no connection.
	 */
	void onConnectionLost();
}
