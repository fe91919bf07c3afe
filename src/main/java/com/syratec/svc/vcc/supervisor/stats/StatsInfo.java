/*
 * Holds one statistics record as an array of values whose slot positions come from a
 * StatisticsFieldsIndexes chosen by data source. A sentinel marks empty slots, so a field stored
 * as null is kept apart from a field that was never set. Reads, writes, iteration and merging all
 * go from a field name through the index to a slot. Writing a name the index lacks makes the index
 * add it and, when a new index object comes back, grows the array. equals and hashCode use only
 * data source and id, while completelyEquals compares every slot.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.interfaces.ICopyMaker;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.serailize.StatsInfoSerializer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = StatsInfoSerializer.class)
public class StatsInfo<M extends IStatMetadata> implements Serializable, ICopyMaker<StatsInfo<M>> {

	@FunctionalInterface
	public static interface ValueConsumer<T, U> {
		/**
		 * May throw checked exceptions; forEach wraps any of them in F9RuntimeException.
		 */
		void accept(T t, U u) throws Exception;
	}

	/**
	 * An enum constant keeps its identity through Java serialization, so the reference tests
	 * against EMPTY_OBJECT still hold on a deserialized record.
	 */
	private static enum EmptyObject {
		INSTANCE
	}

	private static final long serialVersionUID = 3L;

	private final StatisticType dataSource;
	/**
	 * Holds one slot per field of indexes, so after init its length equals indexes.size().
	 */
	private Object[] values;
	// marks slots that hold no value (distinct from a stored null)
	private static final Object EMPTY_OBJECT = EmptyObject.INSTANCE;
	/**
	 * Other code compares this object by reference, so two records share a layout only when they
	 * hold the very same index object.
	 */
	private StatisticsFieldsIndexes indexes;

	protected StatsInfo(StatisticType dataSource) {
		this.dataSource = dataSource;
		init(StatisticsFieldsIndexes.getIndex(dataSource));
	}

	/**
	 * Drops any earlier values; addNewFieldToIndex copies them back itself after calling this.
	 */
	private void init(StatisticsFieldsIndexes newIndexes) {
		indexes = newIndexes;
		values = new Object[indexes.size()];
		Arrays.fill(values, EMPTY_OBJECT);
	}

	public StatisticType getDataSource() {
		return dataSource;
	}

	public String getId() {
		return (String) get("id");
	}

	@Deprecated
	public Map<String, Object> getEntries() {
		Map<String, Object> map = new HashMap<>();
		// Fields stored as null become null entries, and empty slots are left out.
		forEach((fieldName, value) -> map.put(fieldName, value));
		return map;
	}

	public void forEach(ValueConsumer<String, Object> consumer) {
		try {
			for (int i = 0; i < values.length; i++) {
				// Skips empty slots only; a stored null is still passed on. A failing consumer
				// ends the loop at that field.
				if (values[i] != EMPTY_OBJECT) {
					consumer.accept(indexes.get(i), values[i]);
				}
			}
		} catch (Exception e) {
			throw new F9RuntimeException(e);
		}
	}

	public boolean hasColumn(String fieldName) {
		Integer index = indexes.get(fieldName);
		return index != null && values[index] != EMPTY_OBJECT;
	}

	public Object put(M key, Object value) {
		return put(key.name(), value);
	}

	public Object put(M key, long value) {
		return put(key.name(), value);
	}

	public Object put(M key, int value) {
		// Widening to long means ints and longs are both stored as Long.
		return put(key.name(), (long) value);
	}

	public Object get(M key) {
		return get(key.name());
	}

	public Object remove(M key) {
		return remove(key.name());
	}

	public Object put(String fieldName, Object value) {
		Integer index = indexes.get(fieldName);

		// Read before a new field can replace the array; an unknown name has no previous value.
		Object prevValue = index == null ? null : values[index];

		if (index == null) {
			index = addNewFieldToIndex(fieldName);
		}

		// the field at index 0 is always stored as a string
		values[index] = index == 0 ? String.valueOf(value) : value;

		// An empty slot and a stored null both return null, so callers cannot tell them apart.
		return prevValue == EMPTY_OBJECT ? null : prevValue;
	}

	private Integer addNewFieldToIndex(String fieldName) {
		StatisticsFieldsIndexes newIndexes = StatisticsFieldsIndexes.addToIndex(dataSource, fieldName);
		// When the index object changes, the old values go to the same positions in the larger
		// array. For example, 6 old values fill slots 0 to 5 and the new slot 6 stays empty.
		if (indexes != newIndexes) {
			Object[] prevValues = values;
			init(newIndexes);
			System.arraycopy(prevValues, 0, values, 0, prevValues.length);
		}
		return indexes.get(fieldName);
	}

	public void merge(StatsInfo<?> other) {
		if (other == null || other == this) {
			return;
		}
		// With the same index object, slots match one for one, and empty slots in other leave this
		// record's values alone. Otherwise fields go through put by name, which may extend this
		// record's index.
		if (other.indexes == indexes) {
			Object[] otherValues = other.values;
			for (int i = 0; i < otherValues.length; i++) {
				Object otherValue = otherValues[i];
				if (otherValue != EMPTY_OBJECT) {
					values[i] = otherValue;
				}
			}
		} else {
			other.forEach((fieldName, value) -> {
				put(fieldName, value);
			});
		}
	}

	public Object get(String key) {
		Integer index = indexes.get(key);
		if (index == null) {
			return null;
		}
		Object val = values[index];
		return val == EMPTY_OBJECT ? null : val;
	}

	public Object remove(String key) {
		Integer index = indexes.get(key);
		if (index == null) {
			return null;
		}

		Object prevValue = values[index];

		values[index] = EMPTY_OBJECT;

		return prevValue == EMPTY_OBJECT ? null : prevValue;
	}

	/**
	 * Each entry is written through put, so unknown names extend the index. A null map throws
	 * NullPointerException.
	 */
	public void update(Map<String, Object> updates) {
		updates.entrySet().forEach(e -> {
			put(e.getKey(), e.getValue());
		});
	}

	@Override
	public StatsInfo<M> makeCopy() {
		StatsInfo<M> copy = null;
		try {
			// Needs an accessible no-argument constructor. When that fails, the fallback is a
			// plain StatsInfo, which loses the subclass and its getResourceId.
			copy = (StatsInfo<M>) getClass().newInstance();
		} catch (Exception e) {
			copy = new StatsInfo<M>(dataSource);
		}
		// The copy takes this record's index so the array copy lines up slot for slot. The values
		// themselves are shared, not cloned.
		if (indexes != copy.indexes) {
			copy.init(indexes);
		}
		System.arraycopy(values, 0, copy.values, 0, values.length);
		return copy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataSource == null) ? 0 : dataSource.hashCode());
		result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatsInfo<?> other = (StatsInfo<?>) obj;
		if (dataSource != other.dataSource)
			return false;
		String id = getId();
		String otherId = other.getId();
		if (id == null) {
			if (otherId != null)
				return false;
		} else if (!id.equals(otherId))
			return false;
		return true;
	}

	public boolean completelyEquals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatsInfo<?> other = (StatsInfo<?>) obj;
		if (dataSource != other.dataSource)
			return false;

		// Arrays can differ in length when one record picked up a grown index. Slots past the
		// shorter length must all be empty: 5 slots against 6 matches only if slot 5 of the longer
		// is EMPTY_OBJECT.
		Object[] shortArr = values;
		Object[] longArr = other.values;
		if (shortArr.length > longArr.length) {
			shortArr = other.values;
			longArr = values;
		}
		for (int i = 0; i < longArr.length; i++) {
			if (i < shortArr.length) {
				if (!Objects.equals(shortArr[i], longArr[i])) {
					return false;
				}
			} else if (longArr[i] != EMPTY_OBJECT) {
				return false;
			}
		}

		// With distinct index objects, each shared position must also name the same field.
		if (indexes != other.indexes && indexes != null && other.indexes != null) {
			for (int i = 0; i < shortArr.length; i++) {
				if (!Objects.equals(indexes.get(i), other.indexes.get(i))) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public String toString() {
		return "StatsInfo [dataSource=" + dataSource + ", id=" + getId() + "]";
	}

	/**
	 * Defaults to the id field; subclasses may pick another field.
	 */
	public String getResourceId() {
		return getId();
	}
}
