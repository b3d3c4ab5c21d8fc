/*
 * Connects .proto files to the external schema source framework: createSchema makes an empty
 * schema named after this source's ID and has ProtoBufSchemaCreator parse the resource and its
 * imports into it.
 */
package com.talnoro.protobuf.schema;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.ExternalSchemaSource;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElementFactory;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.SchemaWarningHandler;
import com.talnoro.schema.cache.StreamResolver;

import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class ProtoBufSchemaSource extends ExternalSchemaSource {
    public static final SchemaType TYPE = new SchemaType("Protocol Buffer", null);

    /**
     * Read-only list of accepted file extensions, written without a dot.
     */
    public static final Collection<String> RESOURCE_EXTENSIONS = Collections.unmodifiableCollection(Arrays.asList("proto", "pro"));

    public ProtoBufSchemaSource(Config config, IdentityProvider provider, ProxyExtension.ProxyDefinition proxyDef) {
        super(config, provider,proxyDef);

    }

    @Override
    public SchemaType getType() {
        return TYPE;
    }


    @Override
    protected Schema createSchema(URI externalResource, SchemaWarningHandler handler, StreamResolver resolver) throws Exception {
        final Schema schema = SchemaElementFactory.createSchema();
        schema.setName(getID());

        ProtoBufSchemaCreator.fillSchema(schema, externalResource, resolver);

        return schema;
    }
}
