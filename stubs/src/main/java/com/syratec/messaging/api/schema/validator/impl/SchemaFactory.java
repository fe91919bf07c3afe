// Stand-in for the maker's messaging schema library: reads a JSON schema from a URL or a file path.
package com.syratec.messaging.api.schema.validator.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

public final class SchemaFactory {
    private SchemaFactory() {
    }

    public static JsonNode loadSchema(ObjectMapper objectMapper, String location) {
        try {
            return location.contains(":/") ? objectMapper.readTree(new URL(location)) : objectMapper.readTree(new File(location));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
