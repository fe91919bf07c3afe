/*
 * Mutable bean describing a query: an id, a statistic type, a start and end timestamp, a
 * collection of field names, and filters and events keyed by string. toString prints only the id,
 * type, interval and fields.
 */
package com.syratec.svc.query.data;

import com.syratec.svc.data.EventData;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;

import java.util.Collection;
import java.util.Map;

/**
 * An explore query over a past interval: statistic type, interval, filters, fields and events.
 */
public class QueryData {
    private String id;
    private StatisticTypeData statisticType;
    /**
     * Primitive longs, so an unset bound is 0; nothing here checks that the start comes before the
     * end.
     */
    private long startTimestamp;
    private long endTimestamp;
    private Collection<String> fields;
    private Map<String, FilterData> filters;
    /**
     * Like filters, keyed by string; the setters store the given maps without copying.
     */
    private Map<String, EventData> events;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public StatisticTypeData getStatisticType() { return statisticType; }
    public void setStatisticType(StatisticTypeData statisticType) { this.statisticType = statisticType; }
    public long getStartTimestamp() { return startTimestamp; }
    public void setStartTimestamp(long startTimestamp) { this.startTimestamp = startTimestamp; }
    public long getEndTimestamp() { return endTimestamp; }
    public void setEndTimestamp(long endTimestamp) { this.endTimestamp = endTimestamp; }
    public Collection<String> getFields() { return fields; }
    public void setFields(Collection<String> fields) { this.fields = fields; }
    public Map<String, FilterData> getFilters() { return filters; }
    public void setFilters(Map<String, FilterData> filters) { this.filters = filters; }
    public Map<String, EventData> getEvents() { return events; }
    public void setEvents(Map<String, EventData> events) { this.events = events; }

    @Override
    public String toString() {
        // Leaves out filters and events, so a logged query shows e.g. fields=[a, b] but no filter
        // values.
        return "QueryData{id=" + id + ", statisticType=" + statisticType + ", startTimestamp=" + startTimestamp
                + ", endTimestamp=" + endTimestamp + ", fields=" + fields + '}';
    }
}
