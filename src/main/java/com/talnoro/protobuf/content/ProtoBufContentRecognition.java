/*
 * Judges whether a byte array is a Protocol Buffers message by parsing it without a schema;
 * isMessage turns the confidence score into a yes or no.
 */
package com.talnoro.protobuf.content;

import com.talnoro.a3.a3utils.contentrecognition.api.AbstractByteArrayContentRecognition;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.UnknownFieldSet;

import java.util.Arrays;

public class ProtoBufContentRecognition extends AbstractByteArrayContentRecognition {

	@Override
	public String getID() {
		return "ProtocolBuffer.contentrecognition";
	}
	
    @Override
    protected int getConfidence(byte[] contents, String schemaId) {
        try {
            CodedInputStream codedInputStream = CodedInputStream.newInstance(contents);
            // Example: {0x08, 0x96, 0x01} parses as field 1 holding varint 150 and re-encodes the
            // same, giving 10. {0x08, 0x80, 0x00} re-encodes as {0x08, 0x00} and gives 0. An empty
            // array gives 10, and null throws inside the try and gives 0.
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder().mergeFrom(codedInputStream);
            
            // the bytes count as a message only if they parse fully and re-encode to the same bytes
            if (codedInputStream.isAtEnd() && Arrays.equals(contents, unknownFieldsBuilder.build().toByteArray())) {
                return 10;
            }
        } catch (Exception exception) {
            // not parseable as a protocol buffer
        }
        return 0;
    }

    @Override
    public boolean isMessage(byte[] contents) {
        // Passes a null schema ID, which getConfidence does not use.
        if (getConfidence (contents, null) > 0) {
            return true;
        }

        return false;
    }

}
