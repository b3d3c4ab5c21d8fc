/* Stands in for the host program that loads this plug-in: a field expander that can also collapse a tree into bytes. */
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.fieldactions.FieldAction;

public abstract class AbstractCollapsibleFieldExpander extends AbstractFieldExpander {

	protected AbstractCollapsibleFieldExpander(FieldExpanderProperties properties) {
		super(properties);
	}

	protected abstract AbstractFieldExpander.Result collapse(MessageFieldNode node, CollapseSettings settings) throws Exception;

	public AbstractFieldExpander.Result collapseField(MessageFieldNode node, CollapseSettings settings) throws Exception {
		return collapse(node, settings);
	}

	public boolean isCollapsibleOnSerialisation(MessageFieldNode node, FieldAction fieldAction, FieldAction sympathicCopy) {
		return true;
	}
}
