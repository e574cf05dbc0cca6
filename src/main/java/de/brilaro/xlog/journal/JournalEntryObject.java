package de.brilaro.xlog.journal;

import de.brilaro.core.xml.XmlSerializer;

import java.io.IOException;

/**
 * An entry of the journal carrying an object: besides the log message it writes a payload of its
 * own as XML.
 */
public abstract class JournalEntryObject {
	protected final String tag;
	protected final Class<?> container;
	protected final Object instance;
	protected final String msg;
	protected final int level;

	public JournalEntryObject(String tag, Class<?> container, Object instance, String msg, int level) {
		this.tag = tag;
		this.container = container;
		this.instance = instance;
		this.msg = msg;
		this.level = level;
	}

	/**
	 * Writes the payload of this entry.
	 */
	public abstract void writePayload(XmlSerializer serializer) throws IOException;

	/**
	 * Prints this entry to the console.
	 */
	public abstract void logConsole();
}
