/*
 * Contract for a list entry: texts, a sized image URL, and its wrapped model.
 */
package de.fenlerel.piardino.templates;

public interface IListItem<Model> {

	public String getTitle();

	public String getSubtitle();

	public String getImageUrl(int picWidth, int picHeight, String tag);

	public Model getModel();

	public boolean isPictureSimilar();
}
