package com.syratec.cc.datatype.common.formatter;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;
import com.syratec.cc.interfaces.CRMFieldRestrictionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.inf.interfaces.CRMFieldDataType;

import java.util.Collection;
import java.util.TimeZone;

/** Stand-in for the maker's data-type library (not rebuilt): only the members this program calls. */
public final class FormatterFactory {
    private FormatterFactory() {
    }

    /** Numbers and currencies are parsed as numbers; every other type is kept as its text. */
    public static Formatter<?> create(CRMFieldDataType dataType, Collection<CRMFieldRestrictionValue> restrictions,
                                      TimeZone timeZone, Object locale, PhoneUtils.NumberFormat numberFormat) {
        if (dataType == CRMFieldDataType.NUMBER || dataType == CRMFieldDataType.CURRENCY) {
            return new NumberFormatter();
        }
        return new Formatter<String>() {
            public String convertFromDB(String value) { return value; }
            public String formatToDB(String value) { return value; }
            public String parseFromUI(String value) throws ValidateException { return value; }
            public String formatToUI(String value) { return value; }
        };
    }
    /** The formatter of a field: set fields, numbers, dates, phones, booleans and time periods have their own. */
    public static Formatter<?> create(CRMFieldDataType dataType, Collection<CRMFieldRestrictionValue> restrictions) {
        if (restrictions != null && restrictions.stream().anyMatch(r -> r.getRestrictionType() == com.syratec.cc.interfaces.CRMFieldRestrictionType.SET
                || r.getRestrictionType() == com.syratec.cc.interfaces.CRMFieldRestrictionType.MULTISET)) {
            return new SetFormatter();
        }
        switch (dataType) {
            case NUMBER: case CURRENCY: case PERCENT: return new NumberFormatter();
            case DATE: case TIME: case DATE_TIME: return new DateFormatter();
            case BOOLEAN: return new BooleanFormatter();
            case PHONE: return new PhoneFormatter();
            case TIME_PERIOD: return new TimePeriodFormatter();
            default: return new StringFormatter();
        }
    }
}
