package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public interface Formatter<T> {
    /** Parses a value in its stored form. */
    T convertFromDB(String value) throws ValidateException;

    /** The stored form of a value. */
    String formatToDB(T value);

    /** Parses a value as a user entered it. */
    T parseFromUI(String value) throws ValidateException;

    /** The display form of a value. */
    String formatToUI(T value);

    /** Calls the visitor's method for this formatter's type; formatters of no listed type call none. */
    default void visit(FormatterVisitor visitor) throws ValidateException {
    }
}
