/* Stands in for the host program that loads this plug-in: one extension that a plug-in offers. */
package com.talnoro.a3.plugins;

public class A3Extension {
	private final String extensionPointID;
	private final String id;

	public A3Extension(String extensionPointID, String id) {
		this.extensionPointID = extensionPointID;
		this.id = id;
	}

	public String getExtensionPointID() {
		return extensionPointID;
	}

	public String getID() {
		return id;
	}
}
