package com.syratec.svc.data;

import java.util.Collection;

/** Values a subscription filter lets through for one field. */
public class FilterData {
    /**
     * Null until set. The setter stores the given collection itself, not a copy.
     */
    private Collection<String> values;

    public Collection<String> getValues() {
        return values;
    }

    public void setValues(Collection<String> values) {
        this.values = values;
    }
}
