/*
 * Parses "1" or "true" in any case as true, any other text as false, and empty as null.
 */
package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public class BooleanFormatter implements Formatter<Boolean> {
    @Override
    public Boolean convertFromDB(String value) throws ValidateException {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    @Override
    public String formatToDB(Boolean value) {
        return formatToUI(value);
    }

    @Override
    public Boolean parseFromUI(String value) throws ValidateException {
        return convertFromDB(value);
    }

    @Override
    public String formatToUI(Boolean value) {
        return value == null ? null : value.toString();
    }

    @Override
    public void visit(FormatterVisitor visitor) throws ValidateException {
        visitor.accept(this);
    }
}
