/*
 * Converts field view values into FieldViewInfo objects for the web layer. Known built-in field
 * names get friendly labels, and the related field type is reduced to a contact field or a call
 * variable.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.RelatedFieldType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.org.info.RelatedFieldInfo;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FieldViewConverter {
    /**
     * Maps raw built-in field names to display labels. The map cannot be changed and is filled
     * before CONV is first used.
     */
    private static final Map<String, String> DEFAULT_FIELD_VIEWS_TITLES = getDefaultFieldViewsTitles();

    private static Map<String, String> getDefaultFieldViewsTitles() {
        final Map<String, String> result = new HashMap<>();
        result.put("number1"   , "Primary");
        result.put("number2"   , "Alternate 1");
        result.put("number3"   , "Alternate 2");
        result.put("first_name", "First Name");
        result.put("last_name" , "Last Name");
        result.put("company"   , "Company Name");
        result.put("street"    , "Street");
        result.put("city"      , "City");
        result.put("state"     , "State");
        result.put("zip"       , "Zip");
        return Collections.unmodifiableMap(result);
    }

    /**
     * Shared stateless converter used by both convert overloads. getRelatedField() must not be
     * null. A CRM related field becomes CONTACT, and any other type becomes CALL_VARIABLE.
     */
    private static final Function<FieldViewFullValue, FieldViewInfo> CONV = new Function<FieldViewFullValue, FieldViewInfo>() {
        @Override
        public FieldViewInfo apply(FieldViewFullValue input) {
            final FieldViewInfo fieldViewInfo = new FieldViewInfo();
            final String defaultLabel = DEFAULT_FIELD_VIEWS_TITLES.get(input.getName());
            fieldViewInfo.setId(IdConverter.convert(input.getId()));
            // Names in the table get their label, and other names are shown unchanged. For
            // example, "number2" becomes "Alternate 1", while "custom_x" stays "custom_x".
            fieldViewInfo.setLabel(defaultLabel == null? input.getName() : defaultLabel);
            fieldViewInfo.setEditable(input.getEditable());
            RelatedFieldInfo relatedFieldInfo = new RelatedFieldInfo();
            relatedFieldInfo.setId(input.getRelatedField().getId().toString());
            relatedFieldInfo.setType(input.getRelatedField().getType() == RelatedFieldType.CRM?
                                     com.syratec.svc.org.info.RelatedFieldType.CONTACT : com.syratec.svc.org.info.RelatedFieldType.CALL_VARIABLE);
            fieldViewInfo.setRelatedField(relatedFieldInfo);
            fieldViewInfo.setWidth(input.getWidth());
            return fieldViewInfo;
        }
    };
    public static FieldViewInfo convert(FieldViewFullValue value){
        return CONV.apply(value);
    }

    public static Collection<FieldViewInfo> convert(Collection<FieldViewFullValue> fieldCollection) {
        // Collections2.transform returns a lazy view. Copying it into an ArrayList runs CONV once
        // per element now, so later reads do not convert again. fieldCollection must not be null.
        return new ArrayList<>(Collections2.transform(fieldCollection, CONV));
    }
}
