/* Stands in for the host program that loads this plug-in: the kind of a schema source. */
package com.talnoro.schema;

public class SchemaType {
	private final String name;
	private final SchemaType parent;

	public SchemaType(String name, SchemaType parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}
}
