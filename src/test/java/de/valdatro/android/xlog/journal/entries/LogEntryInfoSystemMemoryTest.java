/*
 * Checks that LogEntryInfoSystemMemory writes the memory figures of the ActivityManager as one
 * systemMemory element with eight attributes. Fixed MemoryInfo values go in through the
 * Robolectric shadow, and the entry writes through an adapter onto Android's XML serializer. The
 * test then parses the written text back and compares the attributes with those values.
 */
package de.valdatro.android.xlog.journal.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Xml;

import de.brilaro.android.core.info.InfoSystemMemory;
import de.brilaro.core.xml.XmlSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class LogEntryInfoSystemMemoryTest {

	@Test
	public void writesTheMemoryFiguresAsPayload() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.totalMem = 2000000000L;
		info.availMem = 500000000L;
		info.threshold = 100000000L;
		// The values are set on the shadow before the entry is built and written, so the total,
		// idle and threshold checks below compare against these numbers and not against
		// Robolectric's defaults.
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

		LogEntryInfoSystemMemory entry = new LogEntryInfoSystemMemory("mem", getClass(), this, "memory", 2,
			new InfoSystemMemory(ctx));
		StringWriter out = new StringWriter();
		final org.xmlpull.v1.XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(out);
		// Adapts the project's serializer onto the platform one by forwarding startTag, attribute
		// and endTag unchanged; each returns the adapter so chained calls keep working.
		entry.writePayload(new XmlSerializer() {
			public XmlSerializer startTag(String ns, String name) throws IOException {
				xml.startTag(ns, name);
				return this;
			}

			public XmlSerializer attribute(String ns, String name, String value) throws IOException {
				xml.attribute(ns, name, value);
				return this;
			}

			public XmlSerializer endTag(String ns, String name) throws IOException {
				xml.endTag(ns, name);
				return this;
			}
		});
		// The platform serializer can hold output back, so it is flushed before the StringWriter's
		// text is parsed.
		xml.flush();

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(out.toString()));
		// Moves to the first start tag, which is the root element the entry wrote.
		parser.nextTag();
		assertEquals("systemMemory", parser.getName());
		assertEquals(8, parser.getAttributeCount());
		assertEquals("2000000000", parser.getAttributeValue(null, "total"));
		// availMem is expected under the attribute name idle.
		assertEquals("500000000", parser.getAttributeValue(null, "idle"));
		assertEquals("100000000", parser.getAttributeValue(null, "threshold"));
		// read from /proc/meminfo
		assertTrue(Long.parseLong(parser.getAttributeValue(null, "free")) > 0);
	}
}
