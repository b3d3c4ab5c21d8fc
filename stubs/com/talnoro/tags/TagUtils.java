/* Stands in for the host program that loads this plug-in: tag helpers. */
package com.talnoro.tags;

public class TagUtils {

	/**
	 * Whether the whole text is one tag, such as %%name%%.
	 */
	public static boolean isOnlyTag(String text) {
		return text != null && text.matches("%%[^%]+%%");
	}
}
