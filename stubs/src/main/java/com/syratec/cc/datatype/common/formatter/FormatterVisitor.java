package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public interface FormatterVisitor {
    void accept(BooleanFormatter f) throws ValidateException;
    void accept(DateFormatter f) throws ValidateException;
    void accept(NumberFormatter f) throws ValidateException;
    void accept(PhoneFormatter f) throws ValidateException;
    void accept(SetFormatter f) throws ValidateException;
    void accept(StringFormatter f) throws ValidateException;
    void accept(TimePeriodFormatter f) throws ValidateException;
}
