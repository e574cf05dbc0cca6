/*
 * Callbacks for a plant search: results with a severity, a suggested keyword, no match found, or
 * failure.
 */
package de.fenlerel.piardino.provider;

import de.fenlerel.webservice.model.PlantSearchItem;

import java.util.List;

public interface SearchListener {

	void onSearchFinished(List<PlantSearchItem> plant, int severity);
	void onDoYouMean(String keyword);
	void onNothingFound();
	void onSearchFailed();
}
