package com.syratec.svc.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Value a REST parameter takes when the request leaves it out. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RESTParamDefault {
    /**
     * Always text, whatever the parameter's Java type, and required whenever the annotation is
     * used.
     */
    String value();
}
