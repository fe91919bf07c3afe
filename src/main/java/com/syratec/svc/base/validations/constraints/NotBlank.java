/*
 * Bean Validation constraint that refuses text made up only of white space. Null passes, so a
 * value that must be present also needs NotNull.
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

/** A string value, when present, must hold more than white space. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Constraint(validatedBy = NotBlank.Validator.class)
public @interface NotBlank {
    String message() default "may not be blank";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<NotBlank, CharSequence> {
        @Override
        public boolean isValid(CharSequence value, ConstraintValidatorContext context) {
            // trim() strips only characters at or below U+0020, so text made of non-breaking
            // spaces (U+00A0) counts as not blank.
            return value == null || value.toString().trim().length() > 0;
        }
    }
}
