/*
 * Builds a map from field name to current value, holding only the fields whose values differ
 * between two versions of a cached object, plus the object's id whenever anything differs. Field
 * names and getters come from curr.getFieldGetters().
 */
package com.syratec.svc.common;

import com.syratec.svc.iface.IVccCachedObjects;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

public class Diff
	extends HashMap<String, Object>
{
	public static final String ID_KEY = "id";

	public <K, T extends IVccCachedObjects<K, T>> Diff(T curr, T prev)
	{
		Stream<Map.Entry<String, Function<T, Object>>> stream = curr.getFieldGetters().entrySet().stream();
		// With no previous version, no filter is applied, so every field goes into the map.
		if (prev != null)
		{
			stream = stream.filter(e -> {
				final Function<T, Object> valueGetter = e.getValue();
				// Objects.deepEquals compares arrays by content, so an array field with the same
				// elements does not count as changed.
				return !Objects.deepEquals(valueGetter.apply(curr), valueGetter.apply(prev));
			});
		}
		stream.forEach(e -> put(e.getKey(), e.getValue().apply(curr)));
		// The id is added only when at least one field changed, so an unchanged object produces an
		// empty map.
		if (this.size() > 0)
		{
			put(ID_KEY, curr.getId());
		}
	}
}
