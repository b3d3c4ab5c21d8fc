/* Stands in for the host program that loads this plug-in: how a schema type is shown. */
package com.talnoro.schema;

public class SchemaTypeDescriptor {

	public enum SchemaCategory {
		Other
	}

	private final String name;
	private final String iconPath;
	private final String description;
	private final SchemaCategory category;

	public SchemaTypeDescriptor(String name, String iconPath, String description, SchemaCategory category) {
		this.name = name;
		this.iconPath = iconPath;
		this.description = description;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getDescription() {
		return description;
	}
}
