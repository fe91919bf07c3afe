package com.syratec.svc.data;

import java.util.Collection;

/** Fields a subscription asks for on one event type. */
public class EventData {
    /**
     * Null until set. The setter stores the given collection itself, not a copy.
     */
    private Collection<String> fields;

    public Collection<String> getFields() {
        return fields;
    }

    public void setFields(Collection<String> fields) {
        this.fields = fields;
    }
}
