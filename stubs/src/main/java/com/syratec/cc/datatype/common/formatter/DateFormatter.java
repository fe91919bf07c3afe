/*
 * Stored and shown forms are both yyyy-MM-dd HH:mm:ss in the default time zone, empty text gives
 * null, and unparsable text gives ValidateException.
 */
package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public class DateFormatter implements Formatter<java.util.Date> {
    @Override
    public java.util.Date convertFromDB(String value) throws ValidateException {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new java.text.SimpleDateFormat(DB_FORMAT).parse(value);
        } catch (java.text.ParseException e) {
            throw new ValidateException("not a date: " + value, value);
        }
    }

    @Override
    public String formatToDB(java.util.Date value) {
        return formatToUI(value);
    }

    @Override
    public java.util.Date parseFromUI(String value) throws ValidateException {
        return convertFromDB(value);
    }

    @Override
    public String formatToUI(java.util.Date value) {
        return value == null ? null : new java.text.SimpleDateFormat(DB_FORMAT).format(value);
    }

    @Override
    public void visit(FormatterVisitor visitor) throws ValidateException {
        visitor.accept(this);
    }

    private static final String DB_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
