/* Stands in for the host program that loads this plug-in: creates the schema sources of one type. */
package com.talnoro.schema.factory.swing;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaType;

import java.util.Collection;

public abstract class ExternalSchemaSourceFactory {
	private final SchemaType type;
	private final Collection<String> extensions;

	public ExternalSchemaSourceFactory(SchemaType type, Collection<String> extensions) {
		this.type = type;
		this.extensions = extensions;
	}

	public abstract SchemaSource create(Config config, IdentityProvider provider, ProxyExtension.ProxyDefinition proxyDef);
}
