/* Stands in for the host program that loads this plug-in: creates the schema's elements. */
package com.talnoro.schema;

public class SchemaElementFactory {

	public static Schema createSchema() {
		return new Schema();
	}

	public static Definition createDefinition() {
		return new Definition();
	}

	/**
	 * A root for the definition with that ID.
	 */
	public static Root createRoot(String definitionID) {
		return new Root(definitionID);
	}

	public static AssocDef createAssocDef() {
		return new AssocDef();
	}
}
