/*
 * Sorts a batch of old/new value pairs into removals, creations and modifications, converting each
 * side before comparing. The constructor does all the work, and the getters return the collections
 * exactly as they were filled. Ids of removed entries, and of created or modified entries, go into
 * ModifiedValuesIds, which stores each id both as a Long and as the string produced by
 * IdConverter.
 */
package com.syratec.svc.common;

import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.svc.converter.IdConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

public final class ModifiedValues<F>
{
	private final ModifiedValuesIds removedValuesIds;
	private final Collection<F> modifiedValues;
	private final Collection<F> createdValues;
	private final ModifiedValuesIds modifiedCreatedIds;
	private final Collection<F> modifiedCreatedValues;

	public <T> ModifiedValues(Collection<UpdatedValue<T>> values, Function<T, F> converter, Function<T, Long> idGetter)
	{
		// Uses the same converter for the old and the new side.
		this(values, converter, converter, idGetter);
	}

	public <T> ModifiedValues(Collection<UpdatedValue<T>> values, Function<T, F> oldValueConverter,
			Function<T, F> newValueConverter, Function<T, Long> idGetter)
	{
		this.removedValuesIds = new ModifiedValuesIds();
		this.modifiedValues = new ArrayList<>();
		this.createdValues = new ArrayList<>();
		this.modifiedCreatedIds = new ModifiedValuesIds();
		this.modifiedCreatedValues = new ArrayList<>();

		for (UpdatedValue<T> value : values)
		{
			// A null side is never passed to a converter and stays null.
			final F oldValue = value.getOldValue() == null ? null : oldValueConverter.apply(value.getOldValue());
			final F newValue = value.getNewValue() == null ? null : newValueConverter.apply(value.getNewValue());

			// Pairs whose converted values are deeply equal are skipped, including pairs where
			// both sides are null. Different raw values that convert to equal results therefore do
			// not count as a change.
			if (Objects.deepEquals(newValue, oldValue))
			{
				continue;
			}

			if (newValue == null)
			{
				// The id is read from the raw old value, because the new value is null here.
				final Long vccId = idGetter.apply(value.getOldValue());
				this.removedValuesIds.add(vccId);
			}
			else
			{
				if (oldValue == null)
				{
					this.createdValues.add(newValue);
				}
				else
				{
					this.modifiedValues.add(newValue);
				}
				// For example, old null with new X puts X in createdValues, while old A with new B
				// puts B in modifiedValues. Both cases also record the new value's id and add the
				// value to modifiedCreatedValues.
				this.modifiedCreatedIds.add(idGetter.apply(value.getNewValue()));
				this.modifiedCreatedValues.add(newValue);
			}
		}
	}

	/*
	 * Specifically the values that are now different and exist in both old and new list
	 */
	public Collection<F> getModifiedValues()
	{
		return modifiedValues;
	}

	/*
	 * Records that were missing in the old list
	 */
	public Collection<F> getCreatedValues()
	{
		return createdValues;
	}

	public ModifiedValuesIds getModifiedCreatedIds()
	{
		return modifiedCreatedIds;
	}

	public Collection<F> getModifiedCreatedValues()
	{
		return modifiedCreatedValues;
	}

	public ModifiedValuesIds getRemovedValuesIds()
	{
		return removedValuesIds;
	}

	public boolean isChanged()
	{
		// True if any value was created, modified or removed.
		return !this.modifiedCreatedValues.isEmpty() || !this.removedValuesIds.isEmpty();
	}

	public static final class ModifiedValuesIds
	{
		private final Set<String> fdmIds;
		private final Set<Long> vccIds;

		public ModifiedValuesIds()
		{
			this.fdmIds = new HashSet<>();
			this.vccIds = new HashSet<>();
		}

		/**
		 * Both sets are updated together, so they always hold the same ids in two forms. A
		 * repeated id is stored only once.
		 */
		protected void add(Long id)
		{
			this.vccIds.add(id);
			this.fdmIds.add(IdConverter.convert(id));
		}

		public Set<String> getFdmIds()
		{
			return fdmIds;
		}

		public Set<Long> getVccIds()
		{
			return vccIds;
		}

		public boolean isEmpty()
		{
			// Checking vccIds alone is enough, because add fills both sets at the same time.
			return vccIds.isEmpty();
		}
	}
}
