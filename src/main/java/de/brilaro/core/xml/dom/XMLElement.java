/*
 * Wraps a DOM Element with helpers for child lookup, attributes, text and traversal. Child access
 * comes in two forms. The first is a List from getChildElements that is only usable through its
 * iterator and is cached on this wrapper. The second is by-name lookups that read the live DOM
 * child nodes on every call. Each XMLElement returned is a new wrapper around an existing node, so
 * any state it holds belongs to that wrapper only. getChildElementByPath and eachElement build on
 * these lookups to walk several levels.
 */
package de.brilaro.core.xml.dom;

import de.brilaro.core.text.UtilText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A small and just useful shell around the W3C's {@link Element} implementation. Typically the only XML implementation
 * structure being used by an application to pass information. Use this never in XML classes which requires a high
 * performance or a small footprint.
 * 
 */
public class XMLElement implements Iterable<XMLElement> {

	private Element element;
	/**
	 * Created lazily by getChildElements and then kept for the life of this wrapper.
	 */
	private WrappedList elems;

	private class WrappedList implements List<XMLElement> {
		private List<Element> children;

		public WrappedList() {
			refresh();
		}

		/**
		 * Takes a snapshot of the element's child nodes and keeps only element nodes, skipping
		 * text, comments and similar nodes. It runs only from the constructor, so children
		 * appended later are not in the list of an existing wrapper.
		 */
		private void refresh() {
			final NodeList xmlNodes = element.getChildNodes();
			ArrayList<Element> cache = new ArrayList<Element>(xmlNodes.getLength());
			for (int i = 0; i < xmlNodes.getLength(); i++) {
				if (xmlNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					cache.add((Element) xmlNodes.item(i));
				}
			}
			children = cache;
		}

		@Override

		public void add(int arg0, XMLElement arg1) {

		}

		@Override

		public boolean add(XMLElement object) {

			return false;
		}

		@Override

		public boolean addAll(int index, Collection<? extends XMLElement> arg1) {

			return false;
		}

		@Override

		public boolean addAll(Collection<? extends XMLElement> arg0) {

			return false;
		}

		@Override

		public void clear() {

		}

		@Override

		public boolean contains(Object object) {

			return false;
		}

		@Override

		public boolean containsAll(Collection<?> arg0) {

			return false;
		}

		@Override

		public XMLElement get(int index) {

			return null;
		}

		@Override

		public int indexOf(Object object) {

			return 0;
		}

		@Override
		public boolean isEmpty() {

			return false;
		}

		@Override

		public Iterator<XMLElement> iterator() {
			// A cursor over the snapshot that starts at index 0. Each call to iterator returns a
			// new cursor over the same children list.
			return new Iterator<XMLElement>() {
				private int idx;

				@Override
				public boolean hasNext() {

					return idx < children.size();
				}

				@Override

				public XMLElement next() {
					// Calling next past the end hits ArrayList.get and throws
					// IndexOutOfBoundsException, not NoSuchElementException.
					XMLElement xmlel = new XMLElement(children.get(idx));
					idx++;
					return xmlel;
				}

				@Override
				public void remove() {

				}
			};
		}

		@Override

		public int lastIndexOf(Object object) {

			return 0;
		}

		@Override

		public ListIterator<XMLElement> listIterator() {

			return null;
		}

		@Override

		public ListIterator<XMLElement> listIterator(int arg0) {

			return null;
		}

		@Override

		public XMLElement remove(int arg0) {

			return null;
		}

		@Override
		public boolean remove(Object object) {

			return false;
		}

		@Override

		public boolean removeAll(Collection<?> arg0) {

			return false;
		}

		@Override

		public boolean retainAll(Collection<?> arg0) {

			return false;
		}

		@Override

		public XMLElement set(int arg0, XMLElement arg1) {

			return null;
		}

		@Override
		public int size() {

			return 0;
		}

		@Override

		public List<XMLElement> subList(int arg0, int arg1) {

			return null;
		}

		@Override
		public Object[] toArray() {

			return null;
		}

		@Override

		public <T> T[] toArray(T[] array) {

			return null;
		}
	};

	public XMLElement(Element element) {
		this.element = element;
	}

	/**
	 * Use the iterator to get the child elements; the other list methods are not implemented.
	 */
	public List<XMLElement> getChildElements() {
		// The first call fixes the child snapshot for this wrapper. Elements added afterwards
		// through createChildElement are not seen by later iterations of the same wrapper.
		if (elems == null) {
			elems = new WrappedList();
		}
		return elems;
	}

	public XMLElement createChildElement(String name) {
		// The new element is created by the owner document and appended after all existing
		// children, without a namespace.
		Element newElem = element.getOwnerDocument().createElement(name);
		element.appendChild(newElem);
		return new XMLElement(newElem);
	}

	public XMLComment createComment(String commentText) {
		XMLComment comment = new XMLComment(element.getOwnerDocument()
				.createComment(commentText));
		element.appendChild(comment.getDelegate());
		return comment;
	}

	@Override

	public Iterator<XMLElement> iterator() {
		return getChildElements().iterator();
	}

	/**
	 * Sets the attribute to the new value or removes it, if value equals null.
	 */
	public void setAttribute(String attribute, final String value) {
		// A null value deletes the attribute; a null name is rejected before the DOM is touched.
		if (attribute == null) {
			throw new IllegalArgumentException();
		}
		if (value == null) {
			element.removeAttribute(attribute);
		} else {
			element.setAttribute(attribute, value);
		}
	}

	public void setAttribute(String attribute, boolean value) {
		element.setAttribute(attribute, Boolean.toString(value));
	}

	public void setAttribute(String attribute, int value) {
		element.setAttribute(attribute, Integer.toString(value));
	}

	public void setAttribute(String attribute, long value) {
		element.setAttribute(attribute, Long.toString(value));
	}

	public void setAttribute(String attribute, double value) {
		// Uses Java's number text. For example, 2.0 becomes "2.0" and 1e7 becomes "1.0E7".
		element.setAttribute(attribute, Double.toString(value));
	}

	public String getValue() {
		// Returns the concatenated text of all descendant nodes, not only direct text children,
		// exactly as getTextContent does.
		return element.getTextContent();
	}

	public void setValue(String value) {
		element.setTextContent(value);
	}

	public String getTextContent() {
		return element.getTextContent();
	}

	/**
	 * Returns the text of the first CDATA section among the direct children only. Plain text
	 * children are ignored, and null is returned if there is no CDATA section.
	 */
	public String getCharacterData() {
		final NodeList xmlNodes = element.getChildNodes();
		for (int i = 0; i < xmlNodes.getLength(); i++) {
			if (xmlNodes.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
				return ((CharacterData) xmlNodes.item(i)).getTextContent();
			}
		}
		return null;
	}

	public String getName() {
		// getNodeName includes any namespace prefix, for example "ns:item". Name lookups in this
		// class compare against that full form.
		return element.getNodeName();
	}

	public String toString() {
		return "<" + getName() + ">";
	}

	public String getAttribute(String name) {
		// Unlike Element.getAttribute, which returns an empty string for a missing attribute, this
		// returns null, and the numeric getters rely on that.
		Attr attribute = element.getAttributeNode(name);
		if (attribute != null) {
			return attribute.getNodeValue();
		}
		return null;
	}

	public int getAttributeAsInt(String name) throws FormatException {
		try {
			// A missing attribute passes null to parseInt, which throws NumberFormatException, so
			// it is reported as FormatException like malformed text such as "1.5".
			return Integer.parseInt(getAttribute(name));
		} catch (NumberFormatException nfe) {
			throw new FormatException(nfe);
		}
	}

	public int getAttributeAsInt(String name, int defaultValue) {
		try {
			// A missing or non-integer attribute yields defaultValue; for example "12" gives 12
			// and "abc" gives the default.
			return Integer.parseInt(getAttribute(name));
		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
	}

	public long getAttributeAsLong(String name) throws FormatException {
		try {
			return Long.parseLong(getAttribute(name));
		} catch (NumberFormatException nfe) {
			throw new FormatException(nfe);
		}
	}

	public boolean getAttributeAsBoolean(String name) {
		// Only "true" in any letter case gives true, so a missing attribute or "yes" gives false.
		return Boolean.parseBoolean(getAttribute(name));
	}

	/**
	 * Returns the first child element or null, if not existing.
	 */
	public XMLElement getChildElement(String name) {
		// Reads the live DOM children on each call and matches against getNodeName, including any
		// prefix.
		final NodeList xmlNodes = element.getChildNodes();
		for (int i = 0; i < xmlNodes.getLength(); i++) {
			if (xmlNodes.item(i).getNodeType() == Node.ELEMENT_NODE
					&& name.equals(xmlNodes.item(i).getNodeName())) {
				return new XMLElement((Element) xmlNodes.item(i));
			}
		}
		return null;
	}

	/**
	 * Returns all direct children with a certain name or an empty {@link List} otherwise.
	 */
	public List<XMLElement> getChildElements(String name) {
		final NodeList xmlNodes = element.getChildNodes();
		final List<XMLElement> elements = new ArrayList<XMLElement>(
				xmlNodes.getLength());
		for (int i = 0; i < xmlNodes.getLength(); i++) {
			if (xmlNodes.item(i).getNodeType() == Node.ELEMENT_NODE
					&& name.equals(xmlNodes.item(i).getNodeName())) {
				elements.add(new XMLElement((Element) xmlNodes.item(i)));
			}
		}
		return elements;
	}

	/**
	 * Returns the resolved child element by a simple (this is NOT an XPATH) traversal using the delimiter '/'. Returns
	 * null, if not existing.
	 */
	public XMLElement getChildElementByPath(String path) {
		// Each step takes the first child with that name and never tries later siblings with the
		// same name. For example, for "a/b" it returns null if the first "a" has no "b", even when
		// a later "a" does.
		final String[] names = UtilText.split(path, '/');
		XMLElement elem = this;
		for (String name : names) {
			if ((elem = elem.getChildElement(name)) == null) {
				return null;
			}
		}
		return elem;
	}

	public boolean hasChildElement(String name) {
		return getChildElement(name) != null;
	}

	public Element getDelegate() {
		return element;
	}

	public void eachElement(XMLDocument.ElementVisitor elementVisitor) {
		eachElement(this, elementVisitor);
	}

	boolean eachElement(XMLElement elem, XMLDocument.ElementVisitor elementVisitor) {
		// Visits in depth-first pre-order: each child is visited before its own subtree, and the
		// starting element itself is never visited. Every level iterates a new wrapper, so it gets
		// a fresh child snapshot.
		for (XMLElement el : elem.getChildElements()) {
			if (!elementVisitor.onVisit(el)) {
				return false;
			}

			// A false result from a deeper level is passed straight up, so a single false from the
			// visitor ends the traversal at every level.
			if (!eachElement(el, elementVisitor)) {
				return false;
			}
		}
		return true;
	}
}
