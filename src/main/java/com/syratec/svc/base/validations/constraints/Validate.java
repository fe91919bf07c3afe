package com.syratec.svc.base.validations.constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Asks for bean validation of a service method's arguments in the given groups. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Validate {
    // ValidateInterceptor always adds Default to these, so leaving this empty means the Default
    // checks alone.
    Class<?>[] groups() default {};
}
