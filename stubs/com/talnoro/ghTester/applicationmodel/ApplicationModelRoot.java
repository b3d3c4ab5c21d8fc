/* Stands in for the host program that loads this plug-in: where an application model item is placed. */
package com.talnoro.ghTester.applicationmodel;

public enum ApplicationModelRoot {
	LOGICAL
}
