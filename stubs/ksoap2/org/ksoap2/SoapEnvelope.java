// Stands in for ksoap2's org.ksoap2.SoapEnvelope (no registry serves ksoap2): the SOAP 1.1 envelope frame.
// It writes and reads Envelope/Header/Body; the body itself is left to SoapSerializationEnvelope.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The first element of a parsed Body, or null when the Body is empty. */
	public Object bodyIn;
	/** What write() puts into the Body. */
	public Object bodyOut;
	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Reads one envelope. It stops on the closing Envelope tag and reads nothing after it, so
	 * trailing bytes behind the document do no harm.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("Body".equals(localName(parser))) {
				if (parser.nextTag() == XmlPullParser.START_TAG) {
					bodyIn = parseBody(parser);
					while (parser.nextTag() == XmlPullParser.START_TAG)
						skip(parser);
				}
			} else
				skip(parser);
		}
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", XSD);
		writer.setPrefix("c", ENC);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** Reads the body element the parser stands on, up to its end tag. This frame skips it. */
	protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		skip(parser);
		return null;
	}

	/** Writes bodyOut into the Body. This frame writes nothing. */
	protected void writeBody(XmlSerializer writer) throws IOException {
	}

	/** The element name without a prefix, also when the parser does not process namespaces. */
	protected static String localName(XmlPullParser parser) {
		String name = parser.getName();
		return name.substring(name.indexOf(':') + 1);
	}

	/** Moves from a start tag to its end tag. */
	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG)
				depth++;
			else if (type == XmlPullParser.END_TAG)
				depth--;
			else if (type == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("unexpected end of document", parser, null);
		}
	}
}
