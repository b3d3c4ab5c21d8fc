/* Stands in for the host program that loads this plug-in: the extension that registers a field expander. */
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.schema.SchemaType;

public class FieldExpanderPlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.fieldexpander";

	private final String id;
	private final AbstractFieldExpanderFactory factory;
	private final SchemaType schemaType;

	public FieldExpanderPlugin(String id, AbstractFieldExpanderFactory factory, SchemaType schemaType) {
		this.id = id;
		this.factory = factory;
		this.schemaType = schemaType;
	}

	public AbstractFieldExpanderFactory getFactory() {
		return factory;
	}
}
