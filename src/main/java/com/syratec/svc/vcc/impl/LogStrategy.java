/*
 * Package-level annotation kept only in source, whose StrategyAutoLog settings log public methods
 * at DEBUG and others at TRACE, log void exits, and exclude Object's methods.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StrategyAutoLog(publicMethods=AutoLogLevel.DEBUG, nonPublicMethods=AutoLogLevel.TRACE, voidExit=LogVoidExit.YES, excludedParents=Object.class) 
@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@interface LogStrategy {

}
