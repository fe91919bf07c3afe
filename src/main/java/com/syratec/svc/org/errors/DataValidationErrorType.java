/*
 * Bare validation failure constants with no fields or methods; Java numbers them by declaration
 * order, so inserting one mid-list shifts every later ordinal, e.g. adding one before EMPTY_VALUE
 * moves it from 5 to 6.
 */
package com.syratec.svc.org.errors;

public enum DataValidationErrorType {
    DATE_AFTER,
    DATE_BEFORE,
    DATE_TIME_AFTER,
    DATE_TIME_BEFORE,
    INVALID_EMAIL_ADDRESS,
    EMPTY_VALUE,
    INVALID_BOOLEAN,
    INVALID_DATE,
    INVALID_DATE_TIME,
    INVALID_NUMBER,
    INVALID_TIME,
    INVALID_TIME_PERIOD,
    TOO_LONG_STRING,
    NOT_FROM_SET,
    DIGITS_AFTER_DECIMAL_POINT,
    DIGITS_BEFORE_DECIMAL_POINT,
    NUMBER_MAX,
    NUMBER_MIN,
    INVALID_PHONE_NUMBER,
    DOES_NOT_MATCH,
    NOT_FROM_LIST,
    STRING_MAX_LENGTH,
    STRING_MIN_LENGTH,
    TIME_AFTER,
    TIME_BEFORE,
    TIME_PERIOD_INCORRECT_FORMAT,
    TIME_PERIOD_MAX,
    TIME_PERIOD_MIN,
    TIME_PERIOD_TOO_BIG,
    INVALID_URL,
    INVALID_YEAR,
    READ_ONLY_VALUE
}
