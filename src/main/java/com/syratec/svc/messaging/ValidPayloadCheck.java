/*
 * Validates an annotated value against a JSON schema picked by the annotation's payload type, and
 * on failure turns each schema message into a Bean Validation constraint violation whose property
 * path follows the message's JSON path. initialize reads the type and takes a Validator from a
 * static map shared by all instances, so the schema location is resolved and a validator built at
 * most once per type. createValidator reads the location through entityUtil, and an empty location
 * gives a no-op validator that makes isValid always pass. isValid runs the validator, then for
 * each message builds a violation from its error code and hands it to appendAtPath. appendAtPath
 * tokenizes the path and steers the builder through its stages with appendProperty,
 * appendIterableKey and addConstraintViolation.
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
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintValidatorContext.ConstraintViolationBuilder;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraintvalidation.HibernateConstraintValidatorContext;

public class ValidPayloadCheck implements ConstraintValidator<ValidPayload, Object> {

  private static final ILogger LOG = Log4jLogger.build(ValidPayloadCheck.class);

  /**
   * Must be injected before initialize runs, because createValidator reads every property through
   * it; only the instance that first builds a type's validator uses it for that.
   */
  @Resource
  private EntityUtil entityUtil;
  private static final ObjectMapper objectMapper = new ObjectMapper();
  /**
   * Always yields no messages; isValid detects it by identity and returns true without calling it.
   */
  private static final Validator DISABLED_VALIDATOR = json -> Collections.emptySet();
  /**
   * One validator per payload type for the whole class, never removed, so a schema location read
   * once is kept for later validator instances.
   */
  private static final Map<PayloadType, Validator> validators = new ConcurrentHashMap<>();
  private PayloadType payloadType;
  private Validator validator;

  /**
   * Tries the type-specific property first and falls back to the generic one when that is null or
   * empty; the result may still be empty when neither is set.
   */
  private String getSchemaLocation(PayloadType payloadType) {
    String schemaLocation = null;
    if (payloadType == PayloadType.AGENT) {
      schemaLocation = entityUtil.getProperty("five9.messaging.agent_payload_schema_location");
    }
    else if (payloadType == PayloadType.CLIENT) {
      schemaLocation = entityUtil.getProperty("five9.messaging.client_payload_schema_location");
    }
    else {
      throw new IllegalArgumentException("Unsupported payload type: " + payloadType);
    }
    if (StringUtils.isEmpty(schemaLocation)) {
      // fallback to generic location
      schemaLocation = entityUtil.getProperty("five9.messaging.payload_schema_location");
    }
    LOG.info("{}: using schema location {}", payloadType, schemaLocation);
    return schemaLocation;
  }

  /**
   * An empty location disables validation for this type; otherwise the schema load is wrapped in a
   * SchemaCache with the configured reload interval.
   */
  private Validator createValidator(PayloadType payloadType) {
    String schemaLocation = getSchemaLocation(payloadType);
    Validator validatorInstance;
    if (StringUtils.isEmpty(schemaLocation)) {
      LOG.warn("{}: Payload validator has been disabled", payloadType);
      validatorInstance = DISABLED_VALIDATOR;
    }
    else {
      // Property value in milliseconds, default 60000, i.e. 60 seconds.
      Duration schemaReloadInterval = Duration.ofMillis(
          entityUtil.getLong("five9.messaging.payload_schema_reload_interval", 60000L)
      );
      validatorInstance = new ValidatorImpl(
          new SchemaCache(() -> SchemaFactory.loadSchema(objectMapper, schemaLocation), schemaReloadInterval),
          objectMapper);
    }
    return validatorInstance;
  }

  @Override
  public void initialize(ValidPayload constraintAnnotation) {
    this.payloadType = constraintAnnotation.type();
    // computeIfAbsent builds the validator only when the type has none yet, so concurrent
    // initializations share one instance.
    this.validator = validators.computeIfAbsent(payloadType, this::createValidator);
  }

  /**
   * Only the builder stages that offer addPropertyNode are extended; any other stage is logged and
   * returned unchanged, so that node is left out of the path.
   */
  private Object appendProperty(Object context, String key) {
    if (context instanceof ConstraintViolationBuilder) {
      ConstraintViolationBuilder constraintViolationBuilder = (ConstraintViolationBuilder) context;
      return constraintViolationBuilder.addPropertyNode(key);
    }
    else if (context instanceof ConstraintViolationBuilder.NodeBuilderCustomizableContext) {
      ConstraintViolationBuilder.NodeBuilderCustomizableContext nodeBuilderCustomizableContext = (ConstraintViolationBuilder.NodeBuilderCustomizableContext) context;
      return nodeBuilderCustomizableContext.addPropertyNode(key);
    }
    else if (context instanceof ConstraintViolationBuilder.NodeBuilderDefinedContext) {
      ConstraintViolationBuilder.NodeBuilderDefinedContext nodeBuilderDefinedContext = (ConstraintViolationBuilder.NodeBuilderDefinedContext) context;
      return nodeBuilderDefinedContext.addPropertyNode(key);
    }
    else {
      LOG.warn("{}: Unsupported context node [{}]: {}", payloadType, context.getClass(), context);
    }
    return context;
  }

  /**
   * The customizable stage, or a defined stage given a property, supports inIterable().atKey();
   * any other stage falls back to a plain property named after the key.
   */
  private Object appendIterableKey(Object context, String property, String key) {
    // A defined stage has no direct inIterable, so the iterable can only be attached through a
    // named property here.
    if (property != null && context instanceof ConstraintViolationBuilder.NodeBuilderDefinedContext) {
      ConstraintViolationBuilder.NodeBuilderDefinedContext nodeBuilderDefinedContext = (ConstraintViolationBuilder.NodeBuilderDefinedContext) context;
      return nodeBuilderDefinedContext.addPropertyNode(property).inIterable().atKey(key);
    }
    if (context instanceof ConstraintViolationBuilder.NodeBuilderCustomizableContext) {
      ConstraintViolationBuilder.NodeBuilderCustomizableContext nodeBuilderCustomizableContext = (ConstraintViolationBuilder.NodeBuilderCustomizableContext) context;
      if (property != null) {
        return nodeBuilderCustomizableContext
            .addPropertyNode(property)
            .inIterable()
            .atKey(key);
      }
      else {
        // No property follows the key (path ends in an index, e.g. "$.items[3]"), so the key goes
        // on a bean node, which yields a leaf stage.
        return nodeBuilderCustomizableContext
            .addBeanNode()
            .inIterable()
            .atKey(key);
      }
    }
    // Any other stage gets the key as a plain property name.
    return appendProperty(context, key);
  }

  /**
   * Closes whatever stage the path walk ended in; the leaf stage appears only when the path ended
   * with an iterable key.
   */
  private void addConstraintViolation(Object context) {
    if (context instanceof ConstraintViolationBuilder) {
      ConstraintViolationBuilder constraintViolationBuilder = (ConstraintViolationBuilder) context;
      constraintViolationBuilder.addConstraintViolation();
    }
    else if (context instanceof ConstraintViolationBuilder.NodeBuilderCustomizableContext) {
      ConstraintViolationBuilder.NodeBuilderCustomizableContext nodeBuilderCustomizableContext = (ConstraintViolationBuilder.NodeBuilderCustomizableContext) context;
      nodeBuilderCustomizableContext.addConstraintViolation();
    }
    else if (context instanceof ConstraintViolationBuilder.NodeBuilderDefinedContext) {
      ConstraintViolationBuilder.NodeBuilderDefinedContext nodeBuilderDefinedContext = (ConstraintViolationBuilder.NodeBuilderDefinedContext) context;
      nodeBuilderDefinedContext.addConstraintViolation();
    }
    else if (context instanceof ConstraintViolationBuilder.LeafNodeBuilderDefinedContext) {
      ConstraintViolationBuilder.LeafNodeBuilderDefinedContext leafNodeBuilderDefinedContext = (ConstraintViolationBuilder.LeafNodeBuilderDefinedContext) context;
      leafNodeBuilderDefinedContext.addConstraintViolation();
    }
    else {
      LOG.warn("{}: Unsupported context node [{}]: {}", payloadType, context.getClass(), context);
    }
  }

  /**
   * Trace for "$.items[3].name": "items" adds a property, "3" is held as the key, and "name"
   * becomes a property at key 3 of items, giving items[3].name.
   */
  private void appendAtPath(String path, ConstraintViolationBuilder constraintViolationBuilder) {
    // No path means the violation is reported on the annotated element itself.
    if (StringUtils.isEmpty(path)) {
      constraintViolationBuilder.addConstraintViolation();
      return;
    }
    // skip JSON root
    if (path.charAt(0) == '$') {
      path = path.substring(1);
    }
    Object builderContext = constraintViolationBuilder;
    boolean inIterable = false;
    // remembered iterable's key
    String iterableKey = null;
    // Returning the delimiters as tokens lets the switch track when it is inside brackets.
    StringTokenizer stringTokenizer = new StringTokenizer(path, ".[]", true);
    while (stringTokenizer.hasMoreElements()) {
      String element = (String) stringTokenizer.nextElement();
      switch (element) {
        // root element, wrapper object, or after closing an iterable
        case ".":
          break;
        // opening an iterable
        case "[":
          inIterable = true;
          break;
        // closing an iterable
        case "]":
          inIterable = false;
          break;
        default:
          // remember iterable key
          if (inIterable) {
            // add previous remembered iterable's key
            if (iterableKey != null) {
              builderContext = appendProperty(builderContext, iterableKey);
            }
            // and remember new one
            iterableKey = element;
          }
          else {
            // use remembered iterable's key
            if (iterableKey != null) {
              builderContext = appendIterableKey(builderContext, element, iterableKey);
              iterableKey = null;
            }
            else {
              builderContext = appendProperty(builderContext, element);
            }
          }
          break;
      }
    }
    // A key still held at the end had no property after it and is attached as a bean node key.
    if (iterableKey != null) {
      builderContext = appendIterableKey(builderContext, null, iterableKey);
    }
    addConstraintViolation(builderContext);
  }

  @Override
  public boolean isValid(Object value, ConstraintValidatorContext context) {
    if (validator == DISABLED_VALIDATOR) {
      return true;
    }
    // Null counts as valid here; rejecting it is left to a separate not-null constraint.
    if (value == null) {
      LOG.info("{}: Null payload", payloadType);
      return true;
    }
    Collection<ValidationMessage> messages = validator.validate(value);
    if (messages.isEmpty()) {
      LOG.info("{}: Payload is valid", payloadType);
      return true;
    }
    // Without this the annotation's default message would be reported besides the per-message
    // violations.
    context.disableDefaultConstraintViolation();
    HibernateConstraintValidatorContext contextImpl = context.unwrap(HibernateConstraintValidatorContext.class);
    for (ValidationMessage message : messages) {
      // Set before each violation is built so its template can use the current message's arguments
      // as args; null arguments become an empty array.
      contextImpl.addExpressionVariable("args",
          message.getArguments() != null ? message.getArguments() : new String[0]);
      // the template refers to the error code as a message key
      ConstraintViolationBuilder constraintViolationBuilder = contextImpl.buildConstraintViolationWithTemplate('{'
          + message.getErrorCode() + '}');
      appendAtPath(message.getPath(), constraintViolationBuilder);
    }
    LOG.info("{}: Payload validation failed: {}", payloadType, messages);
    return false;
  }

}
