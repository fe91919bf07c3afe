package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public class TimePeriodFormatter implements Formatter<Long> {
    @Override
    public Long convertFromDB(String value) throws ValidateException {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ValidateException("not a time period: " + value, value);
        }
    }

    @Override
    public String formatToDB(Long value) {
        return formatToUI(value);
    }

    @Override
    public Long parseFromUI(String value) throws ValidateException {
        return convertFromDB(value);
    }

    @Override
    public String formatToUI(Long value) {
        return value == null ? null : value.toString();
    }

    @Override
    public void visit(FormatterVisitor visitor) throws ValidateException {
        visitor.accept(this);
    }
}
