package com.syratec.svc.base.annotations;

import com.syratec.core.agentstate.LoginState;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The agent log-in states in which a service method may be called; any = every state. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
@Inherited
public @interface AllowedLoginState {
    // Read at run time through reflection. @Inherited passes a class-level use to subclasses but
    // does not pass a method-level use to overriding methods.
    LoginState[] state() default {};

    boolean any() default false;

    /** Also allowed for a session opened over the remote interface. */
    boolean rmiSession() default false;
}
