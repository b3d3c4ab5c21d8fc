/* Stands in for the host program that loads this plug-in: a pair of values. */
package com.talnoro.utils;

public class PairValue<A, B> {
	private final A first;
	private final B second;

	private PairValue(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> PairValue<A, B> of(A first, B second) {
		return new PairValue<>(first, second);
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
