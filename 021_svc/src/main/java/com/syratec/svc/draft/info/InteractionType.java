package com.syratec.svc.draft.info;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.ser.std.ToStringSerializer;

/**
 * Written to JSON by toString, so EMAIL appears as "email".
 */
@JsonSerialize(using = ToStringSerializer.class)
public enum InteractionType {
    /**
     * Has no lookup method, so reading from a string relies on the default enum handling of the
     * JSON library.
     */
    EMAIL("email");

    private final String value;

    /**
     * Constructor.
     * @param value String representation of the enum value.
     */
    InteractionType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
