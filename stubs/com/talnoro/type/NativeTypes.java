/* Stands in for the host program that loads this plug-in: the host's value types. */
package com.talnoro.type;

public enum NativeTypes {
	BYTE_ARRAY("byte[]"), DOUBLE("Double"), FLOAT("Float"), INT("Integer"), LONG("Long"), BOOLEAN("Boolean"), STRING("String"), MESSAGE("Message");

	private final Type instance;

	NativeTypes(String name) {
		instance = new Type(this, name);
	}

	public Type getInstance() {
		return instance;
	}
}
