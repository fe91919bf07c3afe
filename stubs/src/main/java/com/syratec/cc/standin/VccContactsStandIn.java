package com.syratec.cc.standin;

import static com.syratec.cc.standin.VccSessionStandIn.row;
import static com.syratec.cc.standin.VccSessionStandIn.rows;

import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMFieldDataType;
import com.syratec.inf.interfaces.CRMLookupResult;
import com.syratec.inf.interfaces.CRMLookupResult.CRMLookupCursor;
import com.syratec.inf.interfaces.CRMRecordDoesNotExistException;
import com.syratec.inf.interfaces.CRMRecordObsoleteException;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CRMSessionLookupResult;
import com.syratec.inf.interfaces.CRMSessionLookupResult.CRMSessionLookupCursor;
import com.syratec.inf.interfaces.CRMSessionValue;
import com.syratec.inf.interfaces.FieldDoesNotExistException;
import com.syratec.inf.interfaces.LookupCRMSessionsOption;
import com.syratec.inf.interfaces.NoValidNumberException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/**
 * Stand-in for the VCC's contact records (CRM) of a session's org on the VCC telephony server (not rebuilt): members of the
 * session that VccSessionStandIn's handle finds here. The org's records are kept by their field values, named by the
 * partition's contact fields (crm_field), in vcc_crm_record and vcc_crm_value; the comments posted on them (and changed by
 * their authors) in the org account's account_&lt;a&gt;_session_comments, where the program reads a contact's notes; the
 * org's do-not-call numbers in vcc_dnc (db/003_vcc_crm.sql).
 */
public class VccContactsStandIn {

    /** The flags of a comment posted outside a call: a note, as the program reads a contact's notes. */
    private static final long NOTE = 32;

    private final VccSessionStandIn session;

    VccContactsStandIn(VccSessionStandIn session) {
        this.session = session;
    }

    /** The org's record of that id; CRMRecordDoesNotExistException when the org has none. */
    public CRMRecordValue lookupCustomer(long contactId) throws RemoteException {
        return records(List.of(contactId)).stream().findFirst()
                .orElseThrow(() -> new CRMRecordDoesNotExistException("Contact " + contactId + " does not exist"));
    }

    /** The org's records of those ids (an id of no record left out). */
    public CRMRecordValue[] getCRMRecords(long[] ids) throws RemoteException {
        return records(LongStream.of(ids).boxed().collect(Collectors.toList())).toArray(new CRMRecordValue[0]);
    }

    /** A page of the org's records with the number in one of their phone fields (the same in international form, in the org's number format). */
    public CRMLookupResult lookupCustomers(String number, CRMCursor cursor, int limit) throws RemoteException {
        PhoneUtils.NumberFormat format = session.calls.getNumberFormat();
        String e164 = PhoneUtils.localizedToE164(number, format);
        return page(rows("SELECT v.record_fk, v.value FROM vcc_crm_record r JOIN vcc_crm_value v ON v.record_fk = r.id JOIN domain o ON o.id = r.domain_fk"
                + " JOIN crm_field f ON f.partition_fk = o.partition_fk AND f.name = v.name WHERE r.domain_fk = ? AND f.data_type = 'PHONE'", session.domainId)
                .stream().filter(r -> isNumber((String) r[1]) && e164.equals(PhoneUtils.localizedToE164((String) r[1], format)))
                .map(r -> ((Number) r[0]).longValue()), cursor, limit);
    }

    /**
     * A page of the org's records that meet one of the criteria: each maps fields to SQL LIKE patterns that the record's
     * values all match (an empty one is met by all); FieldDoesNotExistException for a field the partition does not have.
     */
    public CRMLookupResult lookupCustomersByCriteria(Map<Object, Map<String, String>> criteria, CRMCursor cursor, int limit)
            throws RemoteException {
        Collection<AgentCRMFieldInfoLight> fields = session.getAgentCRMFieldInfos();
        List<String> any = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map<String, String> all : criteria.values()) {
            List<String> conditions = new ArrayList<>(List.of("TRUE"));
            for (Map.Entry<String, String> c : all.entrySet()) {
                conditions.add("EXISTS (SELECT 1 FROM vcc_crm_value v WHERE v.record_fk = r.id AND v.name = ? AND v.value LIKE ?)");
                values.add(field(fields, c.getKey()).name);
                values.add(c.getValue());
            }
            any.add(String.join(" AND ", conditions));
        }
        values.add(0, session.domainId);
        return page(rows("SELECT r.id FROM vcc_crm_record r WHERE r.domain_fk = ? AND ((" + String.join(") OR (", any) + "))", values.toArray())
                .stream().map(r -> ((Number) r[0]).longValue()), cursor, limit);
    }

    /** A new record of the org with the record's values; NoValidNumberException when none of its phone fields holds a number. */
    public CRMRecordValue addCRMRecord2(CRMRecordValue record, boolean useDefaultFieldViews) throws RemoteException {
        return add(session.getAgentCRMFieldInfos(), record);
    }

    /** A new record made on a call of a campaign of the org: one without a number takes the call's remote number in its first phone field. */
    public CRMRecordValue addCRMRecord2(CRMRecordValue record, Long campaignId, String remoteNumber) throws RemoteException {
        campaign(campaignId);
        CRMRecordValue value = new CRMRecordValue();
        value.update(record);
        Collection<AgentCRMFieldInfoLight> fields = session.getAgentCRMFieldInfos();
        List<String> phones = fields.stream().filter(f -> f.dataType == CRMFieldDataType.PHONE).map(f -> f.name).collect(Collectors.toList());
        if (remoteNumber != null && !phones.isEmpty() && phones.stream().noneMatch(p -> isNumber(value.getField(p)))) {
            value.setField(phones.get(0), remoteNumber);
        }
        return add(fields, value);
    }

    /** A new record of the org with the record's values, named by the partition's contact fields. */
    private CRMRecordValue add(Collection<AgentCRMFieldInfoLight> fields, CRMRecordValue record) throws RemoteException {
        check(fields, record.getAttributes());
        long id = ((Number) row("INSERT INTO vcc_crm_record (domain_fk, modified) VALUES (?, ?) RETURNING id", session.domainId,
                System.currentTimeMillis())[0]).longValue();
        save(fields, id, record.getAttributes());
        return lookupCustomer(id);
    }

    /**
     * The org's record with the record's values set, its others kept, as a new version; CRMRecordObsoleteException when
     * the record names an older version than the kept one.
     */
    public CRMRecordValue updateCRMRecord2(CRMRecordValue record, Long campaignId) throws RemoteException {
        campaign(campaignId);
        CRMRecordValue current = lookupCustomer(record.getRecordID());
        if (record.getModificationTime() != 0 && record.getModificationTime() != current.getModificationTime()) {
            throw new CRMRecordObsoleteException("Contact " + current.getRecordID() + " was changed since");
        }
        current.getAttributes().putAll(record.getAttributes());
        Collection<AgentCRMFieldInfoLight> fields = session.getAgentCRMFieldInfos();
        check(fields, current.getAttributes());
        save(fields, current.getRecordID(), record.getAttributes());
        rows("REPLACE INTO vcc_crm_record (id, domain_fk, modified) VALUES (?, ?, ?)", current.getRecordID(), session.domainId,
                Math.max(System.currentTimeMillis(), current.getModificationTime() + 1));
        return lookupCustomer(current.getRecordID());
    }

    /** Removes the org's record with its values; CRMRecordDoesNotExistException when the org has none. */
    public void removeCustomer(long contactId) throws RemoteException {
        lookupCustomer(contactId);
        rows("DELETE FROM vcc_crm_value WHERE record_fk = ?", contactId);
        rows("DELETE FROM vcc_crm_record WHERE id = ?", contactId);
    }

    /** The session user's comment on the org's record: on a call's CDR session, or with none a note. */
    public CRMSessionValue addCRMSession(Long contactId, Long cdrSessionId, String comment) throws RemoteException {
        lookupCustomer(contactId);
        long now = System.currentTimeMillis();
        Object[] r = row("INSERT INTO " + comments() + " (crm_fk, user_fk, cdr_session_fk, comments_text, last_update_time, flags)"
                + " VALUES (?, ?, ?, ?, ?, ?) RETURNING id", contactId, session.userId, cdrSessionId, comment, now, cdrSessionId == null ? NOTE : 0L);
        return sessionValue(new Object[] {r[0], contactId, session.userId, comment, now});
    }

    /** The user's own comment of that id takes the new text, changed now; IllegalArgumentException when the user has no such comment. */
    public void updateCRMSession(Long sessionId, String comment) throws RemoteException {
        if (((Number) row("UPDATE " + comments() + " SET comments_text = ?, last_update_time = ? WHERE id = ? AND user_fk = ?", comment,
                System.currentTimeMillis(), sessionId, session.userId)[0]).intValue() == 0) {
            throw new IllegalArgumentException("No comment " + sessionId + " of user " + session.username);
        }
    }

    /** A page of the comments on the org's record, newest first, older than the cursor's: the user's own unless others' are asked for too. */
    public CRMSessionLookupResult lookupCRMSessions(long contactId, CRMCursor cursor, int limit, EnumSet<LookupCRMSessionsOption> options)
            throws RemoteException {
        lookupCustomer(contactId);
        List<CRMSessionValue> found = rows("SELECT id, crm_fk, user_fk, comments_text, last_update_time FROM " + comments()
                + " WHERE crm_fk = ? AND (? OR user_fk = ?) AND last_update_time < ? ORDER BY last_update_time DESC, id DESC LIMIT ?", contactId,
                options.contains(LookupCRMSessionsOption.INCLUDE_POSTED_BY_OTHER_USERS), session.userId,
                cursor instanceof CRMSessionLookupCursor ? ((CRMSessionLookupCursor) cursor).getLastDate() : Long.MAX_VALUE, limit + 1)
                .stream().map(this::sessionValue).collect(Collectors.toList());
        boolean more = found.size() > limit;
        List<CRMSessionValue> shown = more ? found.subList(0, limit) : found;
        return new CRMSessionLookupResult(shown, more,
                shown.isEmpty() ? null : new CRMSessionLookupCursor((Long) shown.get(shown.size() - 1).getAttribute("modified")));
    }

    /** Adds the number to the org's do-not-call list. */
    public void addNumberToDnc(String number) throws RemoteException {
        rows("INSERT IGNORE INTO vcc_dnc (domain_fk, number) VALUES (?, ?)", session.domainId, number);
    }

    /** The org's records of those ids, in order of their ids. */
    private List<CRMRecordValue> records(List<Long> ids) throws RemoteException {
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        List<Object> values = new ArrayList<>(ids);
        values.add(session.domainId);
        Map<Long, CRMRecordValue> records = new LinkedHashMap<>();
        for (Object[] r : rows("SELECT r.id, r.modified, v.name, v.value FROM vcc_crm_record r LEFT JOIN vcc_crm_value v ON v.record_fk = r.id"
                + " WHERE r.id IN (" + String.join(", ", Collections.nCopies(ids.size(), "?")) + ") AND r.domain_fk = ? ORDER BY r.id", values.toArray())) {
            CRMRecordValue record = records.computeIfAbsent(((Number) r[0]).longValue(), id -> new CRMRecordValue());
            record.setRecordID(((Number) r[0]).longValue());
            record.setModificationTime(((Number) r[1]).longValue());
            if (r[2] != null) {
                record.setField((String) r[2], (String) r[3]);
            }
        }
        return new ArrayList<>(records.values());
    }

    /** A page of the records of those ids: in order of their ids after the cursor's, at most limit of them. */
    private CRMLookupResult page(Stream<Long> ids, CRMCursor cursor, int limit) throws RemoteException {
        long after = cursor instanceof CRMLookupCursor ? ((CRMLookupCursor) cursor).getLastId() : 0L;
        List<Long> found = ids.filter(id -> id > after).distinct().sorted().limit(limit + 1L).collect(Collectors.toList());
        boolean more = found.size() > limit;
        List<CRMRecordValue> records = records(more ? found.subList(0, limit) : found);
        return new CRMLookupResult(records, records.isEmpty() ? cursor : new CRMLookupCursor(records.get(records.size() - 1).getRecordID()), more);
    }

    /** Refuses values of a field the partition does not have, and values with no number in a phone field. */
    private static void check(Collection<AgentCRMFieldInfoLight> fields, Map<String, String> values) {
        values.keySet().forEach(name -> field(fields, name));
        if (fields.stream().noneMatch(f -> f.dataType == CRMFieldDataType.PHONE && isNumber(values.get(f.name)))) {
            throw new NoValidNumberException("The record has no number");
        }
    }

    private static void save(Collection<AgentCRMFieldInfoLight> fields, long id, Map<String, String> values) throws RemoteException {
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, String> v : values.entrySet()) {
            params.addAll(List.of(id, field(fields, v.getKey()).name));
            params.add(v.getValue());
        }
        rows("REPLACE INTO vcc_crm_value (record_fk, name, value) VALUES " + String.join(", ", Collections.nCopies(values.size(), "(?, ?, ?)")),
                params.toArray());
    }

    /** The partition's contact field of that name, in any case; FieldDoesNotExistException when it has none. */
    private static AgentCRMFieldInfoLight field(Collection<AgentCRMFieldInfoLight> fields, String name) {
        return fields.stream().filter(f -> f.name.equalsIgnoreCase(name)).findFirst()
                .orElseThrow(() -> new FieldDoesNotExistException("Contact field " + name + " does not exist"));
    }

    private static boolean isNumber(String value) {
        return value != null && !value.replaceAll("[^0-9]", "").isEmpty();
    }

    /** CampaignDoesNotExistException for a campaign (when one is named) that is not the org's. */
    private void campaign(Long campaignId) throws RemoteException {
        if (campaignId != null) {
            session.campaigns.state(campaignId);
        }
    }

    /** The table of the comments on the contacts of the org's account. */
    private String comments() {
        return "account_" + session.accountId.longValue() + "_session_comments";
    }

    /** A comment (id, record, user, text, time) as a contact session. */
    private CRMSessionValue sessionValue(Object[] r) {
        CRMSessionValue value = new CRMSessionValue();
        value.setAttribute("id", ((Number) r[0]).longValue());
        value.setAttribute("crm_fk", ((Number) r[1]).longValue());
        value.setAttribute("user_fk", r[2] == null ? null : ((Number) r[2]).longValue());
        value.setAttribute("comments", r[3]);
        value.setAttribute("modified", ((Number) r[4]).longValue());
        return value;
    }
}
