/* Stands in for the host program that loads this plug-in: the node formatter that ties a type to an expander and a recogniser. */
package com.talnoro.a3.a3utils.nodeformatters.api;

import com.talnoro.schema.SchemaTypeDescriptor;
import com.talnoro.type.Type;

public class NodeFormatterFeature {
	public static final String EXTENSION_POINT_ID = "com.talnoro.nodeformatter";

	private final String id;
	private final SchemaTypeDescriptor descriptor;
	private final Type type;
	private final Type[] otherTypes;
	private String fieldExpanderId;
	private String contentRecogniserId;

	public NodeFormatterFeature(String id, SchemaTypeDescriptor descriptor, Type type, Type[] otherTypes) {
		this.id = id;
		this.descriptor = descriptor;
		this.type = type;
		this.otherTypes = otherTypes;
	}

	public void fieldExpanderId(String fieldExpanderId) {
		this.fieldExpanderId = fieldExpanderId;
	}

	public void contentRecogniserId(String contentRecogniserId) {
		this.contentRecogniserId = contentRecogniserId;
	}

	public NodeFormatterFeature build() {
		return this;
	}

	public String getFieldExpanderId() {
		return fieldExpanderId;
	}

	public String getContentRecogniserId() {
		return contentRecogniserId;
	}
}
