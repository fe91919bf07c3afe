package com.syratec.svc.iface;

import java.util.Map;
import java.util.function.Function;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * common interface for cached vcc-shared objects
 *
 * @param <K>
 *            id type
 * @param <T>
 *            self-type of implementors
 */
public interface IVccCachedObjects<K, T extends IVccCachedObjects<K, T>> {
	/**
	 * Id of this cached object within the vcc.
	 */
	K getId();

	/**
	 * Kept out of JSON output; maps field names to functions reading that field from an instance.
	 */
	@JsonIgnore
	Map<String, Function<T, Object>> getFieldGetters();
}
