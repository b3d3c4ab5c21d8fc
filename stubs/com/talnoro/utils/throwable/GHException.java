/* Stands in for the host program that loads this plug-in: an error shown to the user. */
package com.talnoro.utils.throwable;

public class GHException extends Exception {

	public GHException(String message) {
		super(message);
	}
}
