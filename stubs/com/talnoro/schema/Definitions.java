/* Stands in for the host program that loads this plug-in: a schema's definitions by ID. */
package com.talnoro.schema;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Definitions {
	private final Map<String, Definition> children = new LinkedHashMap<>();
	private final Schema schema;

	Definitions(Schema schema) {
		this.schema = schema;
	}

	public Definition getChild(String id) {
		return children.get(id);
	}

	public void addChild(Definition definition) {
		definition.schema = schema;
		children.put(definition.getID(), definition);
	}

	public Collection<Definition> getChildren() {
		return children.values();
	}
}
