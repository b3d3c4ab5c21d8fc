/*
 * Holds the IDs and resource strings shared across the Protocol Buffers plugin; as interface
 * fields they are implicitly public, static and final.
 */
package com.talnoro.protobuf;

import com.talnoro.protobuf.nls.GHMessages;

public interface ProtoBufPluginConstants {

    final static String PROTOCOL_BUFFER = "ProtocolBuffer"; //$NON-NLS-1$
    
    final static String PLUGIN_DESCRIPTION = GHMessages.ProtoBufPluginConstants_protoBufPluginDescript;
    /**
     * These four ID values equal the literals registered in ProtoBufPlugin and the value returned
     * by the content recogniser's getID.
     */
    final static String PROTOBUF_PLUGIN_FIELDEXPANDER = "ProtocolBuffer.fieldexpander"; //$NON-NLS-1$
    final static String PROTOBUF_PLUGIN_SCHEMASOURCE = "ProtocolBuffer.schemasource"; //$NON-NLS-1$
    final static String PROTOBUF_PLUGIN_CONTENTRECOGNITION = "ProtocolBuffer.contentrecognition"; //$NON-NLS-1$
    final static String PROTOBUF_PLUGIN_NODEFORMATTER = "ProtocolBuffer.nodeformatter"; //$NON-NLS-1$
    
    final static String PROTOBUF_MESSAGE_SCHEMA_FILE = "schemas/GenericProtocolBufferSchema.gsc"; //$NON-NLS-1$
    final static String PROTOBUF_META_INFO = "ProtocolBuffer"; //$NON-NLS-1$
}
