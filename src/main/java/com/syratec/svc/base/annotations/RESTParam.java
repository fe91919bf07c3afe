package com.syratec.svc.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service-interface argument sent as a path, query or header parameter; others go in the body. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RESTParam {
    /**
     * Has no default, so every use must say where the argument travels.
     */
    RESTParamEnum value();
}
