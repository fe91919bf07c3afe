/*
 * Translates between ContactSessionType and two CallType enums: the CDR CallType imported here,
 * matched by shared numeric id, and the call-data CallType, matched through a fixed table. The CDR
 * type also supplies the legacy reporting integer that CallSessionConverter uses as its numeric
 * call type.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.inf.cdr.interfaces.CallType;
import com.syratec.svc.org.info.ContactSessionType;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CallTypeConverter {
    public static Set<CallType> convertToVccCallTypes(Collection<ContactSessionType> sessionTypes) {
        Set<CallType> vccCallTypes = new HashSet<>();
        // UNKNOWN results are dropped and the HashSet removes duplicates, so the result can hold
        // fewer entries than the input; an empty input gives an empty set.
        for (ContactSessionType sessionType : sessionTypes) {
            CallType vccCallType = convertToVccCallType(sessionType);
            if (vccCallType != CallType.UNKNOWN) {
                vccCallTypes.add(vccCallType);
            }
        }

        return vccCallTypes;
    }

    public static CallType convertToVccCallType(ContactSessionType sessionType) {
        // Relies on the CDR enum using the same ids as ContactSessionType.
        return CallType.byId(sessionType.getId());
    }

    public static ContactSessionType convertVccCallTypeToContactSessionType(CallType vccCallType) {
        int id = vccCallType.getId();
        return ContactSessionType.getById(id);
    }

    public static com.syratec.svc.vcc.call.data.CallType convertToCallType(ContactSessionType contactSessionType) {
        int value = convertToCallTypeValue(contactSessionType);
        // Goes through the legacy reporting value, so this is a two-step conversion rather than a
        // table lookup.
        return com.syratec.svc.vcc.call.data.CallType.of(value);
    }

    public static ContactSessionType convertToContactSessionType(com.syratec.svc.vcc.call.data.CallType callType) {
        // A call type absent from the table, or null, which HashMap.get accepts, maps to UNKNOWN.
        ContactSessionType contactSessionType = contactSessionTypeMap.get(callType);
        return contactSessionType == null ? ContactSessionType.UNKNOWN : contactSessionType;
    }

    public static int convertToCallTypeValue(ContactSessionType contactSessionType) {
        CallType vccCallType = convertToVccCallType(contactSessionType);
        return vccCallType.getReportingLegacyTypeId();
    }

    /**
     * Built once at class initialization. The mapping is many-to-one: OUTBOUND_PREVIEW and
     * AGENT_PREVIEW both give PREVIEW, so the original call type cannot be recovered from PREVIEW.
     */
    private static final Map<com.syratec.svc.vcc.call.data.CallType, ContactSessionType> contactSessionTypeMap = getContactSessionTypeMap();

    private static Map<com.syratec.svc.vcc.call.data.CallType, ContactSessionType> getContactSessionTypeMap() {
        Map<com.syratec.svc.vcc.call.data.CallType, ContactSessionType> map = new HashMap<>();
        map.put(com.syratec.svc.vcc.call.data.CallType.INTERNAL_VOICEMAIL, ContactSessionType.INTERNAL_VM);
        map.put(com.syratec.svc.vcc.call.data.CallType.INTERNAL, ContactSessionType.INTERNAL);
        map.put(com.syratec.svc.vcc.call.data.CallType.OUTBOUND, ContactSessionType.OUTBOUND);
        map.put(com.syratec.svc.vcc.call.data.CallType.OUTBOUND_PREVIEW, ContactSessionType.PREVIEW);
        map.put(com.syratec.svc.vcc.call.data.CallType.OUTBOUND_VOICEMAIL, ContactSessionType.OUTBOUND_VM);
        map.put(com.syratec.svc.vcc.call.data.CallType.TEST_PREVIEW, ContactSessionType.TEST_PREVIEW);
        map.put(com.syratec.svc.vcc.call.data.CallType.TEST, ContactSessionType.TEST_MANUAL);
        map.put(com.syratec.svc.vcc.call.data.CallType.AGENT, ContactSessionType.MANUAL);
        map.put(com.syratec.svc.vcc.call.data.CallType.AGENT_PREVIEW, ContactSessionType.PREVIEW);
        map.put(com.syratec.svc.vcc.call.data.CallType.AUTODIAL, ContactSessionType.AUTODIAL);
        map.put(com.syratec.svc.vcc.call.data.CallType.INBOUND, ContactSessionType.INBOUND);
        map.put(com.syratec.svc.vcc.call.data.CallType.INBOUND_VOICEMAIL, ContactSessionType.INBOUND_VM);
        map.put(com.syratec.svc.vcc.call.data.CallType.VISUAL, ContactSessionType.VISUAL);
        map.put(com.syratec.svc.vcc.call.data.CallType.QUEUE_CALLBACK, ContactSessionType.QUEUE_CALLBACK);
        return map;
    }
}
