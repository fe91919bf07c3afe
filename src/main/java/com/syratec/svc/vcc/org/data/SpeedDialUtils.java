/*
 * Creates SpeedDialData objects, either as a copy of another SpeedDialData or from
 * SpeedDialLightValue values, singly or in bulk. Every path copies the same four fields: id, name,
 * description and number. The public build methods delegate to a private nested builder, and the
 * private constructor keeps the class from being instantiated.
 */
package com.syratec.svc.vcc.org.data;

import com.syratec.cc.interfaces.SpeedDialLightValue;

import java.util.ArrayList;
import java.util.Collection;

public class SpeedDialUtils {

    /**
     * Returns a new object rather than the original, so later setters on the copy do not touch the
     * source instance.
     */
    public static SpeedDialData copy(SpeedDialData original) {
        SpeedDialData copy = new SpeedDialData();
        copy.setId(original.getId());
        copy.setName(original.getName());
        copy.setDescription(original.getDescription());
        copy.setNumber(original.getNumber());
        return copy;
    }

    public static SpeedDialData build(SpeedDialLightValue value) {
        return SpeedDialInfoBuilder.build(value);
    }

    public static Collection<SpeedDialData> build(Collection<SpeedDialLightValue> values) {
        return SpeedDialInfoBuilder.build(values);
    }

    private static class SpeedDialInfoBuilder {
        public static SpeedDialData build(SpeedDialLightValue value) {
            SpeedDialData info = new SpeedDialData();
            info.setId(value.getId());
            info.setName(value.getName());
            info.setDescription(value.getDescription());
            info.setNumber(value.getNumber());
            return info;
        }

        /**
         * Keeps the input's iteration order and size. An empty collection gives an empty list.
         */
        public static Collection<SpeedDialData> build(Collection<SpeedDialLightValue> values) {
            Collection<SpeedDialData> result = new ArrayList<>(values.size());
            for (SpeedDialLightValue value : values) {
                result.add(build(value));
            }
            return result;
        }
    }

    private SpeedDialUtils() {
    }
}
