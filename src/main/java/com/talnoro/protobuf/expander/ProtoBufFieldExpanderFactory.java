/*
 * Framework hook that returns a new ProtoBufFieldExpander built from the given properties on each
 * call, so expanders are not shared between callers.
 */
package com.talnoro.protobuf.expander;

import com.talnoro.a3.a3utils.fieldexpander.api.AbstractFieldExpanderFactory;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpander;

/**
 * Creates new instances of ProtoBufFieldExpander
 *
 */
public class ProtoBufFieldExpanderFactory extends AbstractFieldExpanderFactory {
	@Override
	public IFieldExpander createFieldExpanderInstance(FieldExpanderProperties properties) {
		return new ProtoBufFieldExpander(properties);
	}
}
