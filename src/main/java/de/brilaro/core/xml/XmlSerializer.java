package de.brilaro.core.xml;

import java.io.IOException;

/**
 * Writes XML as a stream of tags and attributes (the shape of org.xmlpull.v1.XmlSerializer).
 */
public interface XmlSerializer {

	XmlSerializer startTag(String namespace, String name) throws IOException;

	XmlSerializer attribute(String namespace, String name, String value) throws IOException;

	XmlSerializer endTag(String namespace, String name) throws IOException;
}
