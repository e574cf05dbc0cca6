/*
 * Round-trips a small XML file: loads it, changes an attribute, adds a child element and a
 * comment, writes it over the same file and loads it again. The checks cover the written comment,
 * the stylesheet processing instruction surviving, the new port value, and an attribute that is
 * not an integer surfacing as FormatException with a NumberFormatException cause.
 */
package de.brilaro.core.xml.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parsesChangesAndWritesBackAFile() throws Exception {
		File file = tmp.newFile("config.xml");
		FileOutputStream out = new FileOutputStream(file);
		out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><?xml-stylesheet href=\"style.xsl\"?>"
			+ "<config><net><server port=\"8080\">main</server></net></config>").getBytes(StandardCharsets.UTF_8));
		// Closed before XML.load, so the whole document is on disk.
		out.close();

		XMLDocument doc = XML.load(file);
		// Path steps are element names separated by slashes.
		XMLElement server = doc.getChildElementByPath("net/server");
		assertEquals(8080, server.getAttributeAsInt("port"));
		server.setAttribute("port", 9090);
		// 80a is not an integer; it is read back as one after the reload.
		server.createChildElement("backup").setAttribute("port", "80a");
		server.createComment("moved");
		XML.write(doc, file);

		// The raw file text must hold the comment in its serialized form.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<!--moved-->"));
		XMLDocument reread = XML.load(file);
		assertEquals(1, reread.getProcessingInstructions().size());
		assertEquals("xml-stylesheet", reread.getProcessingInstructions().get(0).getDelegate().getTarget());
		assertEquals(9090, reread.getChildElementByPath("net/server").getAttributeAsInt("port"));
		try {
			reread.getChildElementByPath("net/server/backup").getAttributeAsInt("port");
			fail();
		} catch(FormatException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}
}
