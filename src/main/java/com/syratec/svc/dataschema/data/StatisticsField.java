/*
 * Schema entry for one statistics field, with its name, StatisticsFieldType and description,
 * offering both an all-fields constructor and property-by-property setters.
 */
package com.syratec.svc.dataschema.data;

/**
 * One field of a statistics schema: its name, its type and a description.
 */
public class StatisticsField {
	private String name;
	private StatisticsFieldType type;
	private String description;

	public StatisticsField() {
	}

	public StatisticsField(String name, StatisticsFieldType type, String description) {
		this.name = name;
		this.type = type;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public StatisticsFieldType getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Leaves out the description, so log lines show only name and type, as in
	 * StatisticsField{name=x, type=...}.
	 */
	@Override
	public String toString() {
		return "StatisticsField{name=" + name + ", type=" + type + '}';
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(StatisticsFieldType type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
