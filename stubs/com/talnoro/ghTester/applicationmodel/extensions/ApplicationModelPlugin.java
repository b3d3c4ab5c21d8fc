/* Stands in for the host program that loads this plug-in: the extension that registers an application model item. */
package com.talnoro.ghTester.applicationmodel.extensions;

import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;

public class ApplicationModelPlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.applicationmodel";

	private final String type;
	private final ApplicationModelRoot root;

	public ApplicationModelPlugin(String type, ApplicationModelRoot root) {
		this.type = type;
		this.root = root;
	}

	public String getType() {
		return type;
	}
}
