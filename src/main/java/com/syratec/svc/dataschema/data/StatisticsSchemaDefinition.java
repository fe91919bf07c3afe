/*
 * Describes one statistic type: its fields, its events keyed by name, and the fields that may be
 * used as filters.
 */
package com.syratec.svc.dataschema.data;

import com.syratec.svc.data.StatisticTypeData;

import java.util.Collection;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class StatisticsSchemaDefinition {
	private StatisticTypeData statisticType;
	private Collection<StatisticsField> fields;
	/**
	 * Events are keyed by a String name and found only by exact key.
	 */
	private Map<String, StatisticsEvent> events;
	/**
	 * Filters use the same StatisticsField type as fields, so each filter is described the same
	 * way as a field.
	 */
	private Collection<StatisticsField> allowedFilters;

	public StatisticsSchemaDefinition() {
	}

	public StatisticTypeData getStatisticType() {
		return statisticType;
	}

	public void setStatisticType(StatisticTypeData statisticType) {
		this.statisticType = statisticType;
	}

	public Collection<StatisticsField> getFields() {
		return fields;
	}

	public void setFields(Collection<StatisticsField> fields) {
		this.fields = fields;
	}

	public Map<String, StatisticsEvent> getEvents() {
		return events;
	}

	public void setEvents(Map<String, StatisticsEvent> events) {
		this.events = events;
	}

	public Collection<StatisticsField> getAllowedFilters() {
		return allowedFilters;
	}

	public void setAllowedFilters(Collection<StatisticsField> allowedFilters) {
		this.allowedFilters = allowedFilters;
	}

	/**
	 * Only toString is overridden here. Without equals, schemas holding separately built but
	 * identical definitions compare unequal.
	 */
	@Override
	public String toString() {
		return "StatisticsSchemaDefinition{" +
				"statisticType=" + statisticType +
				", fields=" + fields +
				", events=" + events +
				", allowedFilters=" + allowedFilters +
				'}';
	}
}
