package de.brilaro.core.xml.dom;

import org.w3c.dom.Comment;

/**
 * A small shell around the W3C's {@link Comment} implementation.
 */
public class XMLComment {

	private final Comment comment;

	public XMLComment(Comment comment) {
		this.comment = comment;
	}

	public Comment getDelegate() {
		return comment;
	}
}
