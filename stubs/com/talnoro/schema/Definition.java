/* Stands in for the host program that loads this plug-in: a type with its fields. */
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.List;

public class Definition {
	Schema schema;
	private final List<AssocDef> children = new ArrayList<>();
	private String id;
	private String name;
	private String metaType;
	private boolean nameFixed;
	private int minChild;
	private int maxChild;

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

	public void setNameFixed(boolean nameFixed) {
		this.nameFixed = nameFixed;
	}

	public void setMinChild(int minChild) {
		this.minChild = minChild;
	}

	public void setMaxChild(int maxChild) {
		this.maxChild = maxChild;
	}

	public void addChild(AssocDef child) {
		child.schema = schema;
		children.add(child);
	}

	public List<AssocDef> getChildren() {
		return children;
	}
}
