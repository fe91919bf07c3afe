/*
 * Names twelve data types, from strings and numbers to time periods.
 */
package com.syratec.svc.org.info;

public enum DataType {
    STRING,
    NUMBER,
    DATE,
    TIME,
    DATE_TIME,
    CURRENCY,
    BOOLEAN,
    PERCENT,
    EMAIL,
    URL,
    PHONE,
    TIME_PERIOD;
}
