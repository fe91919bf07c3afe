/*
 * Wraps one final string id; Jackson can build it from JSON through the annotated constructor's id
 * property.
 */
package com.syratec.svc.supervisor.info;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class IdInfo {
    private final String id;

    @JsonCreator
    public IdInfo(@JsonProperty("id") String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
