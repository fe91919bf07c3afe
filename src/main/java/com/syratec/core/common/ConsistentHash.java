package com.syratec.core.common;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import com.google.common.hash.HashFunction;

/** Consistent hash ring: each node stands on the ring at a number of replica points; a key goes to the next node on the ring. */
public class ConsistentHash<N, K> {
	private final HashFunction hashFunction;
	private final int numberOfReplicas;
	/**
	 * Volatile and only ever replaced whole, so getNode reads a complete ring without locking.
	 */
	private volatile SortedMap<Long, N> circle = new TreeMap<>();

	public ConsistentHash(HashFunction hashFunction, int numberOfReplicas, Collection<N> nodes) {
		this.hashFunction = hashFunction;
		this.numberOfReplicas = numberOfReplicas;
		replace(nodes);
	}

	/** Puts the given nodes on a new ring in place of the current one. */
	public void replace(Collection<N> nodes) {
		SortedMap<Long, N> c = new TreeMap<>();
		for (N node : nodes) {
			for (int i = 0; i < numberOfReplicas; i++) {
				// Points come from node.toString() plus the index, e.g. "nodeA0", "nodeA1"; a
				// point two nodes hash to goes to the one put later.
				c.put(hash(node.toString() + i), node);
			}
		}
		circle = c;
	}

	/** The node of the key, or null when the ring is empty. */
	public N getNode(K key) {
		SortedMap<Long, N> c = circle;
		if (c.isEmpty()) return null;
		// Keys hash by their String.valueOf form, so a null key hashes as "null".
		SortedMap<Long, N> tail = c.tailMap(hash(String.valueOf(key)));
		Map.Entry<Long, N> e = tail.isEmpty() ? null : tail.entrySet().iterator().next();
		// Past the highest point the ring wraps to the first node.
		return e != null ? e.getValue() : c.get(c.firstKey());
	}

	private long hash(String s) {
		// The hash function must give at least 64 bits, or asLong throws.
		return hashFunction.hashString(s, StandardCharsets.UTF_8).asLong();
	}
}
