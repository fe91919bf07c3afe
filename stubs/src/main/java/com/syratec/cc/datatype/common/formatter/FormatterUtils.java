package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public final class FormatterUtils {
    private FormatterUtils() {
    }

    public static <T> String convertFromUIToDB(Formatter<T> formatter, String value) throws ValidateException {
        return formatter.formatToDB(formatter.parseFromUI(value));
    }
}
