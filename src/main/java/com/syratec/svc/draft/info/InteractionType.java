/*
 * Defines the interaction kinds, only EMAIL with the string email, written through toString and
 * ToStringSerializer and read back by fromStringValue.
 */
package com.syratec.svc.draft.info;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.ser.std.ToStringSerializer;

@JsonSerialize(using = ToStringSerializer.class)
public enum InteractionType {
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

    /**
     * Reads the string form that toString writes.
     */
    @JsonCreator
    public static InteractionType fromStringValue(final String s) {
        // This is a linear scan with a case-sensitive exact match, so "EMAIL" or a null input
        // matches nothing and ends in IllegalArgumentException.
        for (InteractionType type : values()) {
            if (type.value.equals(s)) {
                return type;
            }
        }
        throw new IllegalArgumentException(s);
    }
}
