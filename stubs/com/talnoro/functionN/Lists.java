/* Stands in for the host program that loads this plug-in: list helpers. */
package com.talnoro.functionN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class Lists {

	public static <T> List<T> reverse(List<T> list) {
		List<T> reversed = new ArrayList<>(list);
		Collections.reverse(reversed);
		return reversed;
	}

	/**
	 * The elements that the predicate does not match: it filters the matches out.
	 */
	public static <T> List<T> filter(List<T> list, Predicate<? super T> predicate) {
		List<T> kept = new ArrayList<>(list);
		kept.removeIf(predicate);
		return kept;
	}
}
