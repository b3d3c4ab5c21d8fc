/* Stands in for the host program that loads this plug-in: the class the host loads a plug-in through. */
package com.talnoro.a3.plugins;

public abstract class A3Plugin {

	public abstract String getDescription();

	public abstract Iterable<A3Extension> getExtensions();

	/**
	 * The object behind the extension with that id, or null.
	 */
	public abstract Object getInstance(String extensionID);
}
