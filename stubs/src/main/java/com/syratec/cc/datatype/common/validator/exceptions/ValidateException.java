package com.syratec.cc.datatype.common.validator.exceptions;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public class ValidateException extends Exception {
    private final Object validatedValue;

    public ValidateException(String message, Object validatedValue) {
        super(message);
        this.validatedValue = validatedValue;
    }

    public Object getValidatedValue() { return validatedValue; }
}
