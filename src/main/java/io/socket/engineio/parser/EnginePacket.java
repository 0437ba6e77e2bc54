/*
 * Holds one engine packet as a type name plus an optional payload of any type. The constants list
 * the type names, and the one-argument constructor leaves data null.
 */
package io.socket.engineio.parser;

public class EnginePacket<T> {

	public static final String OPEN = "open";
	public static final String CLOSE = "close";
	public static final String PING = "ping";
	public static final String PONG = "pong";
	public static final String UPGRADE = "upgrade";
	public static final String MESSAGE = "message";
	public static final String NOOP = "noop";
	public static final String ERROR = "error";

	public String type;
	public T data;

	public EnginePacket(String type) {
		this(type, null);
	}

	public EnginePacket(String type, T data) {
		this.type = type;
		this.data = data;
	}
	
}
