// Stand-in for the maker's messaging schema library: checks "type", "required", "properties" and "items".
package com.syratec.messaging.api.schema.validator.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syratec.messaging.api.schema.validator.SchemaCache;
import com.syratec.messaging.api.schema.validator.ValidationMessage;
import com.syratec.messaging.api.schema.validator.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ValidatorImpl implements Validator {
    private final SchemaCache schemaCache;
    private final ObjectMapper objectMapper;

    public ValidatorImpl(SchemaCache schemaCache, ObjectMapper objectMapper) {
        this.schemaCache = schemaCache;
        this.objectMapper = objectMapper;
    }

    @Override
    public Collection<ValidationMessage> validate(Object payload) {
        List<ValidationMessage> errors = new ArrayList<>();
        check(schemaCache.getSchema(), objectMapper.valueToTree(payload), "$", errors);
        return errors;
    }

    private static void check(JsonNode schema, JsonNode node, String path, List<ValidationMessage> errors) {
        String type = schema.path("type").asText(null);
        if (type != null && !hasType(node, type)) {
            errors.add(new ValidationMessage("type", path, type));
            return;
        }
        for (JsonNode required : schema.path("required")) {
            if (!node.has(required.asText())) {
                errors.add(new ValidationMessage("required", path, required.asText()));
            }
        }
        schema.path("properties").fields().forEachRemaining(p -> {
            if (node.has(p.getKey())) {
                check(p.getValue(), node.get(p.getKey()), path + "." + p.getKey(), errors);
            }
        });
        if (schema.has("items") && node.isArray()) {
            for (int i = 0; i < node.size(); i++) {
                check(schema.get("items"), node.get(i), path + "[" + i + "]", errors);
            }
        }
    }

    private static boolean hasType(JsonNode node, String type) {
        switch (type) {
            case "object": return node.isObject();
            case "array": return node.isArray();
            case "string": return node.isTextual();
            case "integer": return node.isIntegralNumber();
            case "number": return node.isNumber();
            case "boolean": return node.isBoolean();
            case "null": return node.isNull();
            default: return true;
        }
    }
}
