/*
 * Wraps a DOM Document and hands out XMLElement wrappers for its root element, created on demand.
 * Each call to getDocumentElement returns a new wrapper around the same node.
 */
package de.brilaro.core.xml.dom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * A small and just useful shell around the W3C's {@link Document} implementation.
 * 
 */
public class XMLDocument {

	/**
	 * Returning false from onVisit stops the whole traversal in XMLElement.eachElement, not just
	 * the current branch.
	 */
	public static interface ElementVisitor {
		public boolean onVisit(XMLElement elem);
	}

	private Document document;

	public XMLDocument(Document document) {
		this.document = document;
	}

	public XMLElement getDocumentElement() {
		return new XMLElement(document.getDocumentElement());
	}

	public XMLElement getChildElementByPath(String path) {
		return getDocumentElement().getChildElementByPath(path);
	}

	Document getDocument() {
		return document;
	}

	/**
	 * DOM allows a single document element, so a second call raises the DOMException thrown by
	 * appendChild.
	 */
	public XMLElement createDocumentElement(String name) {
		Element element = document.createElement(name);
		document.appendChild(element);
		return new XMLElement(element);
	}

	/**
	 * Only processing instructions that are direct children of the document are returned, not
	 * those inside elements. The result is an empty list when there are none.
	 */
	public List<XMLProcessingInstruction> getProcessingInstructions() {
		final NodeList childNodes = document.getChildNodes();
		final List<XMLProcessingInstruction> processingInstructions = new ArrayList<XMLProcessingInstruction>(
				childNodes.getLength());
		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i).getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
				processingInstructions.add(new XMLProcessingInstruction((ProcessingInstruction) childNodes
						.item(i)));
			}
		}
		return processingInstructions;
	}

}
