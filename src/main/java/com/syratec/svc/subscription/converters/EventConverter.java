/*
 * Converts event field lists between the service's EventData objects and the builder-based
 * EventFields type, either one value at a time or as a whole keyed map.
 */
package com.syratec.svc.subscription.converters;

import com.syratec.event.subscription.EventFields;
import com.syratec.svc.data.EventData;

import java.util.HashMap;
import java.util.Map;

public class EventConverter {

    private EventConverter() {
    }

    /**
     * A null input becomes an empty EventFields, never null, so the map overload below can store a
     * result for every key.
     */
    public static EventFields convert(final EventData from) {
        if (from == null) {
            return EventFields.newBuilder().build();
        } else {
            return EventFields.newBuilder()
                .addAllEventFields(from.getFields())
                .build();
        }
    }

    /**
     * There is no null check here, so from must be non-null.
     */
    public static EventData convert(final EventFields from) {
        EventData to = new EventData();
        to.setFields(from.getEventFieldsList());
        return to;
    }

    /**
     * A null map gives an empty HashMap. Each key is kept and each value goes through the
     * single-value converter, so a null entry value becomes an empty EventFields.
     */
    public static Map<String, EventFields> convert(final Map<String, EventData> from) {
        Map<String, EventFields> result = new HashMap<>();
        if (from != null) {
            for (Map.Entry<String, EventData> entry : from.entrySet()) {
                result.put(entry.getKey(), convert(entry.getValue()));
            }
        }
        return result;
    }
}
