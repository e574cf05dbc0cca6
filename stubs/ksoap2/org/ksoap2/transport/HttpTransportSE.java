// Stands in for ksoap2's org.ksoap2.transport.HttpTransportSE (no registry serves ksoap2): posts a SOAP 1.1
// envelope over HttpURLConnection and reads the answer into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

	private final String url;
	private final int timeout;
	private String xmlVersionTag = "";

	/** When true, requestDump and responseDump keep the last request and response text. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	/** timeout in milliseconds, for connecting and for reading each. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Text written before the envelope, e.g. the XML declaration. */
	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	/**
	 * Posts the envelope's bodyOut with the SOAPAction header and the given headers (may be null),
	 * then parses the answer into envelope.bodyIn. Returns every response header, one
	 * HeaderProperty per value (the status line has a null key). A status other than 2xx throws an
	 * IOException whose message holds the status code.
	 */
	public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		ByteArrayOutputStream request = new ByteArrayOutputStream();
		request.write(xmlVersionTag.getBytes("UTF-8"));
		XmlSerializer serializer = factory.newSerializer();
		serializer.setOutput(request, "UTF-8");
		envelope.write(serializer);
		serializer.flush();
		byte[] requestBytes = request.toByteArray();
		if (debug)
			requestDump = new String(requestBytes, "UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "ksoap2-stub");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			if (headers != null) {
				for (HeaderProperty header : headers)
					connection.addRequestProperty(header.getKey(), header.getValue());
			}
			connection.setFixedLengthStreamingMode(requestBytes.length);
			OutputStream out = connection.getOutputStream();
			out.write(requestBytes);
			out.close();

			int status = connection.getResponseCode();
			List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();
			for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
				for (String value : field.getValue())
					responseHeaders.add(new HeaderProperty(field.getKey(), value));
			}
			byte[] response = readAll(status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream());
			if (debug)
				responseDump = new String(response, "UTF-8");
			if (status / 100 != 2)
				throw new IOException("HTTP request failed, HTTP status: " + status);

			XmlPullParser parser = factory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(response), null);
			envelope.parse(parser);
			return responseHeaders;
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			in.close();
		}
		return bytes.toByteArray();
	}
}
