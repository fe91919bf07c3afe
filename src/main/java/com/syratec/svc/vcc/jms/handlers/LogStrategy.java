/*
 * Declares a package-targeted, source-retained annotation that carries an auto-logging strategy:
 * public methods log at INFO, non-public methods at TRACE, void exits are logged, and Object is
 * excluded as a parent.
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(
        publicMethods = AutoLogLevel.INFO,
        nonPublicMethods = AutoLogLevel.TRACE,
        voidExit = LogVoidExit.YES,
        excludedParents = { Object.class })
@interface LogStrategy {}
