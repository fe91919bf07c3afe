/* Stand-in for the VCC server's interface type: the constants the web enum mirrors. */
package com.syratec.inf.interfaces;

public enum CRMFieldDataType { STRING, NUMBER, DATE, TIME, DATE_TIME, CURRENCY, BOOLEAN, PERCENT, EMAIL, URL, PHONE, TIME_PERIOD }
