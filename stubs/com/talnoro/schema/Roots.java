/* Stands in for the host program that loads this plug-in: a schema's roots by name. */
package com.talnoro.schema;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Roots {
	private final Map<String, Root> children = new LinkedHashMap<>();
	private final Schema schema;

	Roots(Schema schema) {
		this.schema = schema;
	}

	public Root getChild(String name) {
		return children.get(name);
	}

	public void addChild(Root root) {
		root.schema = schema;
		children.put(root.getName(), root);
	}

	public Collection<Root> getChildren() {
		return children.values();
	}
}
