/* Stands in for the host program that loads this plug-in: a node of a message's field tree. */
package com.talnoro.a3.a3utils;

import com.talnoro.fieldactions.FieldAction;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Schema;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class MessageFieldNode {
	private final List<MessageFieldNode> children = new ArrayList<>();
	private final List<FieldAction> fieldActionGroup = new ArrayList<>();
	private String name;
	private String metaType;
	private String schemaName;
	private AssocDef assocDef;
	private String expression;
	private Type expressionType;
	private Object value;
	private Type valueType;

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

	public AssocDef getAssocDef() {
		return assocDef;
	}

	public void setAssocDef(AssocDef assocDef) {
		this.assocDef = assocDef;
	}

	public void setSchemaName(Function<String, Schema> schemaProvider, String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * The expression as text.
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * The value when useGetValue is set, else the expression.
	 */
	public Object getExpression(boolean useGetValue) {
		return useGetValue ? value : expression;
	}

	public void setExpression(Object expression, Type type) {
		this.expression = expression == null ? null : String.valueOf(expression);
		this.expressionType = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value, Type type) {
		this.value = value;
		this.valueType = type;
	}

	public boolean isMessage() {
		return expressionType == NativeTypes.MESSAGE.getInstance();
	}

	public MessageFieldNode getChild(int index) {
		return children.get(index);
	}

	public List<MessageFieldNode> getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public void addChild(MessageFieldNode child) {
		children.add(child);
	}

	public MessageFieldNode createNewNode() {
		return new MessageFieldNode();
	}

	public List<FieldAction> getFieldActionGroup() {
		return fieldActionGroup;
	}
}
