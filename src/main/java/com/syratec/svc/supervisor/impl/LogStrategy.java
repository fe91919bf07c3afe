/*
 * A package-level, source-only annotation that carries the auto-logging strategy: public methods
 * logged at INFO, others at TRACE, void exits logged, and methods inherited from Object excluded.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(publicMethods = AutoLogLevel.INFO, nonPublicMethods = AutoLogLevel.TRACE, voidExit = LogVoidExit.YES, excludedParents = {Object.class})
public @interface LogStrategy {
}
