/*
 * Creates, parses and prints W3C DOM documents wrapped as XMLDocument. Every parse and every new
 * document gets a fresh DocumentBuilder from getDocumentBuilder, which sets namespace awareness
 * and turns off loading of external entities and external DTDs. Writing goes through a JAXP
 * Transformer: write indents the output, while asString uses the default output settings. The
 * stream overloads of load leave closing to the caller, and the File overloads open and close
 * their own streams.
 */
package de.brilaro.core.xml.dom;

import de.brilaro.core.io.DelegatedInputStream;
import de.brilaro.core.text.UtilText;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Utility to create, load and write DOM documents.
 */
public class XML {
	private XML() {
		
	}
	
	public static XMLDocument newDocument() {
		try {
			// New documents are always namespace aware, matching the default used by the load
			// overloads.
			DocumentBuilder db = getDocumentBuilder(true);
			Document doc = db.newDocument();
			return new XMLDocument(doc);
		} catch (Exception e) {
			// Parser configuration errors are wrapped unchecked, so callers of newDocument need no
			// throws clause.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Writes the given DOM document to the given file, using the
	 * {@linkplain Transformer}.
	 */
	public static void write(XMLDocument document, File file) throws IOException {
		// The finally block closes the file even when the transformation fails; the stream
		// overload leaves closing to this caller.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			write(document, fos);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * Writes the given DOM document to the given output, using the
	 * {@linkplain Transformer}. Does NOT close the outputstream, just flushes
	 * it.
	 */
	public static void write(XMLDocument document, OutputStream os) throws IOException {
		DOMSource domSource = new DOMSource(document.getDocument());
		Transformer transformer;
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
			// INDENT only turns indentation on. The indent width is set through the Apache output
			// property on the next line, here 2 spaces per nesting level.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		} catch (TransformerConfigurationException e) {
			// Both factory and configuration failures are reported as IOException, so callers
			// handle a single exception type for every write problem.
			throw new IOException(e);
		} catch (TransformerFactoryConfigurationError e) {
			throw new IOException(e);
		}
		OutputStreamWriter osw = new OutputStreamWriter(os, "utf-8");
		StreamResult result = new StreamResult(os);
		try {
			transformer.transform(domSource, result);
		} catch (TransformerException e) {
			throw new IOException(e);
		}
		osw.flush();
	}
	
	public static String asString(XMLDocument document) {
		StringWriter sw = new StringWriter();
		try {
			DOMSource domSource = new DOMSource(document.getDocument());
			StreamResult result = new StreamResult(sw);
			TransformerFactory tf = TransformerFactory.newInstance();
			// No output properties are set, so the string has no indentation, unlike the result of
			// write.
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);
		} catch (TransformerException te) {
			throw new RuntimeException(te);
		}
		return sw.toString();
	}
	
	/**
	 * Parses the given UTF-8 text as a document.
	 */
	public static XMLDocument load(String str) throws IOException, SAXException, ParserConfigurationException {
		// The text is encoded to UTF-8 bytes, so the parser reads bytes rather than characters and
		// detects the encoding from them.
		ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes("UTF-8"));
		return load(bais);
	}
	
	/**
	 * Default loading method, which parses always namespace aware.
	 */
	public static XMLDocument load(InputStream is) throws IOException, SAXException, ParserConfigurationException {
		return load(is, true);
	}
	
	/**
	 * Default loading method, which closes always the file stream and parses
	 * always namespace aware.
	 */
	public static XMLDocument load(File file) throws IOException, SAXException, ParserConfigurationException {
		FileInputStream fis = new FileInputStream(file);
		try {
			// Only the outer FileInputStream is closed in the finally block. The
			// BufferedInputStream wrapping it holds no other resource.
			return load(new BufferedInputStream(fis), true);
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Loads the resource without closing the given stream.
	 */
	public static XMLDocument load(InputStream is, boolean namespaceAware) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilder db = getDocumentBuilder(namespaceAware);
		// The parser receives the stream wrapped by DelegatedInputStream.uncloseableStream instead
		// of is itself. Closing is left to whoever supplied is.
		Document d = db.parse(DelegatedInputStream.uncloseableStream(is));
		return new XMLDocument(d);
	}
	
	public static XMLDocument load(InputStream is, boolean namespaceAware, String contentType) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilder db = getDocumentBuilder(namespaceAware);
		Document d = db.parse(UtilText.readUTF(is));
		return new XMLDocument(d);
	}
	
	/**
	 * A new factory is made on every call, so the settings apply only to the returned builder. Any
	 * provider chosen through setDefaultJAXPDocumentBuilderFactory is picked up here.
	 */
	private static DocumentBuilder getDocumentBuilder(boolean namespaceAware) throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(namespaceAware);
		try {
			// All three features are set inside one try block. If the parser rejects the first
			// one, the remaining two are never attempted and its defaults stay in place.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features, keep its defaults
		}
		return dbf.newDocumentBuilder();
	}
	
	/**
	 * Sets the JDK's internal Xerces factory as the default DocumentBuilderFactory.
	 */
	public static void setDefaultJAXPDocumentBuilderFactory() {
		// This sets a JVM-wide system property. It affects every later
		// DocumentBuilderFactory.newInstance call, including getDocumentBuilder, but not builders
		// that already exist.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
	}
}
