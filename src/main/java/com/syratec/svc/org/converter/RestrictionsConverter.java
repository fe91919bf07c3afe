/*
 * Builds the web RestrictionsInfo for a field from its data type and raw restriction list. The
 * three public entry points differ only in one flag: contact and CAV gather SET and MULTISET items
 * into a limited set of predefined values, while worksheet keeps them as plain restrictions.
 * DEFAULT_VALUE restrictions are reformatted from database form to UI form through the visitor
 * inner class, using a formatter made for the data type and restrictions. All other types pass
 * through RestrictionConverter.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.datatype.common.formatter.BooleanFormatter;
import com.syratec.cc.datatype.common.formatter.DateFormatter;
import com.syratec.cc.datatype.common.formatter.Formatter;
import com.syratec.cc.datatype.common.formatter.FormatterFactory;
import com.syratec.cc.datatype.common.formatter.FormatterVisitor;
import com.syratec.cc.datatype.common.formatter.NumberFormatter;
import com.syratec.cc.datatype.common.formatter.PhoneFormatter;
import com.syratec.cc.datatype.common.formatter.SetFormatter;
import com.syratec.cc.datatype.common.formatter.SetItem;
import com.syratec.cc.datatype.common.formatter.StringFormatter;
import com.syratec.cc.datatype.common.formatter.TimePeriodFormatter;
import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;
import com.syratec.cc.interfaces.CRMFieldRestrictionType;
import com.syratec.cc.interfaces.CRMFieldRestrictionValue;
import com.syratec.inf.interfaces.CRMFieldDataType;
import com.syratec.svc.org.info.LimitedSetInfo;
import com.syratec.svc.org.info.PredefinedValueInfo;
import com.syratec.svc.org.info.RestrictionInfo;
import com.syratec.svc.org.info.RestrictionType;
import com.syratec.svc.org.info.RestrictionsInfo;
import com.syratec.svc.vcc.util.DataTypeUtils;
import com.syratec.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

public final class RestrictionsConverter {
  private static final Logger LOG = new Logger(RestrictionsConverter.class);

  public static RestrictionsInfo convertContactRestrictions(CRMFieldDataType vccDataType,
    Collection<CRMFieldRestrictionValue> vccRestrictions) {
    return convert(vccDataType, vccRestrictions, true);
  }

  public static RestrictionsInfo convertWorksheetRestrictions(CRMFieldDataType vccDataType,
    Collection<CRMFieldRestrictionValue> vccRestrictions) {
    return convert(vccDataType, vccRestrictions, false);
  }

  public static RestrictionsInfo convertCAVRestrictions(CRMFieldDataType vccDataType,
                                                      Collection<CRMFieldRestrictionValue> vccRestrictions) {
    return convert(vccDataType, vccRestrictions, true);
  }

  /**
   * Returns null when either argument is null; otherwise restrictions keep their input order.
   */
  private static RestrictionsInfo convert(CRMFieldDataType vccDataType,
      Collection<CRMFieldRestrictionValue> vccRestrictions, boolean convertSetValues) {
    if (vccRestrictions == null || vccDataType == null) {
      return null;
    }

    Formatter<?> formatter = FormatterFactory.create(vccDataType, vccRestrictions);

    // This flag stays null until the first set item is seen and is then fixed to whether that item
    // was MULTISET; it reaches LimitedSetInfo only when items were collected.
    Boolean multiSet = null;
    Collection<RestrictionInfo> restrictions = new ArrayList<>();
    Collection<PredefinedValueInfo> allowedValues = new ArrayList<>();

    for (CRMFieldRestrictionValue vccRestriction : vccRestrictions) {
      switch (vccRestriction.getRestrictionType()) {
        case SET:
        case MULTISET:
          if (convertSetValues) {
            // For example, SET followed by SET leaves multiSet false, but SET followed by MULTISET
            // throws IllegalArgumentException and aborts the whole conversion.
            if (multiSet == null) {
              multiSet = vccRestriction.getRestrictionType() == CRMFieldRestrictionType.MULTISET;
            } else if (multiSet != (vccRestriction.getRestrictionType() == CRMFieldRestrictionType.MULTISET)) {
              throw new IllegalArgumentException("invalid restrictions - mixed set and multiset items");
            }
            // Each set item string is parsed by SetItem.createFromDB, and its numeric id is turned
            // into a string for the predefined value.
            SetItem setItem = SetItem.createFromDB(vccRestriction.getValue());
            allowedValues.add(new PredefinedValueInfo(String.valueOf(setItem.getId()), setItem.getOrderId(),
              setItem.isEnabled(), setItem.getValue()));
            break;
          }
          restrictions.add(RestrictionConverter.convert(vccRestriction));
          break;
        case DEFAULT_VALUE:
          // When the field can't be formatted, the raw default value is kept as an ordinary
          // restriction.
          if (DataTypeUtils.isFieldNotFormattable(vccDataType, vccRestrictions)) {
            restrictions.add(RestrictionConverter.convert(vccRestriction));
            break;
          }
          // visit dispatches to the accept overload that matches the formatter's concrete type,
          // and that overload stores the UI string for reading afterwards.
          FormatterVisitorImpl visitor = new FormatterVisitorImpl(vccRestriction.getValue());
          try {
            formatter.visit(visitor);
            RestrictionInfo r = new RestrictionInfo(RestrictionType.DEFAULT_VALUE, visitor.getWebValue());
            restrictions.add(r);
          } catch (ValidateException e) {
            LOG.warn(e);
          }
          break;
        default:
          restrictions.add(RestrictionConverter.convert(vccRestriction));
      }
    }

    // When no set items were collected, which is always the case for worksheet conversion, the
    // limited set is null.
    return new RestrictionsInfo(restrictions, allowedValues.isEmpty() ? null : new LimitedSetInfo(allowedValues, multiSet));
  }

  /**
   * Holds one database value and writes its UI form into webValue. getWebValue stays null until
   * the formatter has called back one of the accept methods.
   */
  private static class FormatterVisitorImpl implements FormatterVisitor {

    private final String dbValue;
    private String webValue;

    public FormatterVisitorImpl(String dbValue) {
      this.dbValue = dbValue;
    }

    public String getWebValue() {
      return webValue;
    }

    @Override
    public void accept(BooleanFormatter f) throws ValidateException {
      webValue = f.formatToUI(f.convertFromDB(dbValue));
    }

    @Override
    public void accept(DateFormatter f) throws ValidateException {
      webValue = f.formatToUI(f.convertFromDB(dbValue));
    }

    @Override
    public void accept(NumberFormatter f) throws ValidateException {
      // Numbers drop trailing zeros through formatWithoutZeros instead of going through
      // formatToUI.
      webValue = NumberFormatter.formatWithoutZeros(f.convertFromDB(dbValue));
    }

    @Override
    public void accept(PhoneFormatter f) throws ValidateException {
      // Phone and string values are formatted straight from the database string, with no
      // convertFromDB step.
      webValue = f.formatToUI(dbValue);
    }

    @Override
    public void accept(SetFormatter f) throws ValidateException {
      webValue = f.formatToUI(f.convertFromDB(dbValue));
    }

    @Override
    public void accept(StringFormatter f) throws ValidateException {
      webValue = f.formatToUI(dbValue);
    }

    @Override
    public void accept(TimePeriodFormatter f) throws ValidateException {
      // A time period is exposed as its plain long number, and a null conversion stays null.
      Long value = f.convertFromDB(dbValue);
      webValue = value == null ? null : Long.toString(value);
    }
  }

}
