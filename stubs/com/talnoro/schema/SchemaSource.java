/* Stands in for the host program that loads this plug-in: a source of schemas. */
package com.talnoro.schema;

public interface SchemaSource {

	SchemaType getType();
}
