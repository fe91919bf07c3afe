/*
 * Declares a package-level annotation that sets auto-logging: public methods at INFO, non-public
 * at TRACE, void exits logged, Object as an excluded parent.
 */
package com.syratec.svc.vcc.rmi.impl;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention keeps it out of class files.
 */
@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(publicMethods = AutoLogLevel.INFO, nonPublicMethods = AutoLogLevel.TRACE,
        voidExit = LogVoidExit.YES, excludedParents = Object.class)
@interface LogStrategy {

}
