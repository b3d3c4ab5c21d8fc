/* Stands in for the host program that loads this plug-in: a schema source type with the factory of its sources. */
package com.talnoro.ghTester.schema.gui;

import com.talnoro.schema.factory.swing.ExternalSchemaSourceFactory;

public class SimpleSchemaSourceDefinition {
	private final String type;
	private final ExternalSchemaSourceFactory factory;

	public SimpleSchemaSourceDefinition(String type, ExternalSchemaSourceFactory factory) {
		this.type = type;
		this.factory = factory;
	}

	public String getType() {
		return type;
	}

	public ExternalSchemaSourceFactory getFactory() {
		return factory;
	}
}
