/* Stands in for the host program that loads this plug-in: the extension that registers a content recogniser. */
package com.talnoro.a3.a3utils.contentrecognition.api;

public class ContentRecognitionPlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.contentrecognition";

	private final AbstractByteArrayContentRecognition recognition;

	public ContentRecognitionPlugin(AbstractByteArrayContentRecognition recognition) {
		this.recognition = recognition;
	}

	public AbstractByteArrayContentRecognition getRecognition() {
		return recognition;
	}
}
