/*
 * Type-level Bean Validation constraint, kept at runtime and enforced by ValidMessageCheck on the
 * whole annotated object; its message defaults to a bundle key.
 */
package com.syratec.svc.conversation.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidMessageCheck.class)
public @interface ValidMessage {
	String message() default "{eip.invalid.message}";
	Class<?>[] groups() default {};
	Class<? extends Payload>[] payload() default {};
}
