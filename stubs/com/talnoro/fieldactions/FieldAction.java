/* Stands in for the host program that loads this plug-in: an action on a field. */
package com.talnoro.fieldactions;

public interface FieldAction {
}
