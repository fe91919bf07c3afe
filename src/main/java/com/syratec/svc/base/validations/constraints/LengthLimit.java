/*
 * Bean Validation constraint on text length: initialize stores the limit from value(), and isValid
 * compares each value's length with it; null passes.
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

/** A string value, when present, may hold at most value() characters. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Constraint(validatedBy = LengthLimit.Validator.class)
public @interface LengthLimit {
    // Required. A limit of 0 allows only empty text.
    int value();

    String message() default "is too long";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<LengthLimit, CharSequence> {
        private int max;

        @Override
        public void initialize(LengthLimit a) { max = a.value(); }

        @Override
        public boolean isValid(CharSequence value, ConstraintValidatorContext context) {
            // length() counts UTF-16 units, so a character outside the basic plane counts as two;
            // with a limit of 1, a single such character fails.
            return value == null || value.length() <= max;
        }
    }
}
