/*
 * Converts CRM records to contact data keyed by field id and back again, turning each value
 * between its database form and its UI form with a formatter chosen from the field's data type and
 * restrictions. Field lookups join the two directions: record2Contact maps attribute names to
 * field ids, and contact2Record maps field ids back to names. The class also builds
 * search-criteria maps from query strings, and it can drop validation failures for dummy phone
 * numbers when numbers use E.164 with country code "1". It keeps no mutable state; every method
 * works only on its arguments.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.datatype.common.formatter.Formatter;
import com.syratec.cc.datatype.common.formatter.FormatterFactory;
import com.syratec.cc.datatype.common.formatter.FormatterUtils;
import com.syratec.cc.datatype.common.formatter.NumberFormatter;
import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;
import com.syratec.cc.interfaces.CRMFieldRestrictionType;
import com.syratec.cc.interfaces.CRMFieldRestrictionValue;
import com.syratec.cc.interfaces.CurrencyType;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.CRMFieldDataType;
import com.syratec.inf.interfaces.CRMLookupResult;
import com.syratec.inf.interfaces.CRMRecordValidationException;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.converter.CRMCursorConverter;
import com.syratec.util.StrUtils;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ContactUtils {

    private static final Logger LOG = LogManager.getLogger(ContactUtils.class);
    private static final String NUMBER_FIELD_NAME = "number";
    /**
     * Group 1 is the field name, group 2 the operator and group 3 the value. The two-character
     * operators come before "=", "<" and ">", so "age<=5" splits as age, "<=", "5" and not as age,
     * "<", "=5".
     */
    private static final Pattern EQUATION_PARSE_PATTERN = Pattern.compile("([\\w_]+)(==|!=|<=|>=|=|>|<)(.+)");
    /**
     * Only letters, digits, whitespace and the characters _ + - . @ ? * are allowed, so a query
     * holding "=" or ";" (any equation) never matches and goes to equation parsing.
     */
    private static final Pattern SIMPLE_QUERY_STRING_PATTERN = Pattern.compile("^[\\_\\+\\-\\.\\@\\w\\s\\?\\*]+$");
    private static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone("UTC");
    /**
     * This prefix and the next are checked only when the number format is E.164 with local country
     * code "1".
     */
    private static final String DUMMY_PHONE_PREFIX = "555";
    private static final String DUMMY_INTL_PHONE_PREFIX = "+1555";

    /**
     * A null input passes through as null, and the id is converted only when present, so a contact
     * without an id gives info with a null id.
     */
    private static Function<ContactData, ContactInfo> DATA_TO_INFO = new Function<ContactData, ContactInfo>() {
        @Override
        public ContactInfo apply(ContactData data) {
            if (data == null) {
                return null;
            }
            ContactInfo info = new ContactInfo();
            info.setId(data.getId() != null ? IdConverter.convert(data.getId()) : null);
            info.setModificationTime(data.getModificationTime());
            info.setFields(IdConverter.convertLongs(data.getFields()));
            return info;
        }
    };

    public static ContactInfo convert(ContactData input) {
        return DATA_TO_INFO.apply(input);
    }

    /**
     * Looks up each record attribute by name. Unknown names are skipped with a warning, empty
     * values and non-formattable types are kept as they are, and other values go from DB to UI
     * form. A ValidateException drops only that one field, so the result can hold fewer fields
     * than the record.
     */
    public static ContactData record2Contact(CRMRecordValue record, Collection<AgentCRMFieldInfoLight> fieldInfos, PhoneUtils.NumberFormat nmf) {
        if (record == null) {
            return null;
        }
        ContactData data = new ContactData();
        data.setId(record.getRecordID());
        Map<Long, String> fields = new HashMap<>();
        Map<String, String> attribs = record.getAttributes();
        for (Map.Entry<String, String> entry : attribs.entrySet()) {
            String value = entry.getValue();
            try {
                AgentCRMFieldInfoLight fieldInfo = fieldName2Info(entry.getKey(), fieldInfos);
                if (fieldInfo == null) {
                    LOG.warn("Not found field named " + entry.getKey());
                    continue;
                }

                Collection<CRMFieldRestrictionValue> restrictions = fieldInfo.getRestrictions();
                Formatter formatter = FormatterFactory.create(fieldInfo.getDataType(), restrictions, DEFAULT_TIME_ZONE,
                        null, nmf);
                String convertedValue;
                if (StrUtils.isEmpty(value) || DataTypeUtils.isFieldNotFormattable(fieldInfo.getDataType(), restrictions)) {
                    convertedValue = value;
                } else {
                    // Non-currency values take the generic DB-to-UI round trip; currency goes
                    // through convertCurrencyValue so it can get a currency sign.
                    convertedValue = fieldInfo.getDataType() != CRMFieldDataType.CURRENCY
                            ? formatter.formatToUI(formatter.convertFromDB(value))
                            : convertCurrencyValue(formatter, restrictions, value);
                }

                fields.put(fieldInfo.getId(), convertedValue);
            } catch (NoSuchElementException e) {
                LOG.warn("Not found field named " + entry.getKey());
            } catch (ValidateException e) {
                LOG.warn("Validation failed for field named " + entry.getKey());
            }
        }
        data.setFields(fields);
        data.setModificationTime(record.getModificationTime());
        return data;
    }

    /**
     * The formatter must be a NumberFormatter whose convertFromDB returns a Double, or the casts
     * throw ClassCastException. The first CURRENCY_TYPE restriction gives an integer id, and that
     * type's sign is put before the formatted number. If the restriction is missing or its value
     * is null, the plain number is returned.
     */
    public static String convertCurrencyValue(Formatter formatter, Collection<CRMFieldRestrictionValue> restrictions,
                                              String value) throws ValidateException {
        NumberFormatter numberFormatter = (NumberFormatter) formatter;
        String convertedValue = NumberFormatter.formatWithoutZeros((Double) formatter.convertFromDB(value));
        CRMFieldRestrictionValue currencyTypeRestriction = restrictions.stream()
                .filter(r -> r.getRestrictionType() == CRMFieldRestrictionType.CURRENCY_TYPE)
                .findFirst().orElse(null);
        if (currencyTypeRestriction == null || currencyTypeRestriction.getValue() == null) {
            return convertedValue;
        } else {
            try {
                Integer currencyTypeId = Integer.valueOf(currencyTypeRestriction.getValue());
                return CurrencyType.getCurrencyTypeById(currencyTypeId).getCurrencySign() + convertedValue;
            } catch (IllegalArgumentException e) {
                LOG.warn("Invalid Currency type Id: {}", currencyTypeRestriction.getValue(), e);
                return convertedValue;
            }
        }
    }

    public static Collection<ContactData> record2Contact(Collection<? extends CRMRecordValue> records, Collection<AgentCRMFieldInfoLight> fieldInfos, PhoneUtils.NumberFormat nmf) {
        // Collections2.transform returns a lazy view, so copying it into an ArrayList runs every
        // conversion once, here. A null record gives a null element.
        return new ArrayList<>(Collections2.transform(records, record -> ContactUtils.record2Contact(record, fieldInfos, nmf)));
    }

    /**
     * Converts each field id to its field name and, when formatUIValues is set, each formattable
     * non-empty value from UI to DB form. Unknown ids are left out of the record. Validation
     * failures are collected by field id, so the caller learns of every bad field in one
     * exception, not just the first.
     */
    public static CRMRecordValue contact2Record(ContactData data, Collection<AgentCRMFieldInfoLight> fieldInfos,
                                                boolean formatUIValues, PhoneUtils.NumberFormat nmf)
            throws CRMRecordValidationException {
        CRMRecordValue record = new CRMRecordValue();
        Map<Long, ValidateException> validationExceptions = new HashMap<>();

        data.getFields().entrySet().forEach(entry -> {
            AgentCRMFieldInfoLight fieldInfo = fieldId2Info(entry.getKey(), fieldInfos);
            String value = entry.getValue();
            if (fieldInfo != null) {

                Collection<CRMFieldRestrictionValue> restrictions = fieldInfo.getRestrictions();
                CRMFieldDataType dataType = fieldInfo.getDataType();
                if (formatUIValues && !DataTypeUtils.isFieldNotFormattable(dataType, restrictions)
                        && !StrUtils.isEmpty(value)) {
                    Formatter<?> formatter = FormatterFactory.create(dataType, restrictions, DEFAULT_TIME_ZONE,
                            null, nmf);
                    try {
                        value = FormatterUtils.convertFromUIToDB(formatter, value);
                    } catch (ValidateException e) {
                        LOG.info("ValidateException: crmId={} exception={}", fieldInfo.getId(), e);
                        validationExceptions.put(fieldInfo.getId(), e);
                    }
                }

                // A null value is stored as an empty string. A value that failed validation is
                // still set here, but the whole call throws after the loop.
                record.setField(fieldInfo.getName(), value == null ? "" : value);
            }

        });
        if (!validationExceptions.isEmpty()) {
            throw new CRMRecordValidationException(validationExceptions);
        }
        // The id and modification time are copied only after validation passes, because a failure
        // throws first.
        record.setRecordID(data.getId());
        record.setModificationTime(data.getModificationTime());
        return record;
    }

    /**
     * Returns null for a null id, an empty or null collection, or no match; with duplicate ids the
     * first match wins. A match with a blank name is also treated as missing, because
     * contact2Record uses the name as the record key.
     */
    public static AgentCRMFieldInfoLight fieldId2Info(Long id, Collection<AgentCRMFieldInfoLight> fieldInfos) {
        if (id != null && !CollectionUtils.isEmpty(fieldInfos)) {
            AgentCRMFieldInfoLight crmField = fieldInfos.stream()
                    .filter(field -> Objects.equal(id, field.getId()))
                    .findFirst()
                    .orElse(null);
            if (crmField != null && StringUtils.isBlank(crmField.getName())) {
                LOG.error("AgentCRMFieldInfoLight with ID={} has blank NAME={}", id, crmField.getName());
                return null;
            }

            return crmField;
        }
        return null;
    }

    public static Long fieldName2Id(String name, Collection<AgentCRMFieldInfoLight> fieldInfos) {
        AgentCRMFieldInfoLight fieldInfo = fieldName2Info(name, fieldInfos);
        if (fieldInfo == null) {
            LOG.warn("Not found field named " + name);
            return null;
        }
        return fieldInfo.getId();
    }

    /**
     * Iterables.find throws NoSuchElementException when nothing matches, and that is turned into a
     * null return with a warning. With duplicate names the first match wins.
     */
    public static AgentCRMFieldInfoLight fieldName2Info(final String name, Collection<AgentCRMFieldInfoLight> fieldInfos) {
        try {
            return Iterables.find(fieldInfos,
                    field -> Objects.equal(name, field.getName()));
        } catch (NoSuchElementException e) {
            LOG.warn("Not found field named " + name);
            return null;
        }
    }

    public static ContactLookupResultData convert(CRMLookupResult lookupResult,
                                                  Collection<AgentCRMFieldInfoLight> fieldInfos, PhoneUtils.NumberFormat nmf) {
        ContactLookupResultData result = new ContactLookupResultData();
        // The cursor is serialized so it can be sent back later to continue the lookup; hasMore
        // tells whether such a call would return more records.
        result.setCursor(CRMCursorConverter.serializeCursor(lookupResult.getCRMCursor()));
        result.setHasMore(lookupResult.hasMoreRecords());
        result.setContacts(record2Contact(lookupResult.getRecords(), fieldInfos, nmf));
        return result;
    }

    /**
     * Returns null both for a null collection and when no contact has the id; a null contactId
     * matches contacts whose id is null.
     */
    public static ContactData getContact(Collection<ContactData> contacts, Long contactId) {
        ContactData contact = null;
        if (contacts != null) {
            try {
                contact = Iterables.find(contacts, new ContactPredicate(contactId));
            } catch (NoSuchElementException e) {
                contact = null;
            }
        }

        return contact;
    }

    public static boolean hasContact(Collection<ContactData> contacts, Long contactId) {
        return Iterables.any(contacts, new ContactPredicate(contactId));
    }

    private ContactUtils() {
    }

    /**
     * Splits the query on single spaces and makes one single-entry condition for every word and
     * field pair, keyed by a running index. With fields first and last, "jo* sm?th" gives 0
     * {first: jo%}, 1 {last: jo%}, 2 {first: sm_th}, 3 {last: sm_th}. Two spaces in a row give an
     * empty word, which still makes one condition per field with an empty value.
     */
    private static Map<Object, Map<String, String>> createSearchInAllFieldsCriteria(String query,
                                                                                    Collection<AgentCRMFieldInfoLight> contactFields) {
        Map<Object, Map<String, String>> criteria = new HashMap<>();

        int conditionIndex = 0;
        // multiple conditions search
        // search conditions splitted on the basis of spaces
        String[] values = query.split(" ");
        for (String value : values) {
            String searchForValue = adjustSearchValue(value);
            for (AgentCRMFieldInfoLight contactField : contactFields) {
                criteria.put(conditionIndex++, Collections.singletonMap(contactField.getName(), searchForValue));
            }
        }

        return criteria;
    }

    /**
     * A null query gives one empty condition under key 0, and a simple query searches every field.
     * Otherwise the query is split on ";", and each part must be field, operator, value or an
     * F9RuntimeException is thrown. StringUtils.split drops empty parts, so "a=1;;b=2" holds two
     * equations.
     */
    public static Map<Object, Map<String, String>> parseSearchString(
            String query, Collection<AgentCRMFieldInfoLight> contactFields) {
        Map<Object, Map<String, String>> criteria = new HashMap<>();
        if (query == null) {
            criteria.put(0, new HashMap<>());
            return criteria;
        }
        if (SIMPLE_QUERY_STRING_PATTERN.matcher(query).matches()) {
            return createSearchInAllFieldsCriteria(query, contactFields);
        }
        String[] equations = StringUtils.split(query, ';');
        Map<String, String> condition = new HashMap<>();
        Optional<String> searchForNumber = Optional.empty();
        for (String equation : equations) {
            Matcher equationMatcher = EQUATION_PARSE_PATTERN.matcher(equation);
            if (!equationMatcher.matches()) {
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Invalid search string: invalid equation '"
                        + equation + "'");
            }
            // The name is lower-cased only for the number-field checks; other fields are stored
            // under their name as written.
            String fieldName = equationMatcher.group(1).toLowerCase();
            if (ArrayUtils.contains(CRMRecordValue.NUMBER_FIELDS, fieldName)) {
                // specific number fields are rejected; searching by number goes through the 'number' field,
                // which is expanded to all number fields below
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE,
                        "Contact field " + fieldName + " can't be used. Use '" +
                                NUMBER_FIELD_NAME + "' field instead");
            }
            String searchForValue = adjustSearchValue(equationMatcher.group(3));
            if (NUMBER_FIELD_NAME.equals(fieldName)) {
                // If "number" appears more than once, the last value wins; a repeated ordinary
                // field likewise overwrites the earlier value.
                searchForNumber = Optional.of(searchForValue);
            } else {
                condition.put(equationMatcher.group(1), searchForValue);
            }
        }
        // The number value is spread over every entry of NUMBER_FIELDS: each gets its own
        // condition map holding all the other conditions plus that one number field. For
        // "first_name=Jo*;number=555*" there is one map per number field, each being {first_name:
        // Jo%, that field: 555%}.
        if (searchForNumber.isPresent()) {
            for (int i = 0; i < CRMRecordValue.NUMBER_FIELDS.length; i++) {
                Map<String, String> newMap = new HashMap<String, String>();
                newMap.putAll(condition);
                newMap.put(CRMRecordValue.NUMBER_FIELDS[i], searchForNumber.get());
                criteria.put(i, newMap);
            }
        } else {
            criteria.put(0, condition);
        }

        return criteria;
    }

    /**
     * Returns true when every exception's validated value is a String starting with "555" or
     * "+1555". An empty map gives 0 == 0 and so returns true. Outside E.164 with country code "1"
     * the count stays zero, so it returns true only for an empty map. With three exceptions of
     * which two are dummy numbers, 3 != 2 gives false.
     */
    public static boolean isValidationFailureInvalid(Map<Long, ValidateException> validationExceptions, PhoneUtils.NumberFormat numberFormat) {
        int preCheckCount = validationExceptions.size();
        int invalidExceptionCount = 0;
        if (numberFormat.isE164() && "1".equals(numberFormat.localCountryCode())) {
            Iterator<Map.Entry<Long, ValidateException>> iterator = validationExceptions.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Long, ValidateException> longValidateExceptionEntry = iterator.next();
                final Object validatedValue = longValidateExceptionEntry.getValue().getValidatedValue();
                if (validatedValue instanceof String) {
                    final String fieldValue = (String) validatedValue;
                    if (fieldValue.startsWith(DUMMY_PHONE_PREFIX) || fieldValue.startsWith(DUMMY_INTL_PHONE_PREFIX)) {
                        invalidExceptionCount++;
                    }
                }
            }
        }

        return preCheckCount == invalidExceptionCount;
    }

    /**
     * Changes the given map in place and returns that same map. Entries whose value is not a
     * String are always kept, and nothing is removed unless the format is E.164 with country code
     * "1".
     */
    public static Map<Long, ValidateException> removeInvalidDummyPhoneNumberExceptions(Map<Long, ValidateException> validationExceptions, PhoneUtils.NumberFormat numberFormat) {
        if (numberFormat.isE164() && "1".equals(numberFormat.localCountryCode())) {
            Iterator<Map.Entry<Long, ValidateException>> iterator = validationExceptions.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Long, ValidateException> longValidateExceptionEntry = iterator.next();
                final Object validatedValue = longValidateExceptionEntry.getValue().getValidatedValue();
                if (validatedValue instanceof String) {
                    final String fieldValue = (String) validatedValue;
                    if (fieldValue.startsWith(DUMMY_PHONE_PREFIX) || fieldValue.startsWith(DUMMY_INTL_PHONE_PREFIX)) {
                        iterator.remove();
                    }
                }
            }
        }
        return validationExceptions;
    }

    /**
     * Both calls replace every occurrence, so "sm?th*" becomes "sm_th%".
     */
    private static String adjustSearchValue(String value) {
        value = value.replaceAll("\\?", "_");
        value = value.replaceAll("\\*", "%");
        return value;
    }

    //predicate to check if Contact has specific contact identifier.
    public static class ContactPredicate implements Predicate<ContactData> {
        final Long id;

        /**
         * Package-private, so only code in this package creates predicates; the id may be null and
         * then matches contacts with a null id.
         */
        ContactPredicate(Long id) {
            this.id = id;
        }

        @Override
        public boolean apply(ContactData input) {
            return Objects.equal(input.getId(), id);
        }
    }
}
