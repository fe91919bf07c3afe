/*
 * Bean Validation constraint checked by ValidPayloadCheck; message, groups and payload are the
 * standard elements that Bean Validation requires of every constraint.
 */
package com.syratec.svc.messaging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Checks a messaging payload against the JSON schema configured for its payload type.
 */
@Documented
@Constraint(validatedBy = ValidPayloadCheck.class)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidPayload {

  // The braces mark a key that the validation message interpolator resolves.
  String message() default "{ValidPayload.invalid}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  // There is no default, so every use must name a payload type.
  PayloadType type();
}
