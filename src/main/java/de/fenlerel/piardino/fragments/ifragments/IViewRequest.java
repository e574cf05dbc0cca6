/*
 * A contract for views that can be told to stop their pending requests.
 */
package de.fenlerel.piardino.fragments.ifragments;

public interface IViewRequest {
	
	public void stopRequests();
}
