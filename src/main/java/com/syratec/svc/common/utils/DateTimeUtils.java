/*
 * Parses a date-time string against a SimpleDateFormat pattern and locale into epoch milliseconds.
 * On bad input it logs and returns null instead of throwing.
 */
package com.syratec.svc.common.utils;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static Long convertToTimestampSafe(String formatMask, Locale locale, String dateTime) {
        try {
            // A new formatter per call, because SimpleDateFormat keeps mutable parse state and is
            // not thread-safe. A null or malformed mask, or a null dateTime, surfaces as a
            // RuntimeException caught below, so every failure ends as null.
            SimpleDateFormat dateFormat = new SimpleDateFormat(formatMask, locale);
            return dateFormat.parse(dateTime).getTime();
        } catch (ParseException | RuntimeException e) {
            LOG.error("Cannot convert \"{}\" value to timestamp", dateTime, e);
            return null;
        }
    }

    /**
     * Declared after the method, but static initialization assigns it before
     * convertToTimestampSafe can first run.
     */
    private static final ILogger LOG = Log4jLogger.build(DateTimeUtils.class);

}
