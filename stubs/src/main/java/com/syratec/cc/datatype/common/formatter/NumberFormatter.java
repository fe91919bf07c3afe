/*
 * Stored and shown forms match. Empty text gives null, non-numeric text gives ValidateException,
 * and output drops trailing zeros and exponent, so 1e3 gives "1000".
 */
package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public class NumberFormatter implements Formatter<Double> {
    @Override
    public Double convertFromDB(String value) throws ValidateException {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ValidateException("not a number: " + value, value);
        }
    }

    @Override
    public String formatToDB(Double value) {
        return formatToUI(value);
    }

    @Override
    public Double parseFromUI(String value) throws ValidateException {
        return convertFromDB(value);
    }

    @Override
    public String formatToUI(Double value) {
        return value == null ? null : formatWithoutZeros(value);
    }

    @Override
    public void visit(FormatterVisitor visitor) throws ValidateException {
        visitor.accept(this);
    }

    /** A number without trailing zeros and without exponent: 12.50 gives "12.5", 3.0 gives "3". */
    public static String formatWithoutZeros(Double value) {
        return value == null ? null : java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
