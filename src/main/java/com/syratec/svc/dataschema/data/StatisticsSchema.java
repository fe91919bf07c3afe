/*
 * Holds a full statistics schema: a collection of per-statistic definitions and a map from field
 * type to TypeDefinition. Equality and hashing are based on the values of both fields.
 */
package com.syratec.svc.dataschema.data;

import java.util.Collection;
import java.util.Map;

public class StatisticsSchema {
	private Collection<StatisticsSchemaDefinition> statisticsSchemaDefinitions;
	private Map<StatisticsFieldType, TypeDefinition> typeDefinitions;

	public StatisticsSchema() {
	}

	public Collection<StatisticsSchemaDefinition> getStatisticsSchemaDefinitions() {
		return statisticsSchemaDefinitions;
	}

	/**
	 * Stores the given collection itself, so later changes made by the caller show through this
	 * schema and its hashCode.
	 */
	public void setStatisticsSchemaDefinitions(
			Collection<StatisticsSchemaDefinition> statisticsSchemaDefinitions) {
		this.statisticsSchemaDefinitions = statisticsSchemaDefinitions;
	}

	public Map<StatisticsFieldType, TypeDefinition> getTypeDefinitions() {
		return typeDefinitions;
	}

	/**
	 * Stores the given map itself, with no copy.
	 */
	public void setTypeDefinitions(
			Map<StatisticsFieldType, TypeDefinition> typeDefinitions) {
		this.typeDefinitions = typeDefinitions;
	}

	/**
	 * Two schemas are equal when each field is equal or null on both sides; a null field never
	 * equals a non-null one.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		StatisticsSchema that = (StatisticsSchema) o;

		if (statisticsSchemaDefinitions != null ? !statisticsSchemaDefinitions.equals(that.statisticsSchemaDefinitions) : that.statisticsSchemaDefinitions != null)
			return false;
		return typeDefinitions != null ? typeDefinitions.equals(that.typeDefinitions) : that.typeDefinitions == null;

	}

	/**
	 * Combines the two field hashes as 31*a+b, taking null as 0; for example, hashes 5 and 2 give
	 * 157, and a schema with both fields null hashes to 0.
	 */
	@Override
	public int hashCode() {
		int result = statisticsSchemaDefinitions != null ? statisticsSchemaDefinitions.hashCode() : 0;
		result = 31 * result + (typeDefinitions != null ? typeDefinitions.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "StatisticsSchema{" +
				"statisticsSchemaDefinitions=" + statisticsSchemaDefinitions +
				", typeDefinitions=" + typeDefinitions +
				'}';
	}
}
