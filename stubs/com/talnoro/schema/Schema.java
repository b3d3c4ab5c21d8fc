/* Stands in for the host program that loads this plug-in: a schema of definitions and roots. */
package com.talnoro.schema;

import java.util.List;

public class Schema {
	private final Definitions definitions = new Definitions(this);
	private final Roots roots = new Roots(this);
	private String name;
	private List<String> warnings;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getWarnings() {
		return warnings;
	}

	public void setWarnings(List<String> warnings) {
		this.warnings = warnings;
	}

	public Definitions getDefinitions() {
		return definitions;
	}

	public Roots getRoots() {
		return roots;
	}

	/**
	 * The root of that name, else the first root, else null.
	 */
	public static Root getNearestRoot(Schema schema, String name) {
		Root root = schema.getRoots().getChild(name);
		if (root == null && !schema.getRoots().getChildren().isEmpty()) {
			return schema.getRoots().getChildren().iterator().next();
		}
		return root;
	}
}
