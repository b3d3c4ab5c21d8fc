/* Stands in for the host program that loads this plug-in: the extension that registers a schema type. */
package com.talnoro.schema;

public class SchemaTypePlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.schema.type";

	private final SchemaType type;
	private final SchemaTypeDescriptor descriptor;
	private final boolean visible;
	private final Object settings;

	public SchemaTypePlugin(SchemaType type, SchemaTypeDescriptor descriptor, boolean visible, Object settings) {
		this.type = type;
		this.descriptor = descriptor;
		this.visible = visible;
		this.settings = settings;
	}

	public SchemaTypeDescriptor getDescriptor() {
		return descriptor;
	}
}
