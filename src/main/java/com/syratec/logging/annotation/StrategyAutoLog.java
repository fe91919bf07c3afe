/*
 * Has source retention, so its settings are visible only to tools that read source, not to
 * reflection at run time; by default public methods log at DEBUG, others at TRACE, and void exits
 * are logged.
 */
package com.syratec.logging.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Strategy of automatic method logging for the annotated type or package. */
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE, ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
public @interface StrategyAutoLog {
	AutoLogLevel publicMethods() default AutoLogLevel.DEBUG;

	AutoLogLevel nonPublicMethods() default AutoLogLevel.TRACE;

	LogVoidExit voidExit() default LogVoidExit.YES;

	Class<?>[] excludedParents() default {};
}
