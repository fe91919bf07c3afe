package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public class PhoneFormatter implements Formatter<String> {
    @Override
    public String convertFromDB(String value) throws ValidateException {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return value;
    }

    @Override
    public String formatToDB(String value) {
        return formatToUI(value);
    }

    @Override
    public String parseFromUI(String value) throws ValidateException {
        return convertFromDB(value);
    }

    @Override
    public String formatToUI(String value) {
        return value;
    }

    @Override
    public void visit(FormatterVisitor visitor) throws ValidateException {
        visitor.accept(this);
    }
}
