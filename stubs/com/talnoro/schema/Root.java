/* Stands in for the host program that loads this plug-in: a named entry point into a schema's definitions. */
package com.talnoro.schema;

public class Root {
	Schema schema;
	private final String definitionID;
	private String name;
	private String title;

	Root(String definitionID) {
		this.definitionID = definitionID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A field named after this root that references its definition in the same schema.
	 */
	public AssocDef asAssocDef() {
		AssocDef assocDef = new AssocDef();
		assocDef.schema = schema;
		assocDef.setName(name);
		assocDef.setID(definitionID);
		assocDef.setMetaType(assocDef.isLeaf() ? null : assocDef.getReferencedDefinition().getMetaType());
		assocDef.setMinOccurs(1);
		assocDef.setMaxOccurs(1);
		return assocDef;
	}
}
