/*
 * Converts filter value lists between the service's FilterData objects and the builder-based
 * Filter type, either singly or as a keyed map.
 */
package com.syratec.svc.subscription.converters;

import com.syratec.event.subscription.Filter;
import com.syratec.svc.data.FilterData;

import java.util.HashMap;
import java.util.Map;

public class FilterConverter {

    private FilterConverter() {
    }

    /**
     * A null input yields an empty Filter rather than null, so callers never receive null.
     */
    public static Filter convert(final FilterData from) {
        if (from == null) {
            return Filter.newBuilder().build();
        } else {
            return Filter.newBuilder()
                .addAllFilterValues(from.getValues())
                .build();
        }
    }

    /**
     * There is no null check here, so from must be non-null.
     */
    public static FilterData convert(final Filter from) {
        FilterData to = new FilterData();
        to.setValues(from.getFilterValuesList());
        return to;
    }

    /**
     * A null map gives an empty HashMap. Keys are copied unchanged and a null value becomes an
     * empty Filter through the overload above.
     */
    public static Map<String, Filter> convert(final Map<String, FilterData> from) {
        Map<String, Filter> result = new HashMap<>();
        if (from != null) {
            for (Map.Entry<String, FilterData> entry : from.entrySet()) {
                result.put(entry.getKey(), convert(entry.getValue()));
            }
        }
        return result;
    }
}
