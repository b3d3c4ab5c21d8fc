/* Stands in for the host program that loads this plug-in: hex helpers. */
package com.talnoro.utils;

import java.util.HexFormat;

public class GeneralUtils {

	/**
	 * Throws IllegalArgumentException on text that is not hex.
	 */
	public static byte[] convertHexStringToBytes(String hex) {
		return HexFormat.of().parseHex(hex);
	}

	public static String convertBytesToHexString(byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}

	public static boolean isHexString(String text) {
		return text != null && text.length() % 2 == 0 && text.matches("[0-9a-fA-F]*");
	}
}
