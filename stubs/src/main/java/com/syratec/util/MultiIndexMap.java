package com.syratec.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's utility library: values held under several unique indexes; the first
 * index is the primary key. A value put in replaces every value that shares one of its keys.
 */
public class MultiIndexMap<V> implements Iterable<V> {
	private final List<KeyExtractor<V, ?>> extractors = new ArrayList<>();
	private final List<Map<Object, V>> indexes = new ArrayList<>();

	@SafeVarargs
	public MultiIndexMap(KeyExtractor<V, ?>... extractors) {
		for (KeyExtractor<V, ?> e : extractors) {
			this.extractors.add(e);
			indexes.add(new HashMap<>());
		}
	}

	/** Puts the value; returns the values with another primary key that it pushed out. */
	public synchronized Collection<V> put(V value) {
		Object primary = extractors.get(0).getKey(value);
		Set<V> displaced = new LinkedHashSet<>();
		for (int i = 0; i < indexes.size(); i++) {
			V old = indexes.get(i).get(extractors.get(i).getKey(value));
			if (old != null) displaced.add(old);
		}
		displaced.forEach(this::unindex);
		for (int i = 0; i < indexes.size(); i++) {
			indexes.get(i).put(extractors.get(i).getKey(value), value);
		}
		displaced.removeIf(v -> primary.equals(extractors.get(0).getKey(v)));
		return displaced;
	}

	/** Removes the value of the primary key; returns it, or null. */
	public synchronized V remove(Object primaryKey) {
		V old = indexes.get(0).get(primaryKey);
		if (old != null) unindex(old);
		return old;
	}

	private void unindex(V value) {
		for (int i = 0; i < indexes.size(); i++) {
			indexes.get(i).remove(extractors.get(i).getKey(value), value);
		}
	}

	@Override
	public synchronized Iterator<V> iterator() {
		return new ArrayList<>(indexes.get(0).values()).iterator();
	}
}
