/* Stands in for the host program that loads this plug-in: the base of field expanders. */
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;
import com.talnoro.type.NativeTypes;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractFieldExpander implements IFieldExpander {
	private final FieldExpanderProperties properties;

	protected AbstractFieldExpander(FieldExpanderProperties properties) {
		this.properties = properties;
	}

	public FieldExpanderProperties getProperties() {
		return properties;
	}

	protected abstract void doExpandField(MessageFieldNode node, ExpandSettings settings) throws Exception;

	@Override
	public void expandField(MessageFieldNode node, ExpandSettings settings) throws Exception {
		doExpandField(node, settings);
	}

	protected Result success(byte[] bytes) {
		return new Result(bytes);
	}

	/**
	 * Builds the empty tree of a schema root under node: a message node for the root, then one
	 * node per field, going down into a field's definition but never into one already on the path.
	 */
	protected void addChild(MessageFieldNode node, Schema schema, Root root, Object nodeSettings, Object contextInfo) {
		AssocDef assocDef = root.asAssocDef();
		Set<String> path = new HashSet<>();
		path.add(assocDef.getID());
		addFields(addNode(node, assocDef), assocDef, path);
	}

	private void addFields(MessageFieldNode node, AssocDef assocDef, Set<String> path) {
		for (AssocDef field : AssocDef.getAssocDefChildren(assocDef)) {
			MessageFieldNode child = addNode(node, field);
			if (!field.isLeaf() && path.add(field.getID())) {
				addFields(child, field, path);
				path.remove(field.getID());
			}
		}
	}

	private static MessageFieldNode addNode(MessageFieldNode parent, AssocDef assocDef) {
		MessageFieldNode node = parent.createNewNode();
		node.setName(assocDef.getName());
		node.setMetaType(assocDef.getMetaType());
		node.setAssocDef(assocDef);
		node.setExpression(assocDef.getValue(), assocDef.isLeaf() ? null : NativeTypes.MESSAGE.getInstance());
		parent.addChild(node);
		return node;
	}

	public static class Result {
		private final byte[] bytes;

		Result(byte[] bytes) {
			this.bytes = bytes;
		}

		public byte[] getBytes() {
			return bytes;
		}
	}
}
