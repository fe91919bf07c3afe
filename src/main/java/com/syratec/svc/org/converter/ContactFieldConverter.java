/*
 * Produces the contact-field list shown to clients. CRM field records are converted to
 * ContactFieldInfo, and a fixed set of built-in fields, such as phone numbers, name and address
 * parts, is appended when the CRM list lacks them. The built-in set is created once in
 * SYSTEM_FIELDS, and createInfo builds each entry with an empty restriction list by default.
 * tagPrimary marks the fields whose names match the primary phone and email, and
 * createContactFields returns a fresh copy of the built-in set.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.DataType;
import com.syratec.svc.org.info.LimitedSetInfo;
import com.syratec.svc.org.info.RestrictionInfo;
import com.syratec.svc.org.info.RestrictionsInfo;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;

public final class ContactFieldConverter {

    /**
     * Built once at class load. The convert path appends these same objects to its results, not
     * copies of them.
     */
    private static final Collection<ContactFieldInfo> SYSTEM_FIELDS = createSystemFields();


    /**
     * Sets primary on each field whose name exactly equals either argument. It changes the fields
     * in place, returns the same collection and never clears a flag that is already set.
     */
    public static Collection<ContactFieldInfo> tagPrimary(Collection<ContactFieldInfo> fields, String primaryPhone, String primaryEmail) {
        for (final ContactFieldInfo field : fields){
            final String name = field.getName();
            if (name != null) {
                if (name.equals(primaryPhone) || name.equals(primaryEmail)) {
                    field.setPrimary(true);
                }
            }
        }
        return fields;
    }

    /**
     * A null record maps to null. The record id must be non-null, since it is turned into its
     * string form.
     */
    private static final Function<AgentCRMFieldInfoLight, ContactFieldInfo> CONVERTER = new Function<AgentCRMFieldInfoLight, ContactFieldInfo>() {
        @Override
        public ContactFieldInfo apply(AgentCRMFieldInfoLight crmField) {
            if (crmField == null) {
                return null;
            }
            Long id = crmField.getId();
            String name = crmField.getName();
            DataType dataType = Converters.DATA_TYPE.converToWeb(crmField.getDataType());
            RestrictionsInfo restrictions = RestrictionsConverter.convertContactRestrictions(
                    crmField.getDataType(), crmField.getRestrictions());
            return new ContactFieldInfo(id.toString(), name, dataType, restrictions);
        }
    };

    public static ContactFieldInfo convert(AgentCRMFieldInfoLight crmField) {
        return CONVERTER.apply(crmField);
    }

    public static Collection<ContactFieldInfo> convert(Collection<AgentCRMFieldInfoLight> crmFields) {
        // transform returns a lazy view, so copying it into an ArrayList is what makes the list
        // growable for addSystemFields. A null element yields a null entry.
        final Collection<ContactFieldInfo> fields = new ArrayList<>(Collections2.transform(crmFields, CONVERTER));
        addSystemFields(fields);
        return fields;
    }

    /**
     * Appends each built-in field whose name matches no existing field, ignoring case. A null or
     * empty list is left untouched, so no CRM fields means no built-in fields either.
     */
    private static void addSystemFields(Collection<ContactFieldInfo> fields) {
        if (fields != null && !fields.isEmpty()) {
            final Collection<ContactFieldInfo> missingFields = new ArrayList<>();
            for (final ContactFieldInfo systemField : SYSTEM_FIELDS) {
                boolean hasSystemFieldAlready = false;
                for (final ContactFieldInfo field : fields) {
                    // A null entry ends the scan for this built-in field, so names after it are
                    // not compared and the field may be appended.
                    if (field == null) {
                        break;
                    }
                    // For example, with a CRM field named "Email", the built-in "email" matches
                    // and is not appended.
                    if (systemField.getName().equalsIgnoreCase(field.getName())) {
                        hasSystemFieldAlready = true;
                        break;
                    }
                }
                if (!hasSystemFieldAlready){
                    missingFields.add(systemField);
                }
            }
            // The missing fields are collected first and added after the loops, since adding to
            // fields while iterating over it would throw ConcurrentModificationException.
            fields.addAll(missingFields);
        }
    }

    /**
     * Builds a new list of new objects on every call, so callers may change it without touching
     * SYSTEM_FIELDS.
     */
    public static Collection<ContactFieldInfo> createContactFields() {
        return createSystemFields();
    }

    private static Collection<ContactFieldInfo> createSystemFields() {
        final Collection<ContactFieldInfo> fields = new ArrayList<>();
        // Ids run from "101" to "121" in this order. Each entry has no limited set and an empty
        // restriction list.
        fields.add(createInfo("101", "number1", DataType.PHONE, null, null));
        fields.add(createInfo("102", "number2", DataType.PHONE, null, null));
        fields.add(createInfo("103", "number3", DataType.PHONE, null, null));
        fields.add(createInfo("104", "first_name", DataType.STRING, null, null));
        fields.add(createInfo("105", "last_name", DataType.STRING, null, null));
        fields.add(createInfo("106", "company", DataType.STRING, null, null));
        fields.add(createInfo("107", "street", DataType.STRING, null, null));
        fields.add(createInfo("108", "street2", DataType.STRING, null, null));
        fields.add(createInfo("109", "city", DataType.STRING, null, null));
        fields.add(createInfo("110", "state", DataType.STRING, null, null));
        fields.add(createInfo("111", "zip", DataType.STRING, null, null));
        fields.add(createInfo("112", "country", DataType.STRING, null, null));
        fields.add(createInfo("113", "email", DataType.STRING, null, null));
        fields.add(createInfo("114", "influence_score", DataType.NUMBER, null, null));
        fields.add(createInfo("115", "spam_score", DataType.NUMBER, null, null));
        fields.add(createInfo("116", "enterprise_score", DataType.NUMBER, null, null));
        fields.add(createInfo("117", "gender", DataType.STRING, null, null));
        fields.add(createInfo("118", "birthday", DataType.DATE, null, null));
        fields.add(createInfo("119", "timezone", DataType.STRING, null, null));
        fields.add(createInfo("120", "bio", DataType.STRING, null, null));
        fields.add(createInfo("121", "avatar", DataType.URL, null, null));
        return fields;
    }

    /**
     * A null restrictions collection becomes an empty list, while limitedSetInfo is stored as
     * given, null included.
     */
    public static ContactFieldInfo createInfo(String id, String name,
                                               DataType dataType,
                                               Collection<RestrictionInfo> restrictions,
                                               LimitedSetInfo limitedSetInfo) {
        ContactFieldInfo contactFieldInfo = new ContactFieldInfo();

        contactFieldInfo.setDataType(dataType);
        RestrictionsInfo restrictionsInfo = new RestrictionsInfo();
        restrictionsInfo.setLimitedSetInfo(limitedSetInfo);
        restrictionsInfo.setRestrictions(restrictions != null ? restrictions : new ArrayList<RestrictionInfo>());
        contactFieldInfo.setRestrictions(restrictionsInfo);
        contactFieldInfo.setId(id);
        contactFieldInfo.setName(name);
        return contactFieldInfo;
    }
}
