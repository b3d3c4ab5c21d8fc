/* Stands in for the host program that loads this plug-in: the configuration of a schema source. */
package com.talnoro.config;

public class Config {
	private final String id;

	public Config(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}
}
