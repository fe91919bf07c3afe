/*
 * Decides which CRM fields skip UI/DB formatting: time-period, date, date-time and time types, and
 * any field restricted to a SET or MULTISET.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.CRMFieldRestrictionType;
import com.syratec.cc.interfaces.CRMFieldRestrictionValue;
import com.syratec.inf.interfaces.CRMFieldDataType;

import java.util.Collection;

public class DataTypeUtils {

    private DataTypeUtils() {

    }

    public static boolean isFieldNotFormattable(CRMFieldDataType dataType, Collection<CRMFieldRestrictionValue> restrictions) {
        return dataType == CRMFieldDataType.TIME_PERIOD
                || dataType == CRMFieldDataType.DATE
                || dataType == CRMFieldDataType.DATE_TIME
                || dataType == CRMFieldDataType.TIME
                || isSetType(restrictions);
    }

    /**
     * One SET or MULTISET restriction is enough; an empty collection gives false.
     */
    private static boolean isSetType(Collection<CRMFieldRestrictionValue> restrictions) {
        return restrictions.stream()
                .anyMatch(r -> r.getRestrictionType() == CRMFieldRestrictionType.SET
                || r.getRestrictionType() == CRMFieldRestrictionType.MULTISET
        );
    }
}
