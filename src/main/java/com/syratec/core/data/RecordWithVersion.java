package com.syratec.core.data;

/** A stored value with the record generation it was read at. */
public class RecordWithVersion {
    private Object value;
    /**
     * Null for near-cache hits, split objects and missing records.
     */
    private Integer generation;

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    public Integer getGeneration() { return generation; }

    public void setGeneration(Integer generation) { this.generation = generation; }
}
