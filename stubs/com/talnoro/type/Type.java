/* Stands in for the host program that loads this plug-in: a value type that parses text into its values. */
package com.talnoro.type;

import com.talnoro.utils.GeneralUtils;

import java.text.ParseException;

public class Type {
	private final NativeTypes nativeType;
	private final String name;

	Type(NativeTypes nativeType, String name) {
		this.nativeType = nativeType;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Parses the text of a value into this type's value.
	 */
	public Object valueOf(Object value) throws ParseException {
		String text = String.valueOf(value);
		try {
			switch (nativeType) {
			case BYTE_ARRAY:
				return GeneralUtils.convertHexStringToBytes(text);
			case DOUBLE:
				return Double.valueOf(text);
			case FLOAT:
				return Float.valueOf(text);
			case INT:
				return Integer.valueOf(text);
			case LONG:
				return Long.valueOf(text);
			case BOOLEAN:
				if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
					return Boolean.valueOf(text);
				}
				break;
			case STRING:
				return text;
			default:
				break;
			}
		} catch (IllegalArgumentException e) {
		}
		throw new ParseException("Not a " + name + ": " + text, 0);
	}
}
