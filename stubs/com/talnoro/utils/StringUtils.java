/* Stands in for the host program that loads this plug-in: text helpers. */
package com.talnoro.utils;

public class StringUtils {

	public static boolean isBlankOrNull(String text) {
		return text == null || text.trim().isEmpty();
	}
}
