package de.brilaro.core.mbus;

/**
 * Hands out the message bus shared by the whole process.
 */
public final class MessageBusFactory {

	private static final MessageBus sStandardBus = new MessageBus();

	private MessageBusFactory() {
	}

	public static MessageBus getStandardBus() {
		return sStandardBus;
	}
}
