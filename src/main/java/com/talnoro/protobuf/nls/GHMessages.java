/*
 * Holds the plugin's localized strings: the static block fills each public static String field
 * from the same-named key in the resource bundle named below.
 */
package com.talnoro.protobuf.nls;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS {
    public static String ProtoBufPlugin_useThisOptionToCreateProtocol;
	public static String ProtoBufPlugin_protocolBuffers;
	
    public static String ProtoBufPlugin_thisGroupContainsProtocol;

    private static final String BUNDLE_NAME = "com.talnoro.protobuf.nls.GHMessages"; //$NON-NLS-1$

	static {
        // initialise resource bundle
        NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
    }

	/**
	 * Has no initializer, so the value loaded by the static block is kept even though this field
	 * is declared after it.
	 */
	public static String ProtoBufPluginConstants_protoBufPluginDescript;

	private GHMessages() { }
}
