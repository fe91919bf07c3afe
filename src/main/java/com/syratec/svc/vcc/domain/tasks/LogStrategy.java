/*
 * Package-level auto-logging strategy for the task classes: public methods log at DEBUG,
 * non-public ones at TRACE, void exits are not logged, and Object is an excluded parent.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(
        publicMethods = AutoLogLevel.DEBUG
        , nonPublicMethods =AutoLogLevel.TRACE
        , voidExit = LogVoidExit.NO
        , excludedParents = {Object.class}
)
@interface LogStrategy { }
