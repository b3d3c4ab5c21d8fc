/* Stands in for the host program that loads this plug-in: expands a node's content into child nodes. */
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;

public interface IFieldExpander {

	void expandField(MessageFieldNode node, ExpandSettings settings) throws Exception;
}
