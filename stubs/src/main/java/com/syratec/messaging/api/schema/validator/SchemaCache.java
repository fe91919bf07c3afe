// Stand-in for the maker's messaging schema library: keeps a loaded schema and reloads it after an interval.
package com.syratec.messaging.api.schema.validator;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.util.function.Supplier;

public class SchemaCache {
    private final Supplier<JsonNode> loader;
    private final long intervalNanos;
    private JsonNode schema;
    private long loadedAt;

    public SchemaCache(Supplier<JsonNode> loader, Duration reloadInterval) {
        this.loader = loader;
        this.intervalNanos = reloadInterval.toNanos();
    }

    public synchronized JsonNode getSchema() {
        if (schema == null || System.nanoTime() - loadedAt > intervalNanos) {
            schema = loader.get();
            loadedAt = System.nanoTime();
        }
        return schema;
    }
}
