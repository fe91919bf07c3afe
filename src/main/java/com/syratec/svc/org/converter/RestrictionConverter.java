/*
 * Turns cc field restriction values into web RestrictionInfo objects. The restriction type is
 * mapped through the shared converter table, and the raw value string is carried over unchanged.
 * The single and collection forms share one function.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.CRMFieldRestrictionValue;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.org.info.RestrictionInfo;
import com.syratec.svc.org.info.RestrictionType;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.Collection;

public final class RestrictionConverter {

  private static final Function<CRMFieldRestrictionValue, RestrictionInfo> CONVERTER =
    new Function<CRMFieldRestrictionValue, RestrictionInfo>() {
      @Override
      public RestrictionInfo apply(CRMFieldRestrictionValue vccRestriction) {
        RestrictionType type = Converters.RESTRICTION_TYPE.converToWeb(vccRestriction.getRestrictionType());
        return new RestrictionInfo(type, vccRestriction.getValue());
      }
    };

  public static RestrictionInfo convert(CRMFieldRestrictionValue session) {
    return CONVERTER.apply(session);
  }

  /**
   * Collections2.transform returns a live view rather than a copy, so the function runs again on
   * each read and changes to the source collection show through.
   */
  public static Collection<RestrictionInfo> convert(Collection<CRMFieldRestrictionValue> sessions) {
    return Collections2.transform(sessions, CONVERTER);
  }
}
