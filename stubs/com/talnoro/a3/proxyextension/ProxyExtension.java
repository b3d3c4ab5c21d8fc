/* Stands in for the host program that loads this plug-in: proxy settings. */
package com.talnoro.a3.proxyextension;

public class ProxyExtension {

	public static class ProxyDefinition {
	}
}
