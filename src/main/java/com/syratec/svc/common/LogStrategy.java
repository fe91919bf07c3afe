/*
 * Package-level marker kept only in source. Its StrategyAutoLog settings log public methods at
 * DEBUG and other methods at TRACE, log void exits, and skip methods inherited from Object.
 */
package com.syratec.svc.common;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(publicMethods = AutoLogLevel.DEBUG, nonPublicMethods = AutoLogLevel.TRACE, voidExit = LogVoidExit.YES, excludedParents = {Object.class})
public @interface LogStrategy {
}
