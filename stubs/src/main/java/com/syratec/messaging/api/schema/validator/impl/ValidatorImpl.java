// Stand-in for the maker's messaging schema library: validates with the networknt JSON schema validator.
package com.syratec.messaging.api.schema.validator.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.SpecVersion;
import com.syratec.messaging.api.schema.validator.SchemaCache;
import com.syratec.messaging.api.schema.validator.ValidationMessage;
import com.syratec.messaging.api.schema.validator.Validator;

import java.util.Collection;
import java.util.stream.Collectors;

public class ValidatorImpl implements Validator {
    private static final JsonSchemaFactory FACTORY = JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V7);

    private final SchemaCache schemaCache;
    private final ObjectMapper objectMapper;

    public ValidatorImpl(SchemaCache schemaCache, ObjectMapper objectMapper) {
        this.schemaCache = schemaCache;
        this.objectMapper = objectMapper;
    }

    @Override
    public Collection<ValidationMessage> validate(Object payload) {
        return FACTORY.getSchema(schemaCache.getSchema()).validate(objectMapper.valueToTree(payload)).stream()
                .map(m -> new ValidationMessage(m.getType(), m.getPath(), m.getArguments()))
                .collect(Collectors.toList());
    }
}
