/*
 * Bean Validation constraint for numbers. Its validator copies the bounds once in initialize and
 * then checks each value against them; null passes.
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

/** A number, when present, must lie between min and max, both included. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Constraint(validatedBy = InRange.Validator.class)
public @interface InRange {
    // With both bounds left at their defaults every long passes, so setting just one bound gives a
    // one-sided check.
    long min() default Long.MIN_VALUE;

    long max() default Long.MAX_VALUE;

    String message() default "out of range";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<InRange, Number> {
        private long min;
        private long max;

        @Override
        public void initialize(InRange range) {
            min = range.min();
            max = range.max();
        }

        @Override
        public boolean isValid(Number value, ConstraintValidatorContext context) {
            // The check compares longValue(), so a fraction is cut toward zero first: with max 5,
            // the value 5.7 is read as 5 and passes.
            return value == null || (value.longValue() >= min && value.longValue() <= max);
        }
    }
}
