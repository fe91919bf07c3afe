/*
 * Package-level auto-logging strategy: public methods log at INFO, non-public ones at TRACE, void
 * exits are logged, and Object is an excluded parent. SOURCE retention keeps it out of the class
 * files.
 */
package com.syratec.svc.vcc.domain;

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
        publicMethods = AutoLogLevel.INFO
        , nonPublicMethods =AutoLogLevel.TRACE
        , voidExit = LogVoidExit.YES
        , excludedParents = {Object.class}
)
@interface LogStrategy { }
