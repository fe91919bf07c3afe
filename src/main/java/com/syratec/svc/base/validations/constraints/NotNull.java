/*
 * Bean Validation constraint that refuses null and nothing else. It applies to any type, so empty
 * text or an empty collection passes.
 */
package com.syratec.svc.base.validations.constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/** The value must not be null. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Constraint(validatedBy = NotNull.Validator.class)
public @interface NotNull {
    String message() default "may not be null";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<NotNull, Object> {
        @Override
        public boolean isValid(Object value, ConstraintValidatorContext context) {
            // Of the constraints in this package, this is the only check that fails on null; the
            // others let null through.
            return value != null;
        }
    }
}
