/* Stands in for the host program that loads this plug-in: predicates for collections. */
package com.talnoro.functionN;

import com.talnoro.utils.StringUtils;

import java.util.function.Predicate;

public class CollectionsFn {

	public static final Predicate<String> BLANK_PREDICATE = StringUtils::isBlankOrNull;
}
