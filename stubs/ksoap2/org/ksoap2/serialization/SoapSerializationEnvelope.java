// Stands in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (no registry serves ksoap2):
// writes a SoapObject tree as the SOAP 1.1 body and reads a body back into SoapObject/SoapPrimitive trees.
// Reading: xsi:nil="true" gives null, an element with children a SoapObject, one with text only a
// SoapPrimitive, an empty one an empty SoapObject; names are local names, other attributes are ignored.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Writes the body element unprefixed, with its namespace as the default namespace. */
	public boolean dotNet;
	/** Leaves out xsi:type on text values. */
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * The content of the response wrapper in bodyIn: null when it has no child, the child when it
	 * has one, a Vector of all children when it has more. A SOAP Fault throws an IOException with
	 * the fault string.
	 */
	public Object getResponse() throws IOException {
		if (!(bodyIn instanceof SoapObject))
			return bodyIn;
		SoapObject body = (SoapObject) bodyIn;
		if ("Fault".equals(body.name) && ENV.equals(body.namespace))
			throw new IOException(String.valueOf(body.getProperty("faultstring")));
		if (body.getPropertyCount() == 0)
			return null;
		if (body.getPropertyCount() == 1)
			return body.getProperty(0);
		Vector<Object> children = new Vector<Object>();
		for (PropertyInfo property : body.properties)
			children.add(property.value);
		return children;
	}

	@Override
	protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		return read(parser);
	}

	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = localName(parser);
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String attribute = parser.getAttributeName(i);
			if (attribute.substring(attribute.indexOf(':') + 1).equals("nil")
					&& ("true".equals(parser.getAttributeValue(i)) || "1".equals(parser.getAttributeValue(i)))) {
				skip(parser);
				return null;
			}
		}
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		for (int type = parser.next(); type != XmlPullParser.END_TAG; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				if (object == null)
					object = new SoapObject(namespace, name);
				String childNamespace = parser.getNamespace();
				String childName = localName(parser);
				object.addProperty(new PropertyInfo(childNamespace, childName, read(parser)));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		if (object != null)
			return object;
		if (text.length() == 0)
			return new SoapObject(namespace, name);
		return new SoapPrimitive(namespace, name, text.toString());
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof SoapObject) {
			SoapObject object = (SoapObject) bodyOut;
			if (dotNet)
				writer.setPrefix("", object.namespace);
			write(writer, object.namespace, object.name, object);
		}
	}

	private void write(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
		writer.startTag(namespace, name);
		if (value == null) {
			writer.attribute(XSI, "nil", "true");
		} else if (value instanceof SoapObject) {
			for (PropertyInfo property : ((SoapObject) value).properties) {
				String childNamespace = property.namespace;
				if (childNamespace == null && property.value instanceof SoapObject)
					childNamespace = ((SoapObject) property.value).namespace;
				write(writer, childNamespace, property.name, property.value);
			}
		} else {
			if (!implicitTypes)
				writer.attribute(XSI, "type", "d:string");
			writer.text(value.toString());
		}
		writer.endTag(namespace, name);
	}
}
