/* Stands in for the host program that loads this plug-in: the identities a source connects with. */
package com.talnoro.identity;

public interface IdentityProvider {
}
