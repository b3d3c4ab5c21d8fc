/* Stands in for the host program that loads this plug-in: the base of byte content recognisers. */
package com.talnoro.a3.a3utils.contentrecognition.api;

public abstract class AbstractByteArrayContentRecognition {

	public abstract String getID();

	protected abstract int getConfidence(byte[] contents, String schemaId);

	public abstract boolean isMessage(byte[] contents);

	/**
	 * How sure the recogniser is that the bytes are its kind, 0 for not at all.
	 */
	public int confidence(byte[] contents, String schemaId) {
		return getConfidence(contents, schemaId);
	}
}
