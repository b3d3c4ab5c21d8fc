/* Stands in for the host program that loads this plug-in: how a tree is collapsed. */
package com.talnoro.a3.a3utils.fieldexpander.api;

public class CollapseSettings {
	private final boolean getValue;

	public CollapseSettings(boolean getValue) {
		this.getValue = getValue;
	}

	public boolean isGetValue() {
		return getValue;
	}
}
