/* Stands in for the host program that loads this plug-in: opens the resources that a schema is read from. */
package com.talnoro.schema.cache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public interface StreamResolver {

	InputStream open(URI uri) throws IOException;
}
