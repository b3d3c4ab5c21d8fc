/* Stands in for the host program that loads this plug-in: how a node is expanded. */
package com.talnoro.a3.a3utils.fieldexpander.api;

public class ExpandSettings {
	private final boolean setValue;

	public ExpandSettings(boolean setValue) {
		this.setValue = setValue;
	}

	public boolean isSetValue() {
		return setValue;
	}

	/**
	 * The host's settings for new nodes, which this stand-in does not have.
	 */
	public Object getMessageFieldNodeSettings() {
		return null;
	}

	/**
	 * The host's context of the expansion, which this stand-in does not have.
	 */
	public Object getContextInfo() {
		return null;
	}
}
