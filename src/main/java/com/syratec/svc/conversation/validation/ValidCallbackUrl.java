/*
 * Field-level Bean Validation constraint, kept at runtime and enforced by ValidCallbackUrlCheck;
 * message, groups and payload are the three attributes the specification requires of every
 * constraint.
 */
package com.syratec.svc.conversation.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidCallbackUrlCheck.class)
public @interface ValidCallbackUrl {
	String message() default "{eip.invalid.callback_url}";
	Class<?>[] groups() default {};
	Class<? extends Payload>[] payload() default {};
}
