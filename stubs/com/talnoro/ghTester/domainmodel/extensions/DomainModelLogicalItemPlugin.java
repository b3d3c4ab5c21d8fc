/* Stands in for the host program that loads this plug-in: the extension that registers a logical item. */
package com.talnoro.ghTester.domainmodel.extensions;

public class DomainModelLogicalItemPlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.domainmodel.logical";

	private final String type;

	public DomainModelLogicalItemPlugin(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
