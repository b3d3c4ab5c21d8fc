/* Stands in for the host program that loads this plug-in: receives the warnings of a schema load. */
package com.talnoro.schema;

public interface SchemaWarningHandler {
}
