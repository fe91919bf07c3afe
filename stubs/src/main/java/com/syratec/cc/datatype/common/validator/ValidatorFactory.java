package com.syratec.cc.datatype.common.validator;

import com.syratec.cc.datatype.common.formatter.FormatterFactory;
import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;
import com.syratec.cc.interfaces.CRMFieldRestrictionType;
import com.syratec.cc.interfaces.CRMFieldRestrictionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.inf.interfaces.CRMFieldDataType;

import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for the maker's data-type library (not rebuilt): only the members this program calls.
 * A value must parse as its field type, be present when REQUIRED, and match a REGEXP and MIN/MAX
 * (numbers by value, other types by length) restriction.
 */
public final class ValidatorFactory {
    private ValidatorFactory() {
    }

    /** Checks one value of a field. */
    public interface Validator {
        void validate(String value) throws ValidateException;
    }

    public static Validator create(CRMFieldDataType dataType, Collection<CRMFieldRestrictionValue> restrictions,
                                   PhoneUtils.NumberFormat numberFormat) {
        Collection<CRMFieldRestrictionValue> all = restrictions == null ? Collections.emptyList() : restrictions;
        return value -> {
            if (value == null || value.isEmpty()) {
                if (all.stream().anyMatch(r -> r.getRestrictionType() == CRMFieldRestrictionType.REQUIRED)) {
                    throw new ValidateException("value is required", value);
                }
                return;
            }
            Object parsed = FormatterFactory.create(dataType, all, null, null, numberFormat).parseFromUI(value);
            for (CRMFieldRestrictionValue r : all) {
                String limit = r.getValue();
                if (limit == null) {
                    continue;
                }
                if (r.getRestrictionType() == CRMFieldRestrictionType.REGEXP && !value.matches(limit)) {
                    throw new ValidateException("value does not match " + limit, value);
                }
                if (r.getRestrictionType() == CRMFieldRestrictionType.MIN || r.getRestrictionType() == CRMFieldRestrictionType.MAX) {
                    double size = parsed instanceof Number ? ((Number) parsed).doubleValue() : value.length();
                    double bound;
                    try {
                        bound = Double.parseDouble(limit);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (r.getRestrictionType() == CRMFieldRestrictionType.MIN ? size < bound : size > bound) {
                        throw new ValidateException("value is out of range", value);
                    }
                }
            }
        };
    }
}
