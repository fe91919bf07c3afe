/*
 * Implements the ValidPayload constraint: it checks an annotated object against a schema and
 * reports each schema error as its own Bean Validation violation. initialize builds one static
 * validator that every instance shares. It reads a schema location and a reload interval from
 * entityUtil, or falls back to a no-op validator when no location is set. isValid runs the shared
 * validator and turns each ValidationMessage into a violation whose template is the error code. It
 * then maps the error's dotted, bracketed path onto builder nodes through appendAtPath and its
 * helpers.
 */
package com.syratec.svc.messaging;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syratec.core.db.EntityUtil;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.messaging.api.schema.validator.SchemaCache;
import com.syratec.messaging.api.schema.validator.ValidationMessage;
import com.syratec.messaging.api.schema.validator.Validator;
import com.syratec.messaging.api.schema.validator.impl.SchemaFactory;
import com.syratec.messaging.api.schema.validator.impl.ValidatorImpl;

import java.time.Duration;
import java.util.Collection;
import java.util.Collections;
import java.util.StringTokenizer;

import javax.annotation.Resource;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintValidatorContext.ConstraintViolationBuilder;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraintvalidation.HibernateConstraintValidatorContext;

public class ValidPayloadCheck implements ConstraintValidator<ValidPayload, Object> {

    private static final ILogger LOG = Log4jLogger.build(ValidPayloadCheck.class);

    @Resource 
    private EntityUtil entityUtil;

    /**
     * One static mapper serves two uses: the schema loader lambda and the ValidatorImpl built in
     * initializeValidator.
     */
    private final static ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Never reports errors; isValid compares against this exact instance to skip validation
     * entirely.
     */
    private final static Validator DISABLED_VALIDATOR = payload -> Collections.emptySet();

    /**
     * Static, so every instance shares it, and volatile, so a value set by one thread's initialize
     * is seen by other threads.
     */
    private volatile static Validator validator;

    /**
     * Once validator is set, later calls return early, so only the first initialization reads
     * configuration through entityUtil.
     */
    private void initializeValidator() {
        if (validator != null) {
            return;
        }

        var schemaLocation = entityUtil.getProperty("five9.messaging.payload_schema_location");
        if (StringUtils.isEmpty(schemaLocation)) {
            LOG.warn("Payload validator has been disabled");
            validator = DISABLED_VALIDATOR;
        } else {
            // If the property is absent, the interval falls back to 60000 ms, one minute.
            var schemaReloadInterval = Duration.ofMillis(
                    entityUtil.getLong("five9.messaging.payload_schema_reload_interval", 60000L));
            // The schema is passed as a loader supplier rather than loaded here, so SchemaCache
            // decides when SchemaFactory.loadSchema runs.
            validator = new ValidatorImpl(new SchemaCache(
                    () -> SchemaFactory.loadSchema(objectMapper, schemaLocation), schemaReloadInterval), objectMapper);
        }
    }

    @Override
    public void initialize(ValidPayload constraintAnnotation) {
        initializeValidator();
    }

    /**
     * Each builder stage is a distinct interface with its own addPropertyNode, so the stage is
     * tested and cast one by one. Any other stage, such as a leaf node, is logged and returned
     * unchanged, so the violation still lands at the last node reached.
     */
    private Object appendProperty(Object context, String property) {
        if (context instanceof ConstraintViolationBuilder) {
            var constraintViolationBuilder = (ConstraintViolationBuilder) context;
            return constraintViolationBuilder.addPropertyNode(property);
        } else if (context instanceof ConstraintViolationBuilder.NodeBuilderCustomizableContext) {
            var nodeBuilderCustomizableContext = (ConstraintViolationBuilder.NodeBuilderCustomizableContext) context;
            return nodeBuilderCustomizableContext.addPropertyNode(property);
        } else if (context instanceof ConstraintViolationBuilder.NodeBuilderDefinedContext) {
            var nodeBuilderDefinedContext = (ConstraintViolationBuilder.NodeBuilderDefinedContext) context;
            return nodeBuilderDefinedContext.addPropertyNode(property);
        } else {
            LOG.warn("Unsupported context node [{}]: {}", context.getClass(), context);
        }
        return context;
    }

    /**
     * Adds an element keyed inside a container. A customizable node, or a defined node given a
     * property, can take inIterable().atKey(); other stages fall back to adding the key as a
     * plain property.
     */
    private Object appendIterableKey(Object context, String property, String key) {
        if (property != null && context instanceof ConstraintViolationBuilder.NodeBuilderDefinedContext) {
            var nodeBuilderDefinedContext = (ConstraintViolationBuilder.NodeBuilderDefinedContext) context;
            return nodeBuilderDefinedContext.addPropertyNode(property).inIterable().atKey(key);
        }
        if (context instanceof ConstraintViolationBuilder.NodeBuilderCustomizableContext) {
            var nodeBuilderCustomizableContext = (ConstraintViolationBuilder.NodeBuilderCustomizableContext) context;
            if (property != null) {
                return nodeBuilderCustomizableContext.addPropertyNode(property).inIterable().atKey(key);
            } else {
                return nodeBuilderCustomizableContext.addBeanNode().inIterable().atKey(key);
            }
        }
        return appendProperty(context, key);
    }

    /**
     * Needs the leaf-node case because appendIterableKey with a null property returns the result
     * of addBeanNode().inIterable().atKey(), which is a LeafNodeBuilderDefinedContext.
     */
    private void addConstraintViolation(Object context) {
        if (context instanceof ConstraintViolationBuilder) {
            var constraintViolationBuilder = (ConstraintViolationBuilder) context;
            constraintViolationBuilder.addConstraintViolation();
        } else if (context instanceof ConstraintViolationBuilder.NodeBuilderCustomizableContext) {
            var nodeBuilderCustomizableContext = (ConstraintViolationBuilder.NodeBuilderCustomizableContext) context;
            nodeBuilderCustomizableContext.addConstraintViolation();
        } else if (context instanceof ConstraintViolationBuilder.NodeBuilderDefinedContext) {
            var nodeBuilderDefinedContext = (ConstraintViolationBuilder.NodeBuilderDefinedContext) context;
            nodeBuilderDefinedContext.addConstraintViolation();
        } else if (context instanceof ConstraintViolationBuilder.LeafNodeBuilderDefinedContext) {
            var leafNodeBuilderDefinedContext = (ConstraintViolationBuilder.LeafNodeBuilderDefinedContext) context;
            leafNodeBuilderDefinedContext.addConstraintViolation();
        } else {
            LOG.warn("Unsupported context node [{}]: {}", context.getClass(), context);
        }
    }

    /**
     * Traces "$.items[2].name" as follows. The '$' is stripped, and "items" becomes a property
     * node. "2" is held as the pending key, then "name" is added with inIterable().atKey("2"),
     * which yields items[2].name. An empty path, or "$" alone, attaches the violation to the root.
     */
    private void appendAtPath(String path, ConstraintValidatorContext.ConstraintViolationBuilder constraintViolationBuilder) {
        if (StringUtils.isEmpty(path)) {
            constraintViolationBuilder.addConstraintViolation();
            return;
        }
        // remove root '$' character
        if (path.charAt(0) == '$') {
            path = path.substring(1);
        }
        Object builderContext = constraintViolationBuilder;
        var inIterable = false;
        String iterableKey = null;
        // Delimiters are returned as tokens (third argument true), so the loop can tell when it is
        // inside brackets.
        var stringTokenizer = new StringTokenizer(path, ".[]", true);
        while (stringTokenizer.hasMoreElements()) {
            var element = (String) stringTokenizer.nextElement();
            switch (element) {
                case "." -> {
                    continue;
                }
                case "[" -> {
                    inIterable = true;
                    continue;
                }
                case "]" -> {
                    inIterable = false;
                    continue;
                }
            }
            if (inIterable) {
                // Two keys in a row, such as "[0][1]", turn the earlier key into a plain property
                // node before the new one is held.
                if (iterableKey != null) {
                    builderContext = appendProperty(builderContext, iterableKey);
                }
                iterableKey = element;
            } else {
                if (iterableKey != null) {
                    builderContext = appendIterableKey(builderContext, element, iterableKey);
                    iterableKey = null;
                } else {
                    builderContext = appendProperty(builderContext, element);
                }
            }
        }
        // A path ending in a key, such as "$.items[2]", has no following property, so the key goes
        // on a bean node.
        if (iterableKey != null) {
            builderContext = appendIterableKey(builderContext, null, iterableKey);
        }
        addConstraintViolation(builderContext);
    }

    @Override
    public boolean isValid(Object payload, ConstraintValidatorContext context) {
        // Identity check against the no-op validator skips the null check and logging.
        if (validator == DISABLED_VALIDATOR) {
            return true;
        }
        // A null payload counts as valid here.
        if (payload == null) {
            LOG.info("Null payload");
            return true;
        }
        Collection<ValidationMessage> errors = validator.validate(payload);
        if (errors.isEmpty()) {
            LOG.info("Payload is valid");
            return true;
        } else {
            // Without this, the annotation's default message would be reported alongside the
            // per-error violations.
            context.disableDefaultConstraintViolation();
            var contextImpl = context.unwrap(HibernateConstraintValidatorContext.class);
            for (ValidationMessage error : errors) {
                // Set just before building each violation so the message template can refer to
                // args. Null arguments become an empty array, so args is never null.
                contextImpl.addExpressionVariable("args", error.getArguments() != null ? error.getArguments() : new String[0]);
                // Braces make the error code a message key for interpolation; for example, a code
                // abc becomes the template {abc}.
                var constraintViolationBuilder = contextImpl.buildConstraintViolationWithTemplate('{'+  error.getErrorCode() + '}');
                appendAtPath(error.getPath(), constraintViolationBuilder);
            }
            LOG.info("Payload validation failed: {}", errors);
            return false;
        }
    }
}
