/* Stands in for the host program that loads this plug-in: a field of a definition, typed by the definition whose ID is its ID. */
package com.talnoro.schema;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssocDef {
	Schema schema;
	private final Map<String, String> properties = new HashMap<>();
	private String id;
	private String name;
	private String metaType;
	private String value;
	private int group;
	private int minOccurs;
	private int maxOccurs;
	private boolean listType;
	private boolean nameFixed;
	private boolean idFixed;
	private boolean valueFixed;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMetaType() {
		return metaType;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public void setListType(boolean listType) {
		this.listType = listType;
	}

	public void setNameFixed(boolean nameFixed) {
		this.nameFixed = nameFixed;
	}

	public void setIDFixed(boolean idFixed) {
		this.idFixed = idFixed;
	}

	public void setValueFixed(boolean valueFixed) {
		this.valueFixed = valueFixed;
	}

	public Schema getSchema() {
		return schema;
	}

	/**
	 * The schema's definition whose ID is this field's ID, or null.
	 */
	public Definition getReferencedDefinition() {
		return schema == null ? null : schema.getDefinitions().getChild(id);
	}

	public boolean isLeaf() {
		return getReferencedDefinition() == null;
	}

	/**
	 * The fields of the definition that the field references, empty when there is none.
	 */
	public static List<AssocDef> getAssocDefChildren(AssocDef assocDef) {
		Definition definition = assocDef.getReferencedDefinition();
		return definition == null ? Collections.<AssocDef>emptyList() : definition.getChildren();
	}
}
