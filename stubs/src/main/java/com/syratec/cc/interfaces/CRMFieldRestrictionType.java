/* Stand-in for the VCC server's interface type: the constants the web enum mirrors. */
package com.syratec.cc.interfaces;

public enum CRMFieldRestrictionType { MIN, MAX, REGEXP, REQUIRED, SET, MULTISET, PRECISION, SCALE, TIME_FORMAT, DATE_FORMAT, DEFAULT_VALUE, TIME_PERIOD_FORMAT, CURRENCY_TYPE }
