/*
 * Schema description of one statistics event: a collection of StatisticsField entries plus text.
 * The collection is stored as passed, not copied, and the no-argument constructor leaves both
 * fields null.
 */
package com.syratec.svc.dataschema.data;

import java.util.Collection;

/**
 * One event of a statistics schema: the fields it carries and a description.
 */
public class StatisticsEvent {
	private Collection<StatisticsField> fields;
	private String description;

	public StatisticsEvent() {
	}

	public StatisticsEvent(Collection<StatisticsField> fields, String description) {
		this.fields = fields;
		this.description = description;
	}

	public Collection<StatisticsField> getFields() {
		return fields;
	}

	public String getDescription() {
		return description;
	}

	public void setFields(Collection<StatisticsField> fields) {
		this.fields = fields;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
