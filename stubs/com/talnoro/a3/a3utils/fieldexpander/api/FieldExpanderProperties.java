/* Stands in for the host program that loads this plug-in: the schema that an expander works with. */
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.schema.Schema;

import java.util.function.Function;

public class FieldExpanderProperties {
	private final Function<String, Schema> schemaProvider;
	private final String schemaName;
	private final String root;

	public FieldExpanderProperties(Function<String, Schema> schemaProvider, String schemaName, String root) {
		this.schemaProvider = schemaProvider;
		this.schemaName = schemaName;
		this.root = root;
	}

	public Function<String, Schema> getSchemaProvider() {
		return schemaProvider;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getRoot() {
		return root;
	}

	public Schema getSchema() {
		return schemaProvider.apply(schemaName);
	}
}
