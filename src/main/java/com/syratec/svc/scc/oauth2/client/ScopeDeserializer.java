/*
 * Turns a JSON scope string into a list of scopes split on single spaces.
 */
package com.syratec.svc.scc.oauth2.client;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

class ScopeDeserializer extends JsonDeserializer<Collection<String>> {

    @Override
    public Collection<String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Null, empty or blank input yields an empty list. Otherwise only the ends are trimmed, so
        // ' read  write ' gives read, an empty entry, and write.
        String scopeString = Optional.ofNullable(p.getValueAsString()).map(String::trim).orElse(null);
        if (StringUtils.isEmpty(scopeString)) {
            return Collections.emptyList();
        }
        return Arrays.asList(scopeString.split(" "));
    }
}
