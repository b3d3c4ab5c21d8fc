/*
 * Factory for the Protocol Buffer schema type and its file extensions; create builds a
 * ProtoBufSchemaSource from the given config, identity provider and proxy definition.
 */
package com.talnoro.protobuf.schema;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.factory.swing.ExternalSchemaSourceFactory;

public class ProtoBufSchemaSourceTemplate extends ExternalSchemaSourceFactory {

	public ProtoBufSchemaSourceTemplate() {
        super(ProtoBufSchemaSource.TYPE, ProtoBufSchemaSource.RESOURCE_EXTENSIONS);
    }

    @Override
    public SchemaSource create(Config config, IdentityProvider provider, ProxyExtension.ProxyDefinition proxyDef) {
        return new ProtoBufSchemaSource(config, provider,proxyDef);
    }

}
