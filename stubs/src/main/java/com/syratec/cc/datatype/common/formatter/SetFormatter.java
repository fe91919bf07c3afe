package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public class SetFormatter extends StringFormatter {
    @Override
    public void visit(FormatterVisitor visitor) throws ValidateException {
        visitor.accept(this);
    }
}
