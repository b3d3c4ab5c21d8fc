/* Stands in for the host program that loads this plug-in: the extension that registers an editable resource. */
package com.talnoro.ghTester.editableresources.extensions;

import com.talnoro.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.talnoro.ghTester.schema.gui.SimpleSchemaSourceDefinition;
import com.talnoro.schema.SchemaTypeDescriptor;

public class EditableResourcePlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.editableresource";

	private final SimpleSchemaSourceDefinition definition;
	private final SchemaTypeDescriptor descriptor;
	private final String extension;
	private final SchemaSourceDefinitionLocationRecognition locationRecognition;

	private EditableResourcePlugin(SimpleSchemaSourceDefinition definition, SchemaTypeDescriptor descriptor, String extension,
			SchemaSourceDefinitionLocationRecognition locationRecognition) {
		this.definition = definition;
		this.descriptor = descriptor;
		this.extension = extension;
		this.locationRecognition = locationRecognition;
	}

	public static EditableResourcePlugin createPluginSchema(SimpleSchemaSourceDefinition definition, SchemaTypeDescriptor descriptor,
			String extension, SchemaSourceDefinitionLocationRecognition locationRecognition) {
		return new EditableResourcePlugin(definition, descriptor, extension, locationRecognition);
	}

	public SimpleSchemaSourceDefinition getDefinition() {
		return definition;
	}

	public SchemaTypeDescriptor getDescriptor() {
		return descriptor;
	}

	public SchemaSourceDefinitionLocationRecognition getLocationRecognition() {
		return locationRecognition;
	}
}
