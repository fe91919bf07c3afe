/*
 * Translates a whole subscription between SubscriptionDetailsData and the SubscriptionDetails
 * builder type. It delegates filters, events, statistic type and time range to the matching
 * converters. Toward SubscriptionDetails, each absent part is replaced by an empty collection or
 * left unset on the builder. The reverse direction copies every part without checks.
 */
package com.syratec.svc.subscription.converters;

import com.syratec.event.subscription.EventFields;
import com.syratec.event.subscription.Filter;
import com.syratec.event.subscription.SubscriptionDetails;
import com.syratec.event.subscription.TimeRange;
import com.syratec.statistic.StatisticType;
import com.syratec.svc.data.EventData;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SubscriptionDetailsConverter {

    private SubscriptionDetailsConverter() {
    }

    /**
     * from itself must be non-null; only its parts are null-checked. Each filter value is
     * converted by FilterConverter under its original key.
     */
    public static SubscriptionDetails convert(final SubscriptionDetailsData from) {
        Map<String, Filter> filtersTo = new HashMap<>();
        if (from.getFilters() != null) {
            from.getFilters().forEach((key, value) -> {
                Filter filter = filtersTo.put(key, FilterConverter.convert(value));
            });
        }

        // A null fields collection is replaced by an empty set. Otherwise the source collection
        // itself is handed to addAllFields.
        Collection<String> fieldsTo = new HashSet<>();
        if (from.getFields() != null) {
            fieldsTo = from.getFields();
        }

        Map<String, EventFields> eventsTo = new HashMap<>();
        if (from.getEvents() != null) {
            from.getEvents().forEach((key, value) -> {
                EventFields fields = eventsTo.put(key,
                    EventConverter.convert(value));

            });
        }

        final SubscriptionDetails.Builder builder = SubscriptionDetails.newBuilder();
        final String subscriptionId = from.getId();
        // The optional scalars are set only when non-null, so an absent id, type or range leaves
        // the builder's default in place.
        if (subscriptionId != null) {
            builder.setUUID(subscriptionId);
        }
        // StatisticTypeConverter returns null only for a null input, so this skips exactly the
        // unset case.
        final StatisticType statisticType = StatisticTypeConverter.convert(from.getStatisticType());
        if (statisticType != null) {
            builder.setStatisticType(statisticType);
        }

        // TimeRangeConverter likewise returns null only when the data has no time range.
        final TimeRange timeRange = TimeRangeConverter.convert(from.getTimeRange());
        if (timeRange != null) {
            builder.setTimeRange(timeRange);
        }

        builder.addAllFields(fieldsTo)
            .putAllFilters(filtersTo)
            .putAllEvents(eventsTo);

        return builder.build();
    }

    /**
     * from must be non-null. Its filter and event maps are converted entry by entry, keeping the
     * same keys.
     */
    public static SubscriptionDetailsData convert(final SubscriptionDetails from) {
        Map<String, FilterData> filtersTo = new HashMap<>();
        from.getFiltersMap().forEach((key, value) -> {
            FilterData data = filtersTo.put(key,
                FilterConverter.convert(value));
        });

        Map<String, EventData> eventsTo = new HashMap<>();
        from.getEventsMap().forEach((key, value) -> {
            EventData data = eventsTo.put(key,
                EventConverter.convert(value));
        });

        SubscriptionDetailsData to = new SubscriptionDetailsData();
        to.setId(from.getUUID());
        to.setStatisticType(StatisticTypeConverter.convert(from.getStatisticType()));
        // TimeRangeConverter's TimeRange overload reads from its argument without a null check, so
        // the time range passed here must be non-null.
        to.setTimeRange(TimeRangeConverter.convert(from.getTimeRange()));
        to.setFields(from.getFieldsList());
        to.setFilters(filtersTo);
        to.setEvents(eventsTo);

        return to;
    }
}
