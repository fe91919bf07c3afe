/*
 * Names thirteen kinds of value restriction: bounds, regex, sets, precision, formats, defaults and
 * currency.
 */
package com.syratec.svc.org.info;

public enum RestrictionType {
    MIN,

    MAX,

    REGEXP,
    
    REQUIRED,
    
    SET,
    
    MULTISET,
    
    PRECISION,
    
    SCALE,
    
    TIME_FORMAT,
    
    DATE_FORMAT,
    
    DEFAULT_VALUE,
    
    TIME_PERIOD_FORMAT,
    
    CURRENCY_TYPE;
    
}
