package com.syratec.svc.dataschema.data;

import java.util.Collection;

/**
 * Definition of a field type of a statistics schema: a description and, for compound types, its fields.
 */
public class TypeDefinition {
	private String description;
	/**
	 * Only meaningful for compound types. The constructor and setter keep the passed collection
	 * itself rather than a copy.
	 */
	private Collection<StatisticsField> fields;

	public TypeDefinition() {
	}

	public TypeDefinition(String description, Collection<StatisticsField> fields) {
		this.description = description;
		this.fields = fields;
	}

	public String getDescription() {
		return description;
	}

	public Collection<StatisticsField> getFields() {
		return fields;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFields(Collection<StatisticsField> fields) {
		this.fields = fields;
	}
}
