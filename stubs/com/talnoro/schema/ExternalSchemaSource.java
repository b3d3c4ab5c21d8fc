/* Stands in for the host program that loads this plug-in: a schema source that reads a resource. */
package com.talnoro.schema;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.cache.StreamResolver;

import java.net.URI;

public abstract class ExternalSchemaSource implements SchemaSource {
	private final Config config;

	public ExternalSchemaSource(Config config, IdentityProvider provider, ProxyExtension.ProxyDefinition proxyDef) {
		this.config = config;
	}

	public String getID() {
		return config.getID();
	}

	protected abstract Schema createSchema(URI externalResource, SchemaWarningHandler handler, StreamResolver resolver) throws Exception;

	/**
	 * Loads the resource, and the resources that it names, into a schema.
	 */
	public Schema load(URI resource) throws Exception {
		return createSchema(resource, null, uri -> uri.toURL().openStream());
	}
}
