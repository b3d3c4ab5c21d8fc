/* Stands in for the host program that loads this plug-in: tells which schema source definition reads a location. */
package com.talnoro.ghTester.schema;

import com.talnoro.ghTester.schema.gui.SimpleSchemaSourceDefinition;

import java.util.Collection;

public class SchemaSourceDefinitionLocationRecognition {
	private final SimpleSchemaSourceDefinition definition;
	private final Collection<String> extensions;

	public SchemaSourceDefinitionLocationRecognition(SimpleSchemaSourceDefinition definition, Collection<String> extensions) {
		this.definition = definition;
		this.extensions = extensions;
	}

	/**
	 * The definition when the location's file extension is one of the extensions, else null.
	 */
	public SimpleSchemaSourceDefinition recognise(String location) {
		String extension = location.substring(location.lastIndexOf('.') + 1);
		return location.contains(".") && extensions.contains(extension) ? definition : null;
	}
}
