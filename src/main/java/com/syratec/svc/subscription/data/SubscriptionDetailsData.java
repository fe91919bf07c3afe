/*
 * Collects one subscription's settings, whose collections start null. Callers either assign them
 * whole through the setters or grow them with addField and addFilterValue, which create the list,
 * map and per-field filter on first use.
 */
package com.syratec.svc.subscription.data;

import com.syratec.svc.data.EventData;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.data.TimeRangeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/** One data subscription: the statistic type, its time range, the fields, filters and events asked for. */
public class SubscriptionDetailsData {
    private String id;
    private StatisticTypeData statisticType;
    private TimeRangeData timeRange;
    private Collection<String> fields;
    private Map<String, FilterData> filters;
    private Map<String, EventData> events;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StatisticTypeData getStatisticType() {
        return statisticType;
    }

    public void setStatisticType(StatisticTypeData statisticType) {
        this.statisticType = statisticType;
    }

    public TimeRangeData getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRangeData timeRange) {
        this.timeRange = timeRange;
    }

    public Collection<String> getFields() {
        return fields;
    }

    public void setFields(Collection<String> fields) {
        this.fields = fields;
    }

    /**
     * Creates an ArrayList on first use, so fields stays null until a field is added or set;
     * duplicates are kept, e.g. adding "calls" twice gives [calls, calls].
     */
    public void addField(String field) {
        if (fields == null) {
            fields = new ArrayList<>();
        }
        fields.add(field);
    }

    public Map<String, FilterData> getFilters() {
        return filters;
    }

    public void setFilters(Map<String, FilterData> filters) {
        this.filters = filters;
    }

    public Map<String, EventData> getEvents() {
        return events;
    }

    public void setEvents(Map<String, EventData> events) {
        this.events = events;
    }

    // Used by the supervisor subscriptions manager: adds one value to the filter of a field.
    public void addFilterValue(String field, String value) {
        // Builds the map, the field's FilterData and its values as needed; e.g. adding
        // ("campaign", "1") then ("campaign", "2") leaves one filter for campaign holding 1 and 2.
        if (filters == null) {
            filters = new java.util.HashMap<>();
        }
        // computeIfAbsent reuses an existing filter, so values for the same field accumulate
        // instead of replacing it.
        FilterData filter = filters.computeIfAbsent(field, f -> new FilterData());
        if (filter.getValues() == null) {
            filter.setValues(new ArrayList<>());
        }
        filter.getValues().add(value);
    }
}
