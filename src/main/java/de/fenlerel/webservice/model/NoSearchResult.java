package de.fenlerel.webservice.model;

/**
 * Thrown by a search whose response holds no result at all. A checked exception with no message
 * or fields, like NoResult.
 */
public class NoSearchResult extends Exception {
    private static final long serialVersionUID = 3419186573226011528L;

}
