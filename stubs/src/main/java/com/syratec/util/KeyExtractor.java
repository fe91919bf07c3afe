package com.syratec.util;

/** Stand-in for the maker's utility library: gives the key of a value for one index of a MultiIndexMap. */
public interface KeyExtractor<V, K> {
	K getKey(V value);
}
