/*
 * Registers Protocol Buffers support with the host plugin framework. A fixed list of extension IDs
 * is built once when the class loads. For each of those IDs, getInstance builds a new extension
 * object on every call. The node formatter is linked by ID to the field expander and content
 * recogniser that the same method builds, and three extensions share one template type string.
 * Null or unregistered IDs yield null.
 */
package com.talnoro.protobuf;

import static com.talnoro.protobuf.ProtoBufPluginConstants.PLUGIN_DESCRIPTION;
import static com.talnoro.protobuf.ProtoBufPluginConstants.PROTOBUF_PLUGIN_CONTENTRECOGNITION;
import static com.talnoro.protobuf.ProtoBufPluginConstants.PROTOBUF_PLUGIN_FIELDEXPANDER;
import static com.talnoro.protobuf.ProtoBufPluginConstants.PROTOBUF_PLUGIN_NODEFORMATTER;
import static com.talnoro.protobuf.ProtoBufPluginConstants.PROTOBUF_PLUGIN_SCHEMASOURCE;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.a3.plugins.A3Plugin;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.talnoro.ghTester.schema.gui.SimpleSchemaSourceDefinition;
import com.talnoro.protobuf.content.ProtoBufContentRecognition;
import com.talnoro.protobuf.expander.ProtoBufFieldExpanderFactory;
import com.talnoro.protobuf.nls.GHMessages;
import com.talnoro.protobuf.schema.ProtoBufSchemaSource;
import com.talnoro.protobuf.schema.ProtoBufSchemaSourceTemplate;
import com.talnoro.schema.SchemaTypeDescriptor;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

import java.util.ArrayList;

public class ProtoBufPlugin extends A3Plugin {
	
	/**
	 * Shared by the node formatter and resource branches so both show the same name, icon and help
	 * text; the schema source branch builds its own descriptor instead.
	 */
	private static final SchemaTypeDescriptor PROTOBUF_SCHEMA_TYPE_DESCRIPTOR = new SchemaTypeDescriptor("ProtocolBuffer","ProtocolBuffer/protobuf.png",GHMessages.ProtoBufPlugin_useThisOptionToCreateProtocol, SchemaTypeDescriptor.SchemaCategory.Other);
	
	/**
	 * Filled once in the static block below; getExtensions returns this same list on every call,
	 * so any change to it is seen by all callers.
	 */
	private static ArrayList<A3Extension> m_extensions = null;
	
	/**
	 * Common type key for the schema source template, the application model item and the logical
	 * domain item, so all three refer to one kind of resource.
	 */
	public static final String PROTO_TEMPLATE_TYPE = "protocol_buffer_schema";
	
	static {
		if(m_extensions == null) {
			m_extensions = new ArrayList<A3Extension>();
			
			// Each ID registered here needs a matching branch in getInstance, which compares
			// against these same strings or the equal constants from ProtoBufPluginConstants.
			m_extensions.add(new A3Extension(NodeFormatterFeature.EXTENSION_POINT_ID, "ProtocolBuffer.nodeformatter"));
			m_extensions.add(new A3Extension(FieldExpanderPlugin.EXTENSION_POINT_ID, "ProtocolBuffer.fieldexpander"));
			m_extensions.add(new A3Extension(ContentRecognitionPlugin.EXTENSION_POINT_ID, "ProtocolBuffer.contentrecognition"));
			m_extensions.add(new A3Extension(EditableResourcePlugin.EXTENSION_POINT_ID, "ProtocolBuffer.resource"));
			m_extensions.add(new A3Extension(ApplicationModelPlugin.EXTENSION_POINT_ID, "ProtocolBuffer.item"));
			m_extensions.add(new A3Extension(DomainModelLogicalItemPlugin.EXTENSION_POINT_ID, "logical.ProtocolBuffer"));
			m_extensions.add(new A3Extension(SchemaTypePlugin.EXTENSION_POINT_ID, "ProtocolBuffer.schemasource"));
		}
	}
	
	@Override
	public String getDescription() {
		return PLUGIN_DESCRIPTION;
	}

	@Override
	public Iterable<A3Extension> getExtensions() {
		
		return m_extensions;
	}

	@Override
	public Object getInstance(String extensionID) {
		if (extensionID == null) {
			return null;
		}
		
		if (extensionID.equals(PROTOBUF_PLUGIN_NODEFORMATTER)) {
        	// Declares byte arrays as the handled type; the two IDs set next must equal the IDs
        	// answered below by the field expander and content recognition branches.
        	NodeFormatterFeature builder = new NodeFormatterFeature(PROTOBUF_PLUGIN_NODEFORMATTER, PROTOBUF_SCHEMA_TYPE_DESCRIPTOR, NativeTypes.BYTE_ARRAY.getInstance(), new Type[0]);
        	builder.fieldExpanderId(PROTOBUF_PLUGIN_FIELDEXPANDER);
        	builder.contentRecogniserId(PROTOBUF_PLUGIN_CONTENTRECOGNITION);
            return builder.build(); 
		}
		
        if (extensionID.equals(PROTOBUF_PLUGIN_FIELDEXPANDER)) {
            return new FieldExpanderPlugin(PROTOBUF_PLUGIN_FIELDEXPANDER, 
            		new ProtoBufFieldExpanderFactory(), ProtoBufSchemaSource.TYPE);
        }
        
        if (extensionID.equals(PROTOBUF_PLUGIN_CONTENTRECOGNITION)) {
        	return new ContentRecognitionPlugin(new ProtoBufContentRecognition());
        }
        
        if (extensionID.equals("ProtocolBuffer.resource")) { //$NON-NLS-1$
        	// One factory instance goes both to the resource plugin and to its location
        	// recognition, so both work from the same template and type key.
        	SimpleSchemaSourceDefinition resourceFactory = new SimpleSchemaSourceDefinition(
        			 PROTO_TEMPLATE_TYPE,
				new ProtoBufSchemaSourceTemplate());

        	return EditableResourcePlugin.createPluginSchema(resourceFactory, 
        			PROTOBUF_SCHEMA_TYPE_DESCRIPTOR,"proto", //$NON-NLS-1$
				new SchemaSourceDefinitionLocationRecognition(resourceFactory,ProtoBufSchemaSource.RESOURCE_EXTENSIONS));
        }
        
        if (extensionID.equals("ProtocolBuffer.item")){//$NON-NLS-1$
        	return new ApplicationModelPlugin(PROTO_TEMPLATE_TYPE,ApplicationModelRoot.LOGICAL);
        }
        
        if (extensionID.equals("logical.ProtocolBuffer")) { //$NON-NLS-1$
        	return new DomainModelLogicalItemPlugin(PROTO_TEMPLATE_TYPE);
        }
        
        if (extensionID.equals(PROTOBUF_PLUGIN_SCHEMASOURCE)) {
        	
        	// Builds its own descriptor with the group display name and description rather than
        	// reusing the shared one.
        	return new SchemaTypePlugin(
				ProtoBufSchemaSource.TYPE,
				new SchemaTypeDescriptor(GHMessages.ProtoBufPlugin_protocolBuffers,
										 "ProtocolBuffer/protobuf.png",GHMessages.ProtoBufPlugin_thisGroupContainsProtocol,SchemaTypeDescriptor.SchemaCategory.Other), //$NON-NLS-1$
				true,
				null);
        }
        
		
		
		// Reached for any ID not registered in the static block, giving the same result as a null
		// ID.
		return null;
	}

}
