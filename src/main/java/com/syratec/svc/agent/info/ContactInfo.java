/*
 * JAXB root-element contact: an id, a map of field values keyed by field id, a modification time,
 * score and version, and collections of accounts and notes. Name lookups need the caller's
 * ContactFieldInfo list, which maps a field name to the id used as the map key; the first, last
 * and full name getters all go through getFieldValue with fixed names.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.util.Utils;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.Note;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carried inside voicemail and call data; its fields come in with the code that fills them.
 */
@XmlRootElement
public class ContactInfo {
    // Members read and written by SolrConnector when it parses a contact document.
    private String id;
    /**
     * Starts empty, as do accounts and notes, so a fresh contact returns empty containers; the
     * setters can still store null.
     */
    private Map<String, String> fields = new HashMap<>();
    private long modificationTime;
    private Float score;
    private Float five9Version;
    private Collection<AuthorAccount> accounts = new ArrayList<>();
    private Collection<Note> notes = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Map<String, String> getFields() { return fields; }
    public void setFields(Map<String, String> fields) { this.fields = fields; }
    public long getModificationTime() { return modificationTime; }
    public void setModificationTime(long modificationTime) { this.modificationTime = modificationTime; }
    public Float getScore() { return score; }
    public void setScore(Float score) { this.score = score; }
    public Float getFive9Version() { return five9Version; }
    public void setFive9Version(Float five9Version) { this.five9Version = five9Version; }
    public Collection<AuthorAccount> getAccounts() { return accounts; }
    public void setAccounts(Collection<AuthorAccount> accounts) { this.accounts = accounts; }
    public Collection<Note> getNotes() { return notes; }
    public void setNotes(Collection<Note> notes) { this.notes = notes; }

    // Read by ContactServiceImpl: a field's value by the field's name, the fields being kept by id.
    public String getFieldValue(Collection<ContactFieldInfo> fieldInfos, String name) {
        // Scans in the collection's order and stops at the first entry whose name equals the one
        // asked for, e.g. an entry named first_name with id f1 yields fields.get(f1); entries with
        // a null name are skipped.
        for (ContactFieldInfo fieldInfo : fieldInfos) {
            if (fieldInfo.getName() != null && fieldInfo.getName().equals(name)) {
                return fields == null ? null : fields.get(fieldInfo.getId());
            }
        }
        // Also null when no entry has the name, so a missing field and a field without a value
        // look alike.
        return null;
    }
    public String getFirstName(Collection<ContactFieldInfo> fieldInfos) { return getFieldValue(fieldInfos, "first_name"); }
    public String getLastName(Collection<ContactFieldInfo> fieldInfos) { return getFieldValue(fieldInfos, "last_name"); }
    public String getFullName(Collection<ContactFieldInfo> fieldInfos) {
        String first = getFirstName(fieldInfos);
        String last = getLastName(fieldInfos);
        // Joins with one space when both are present; with only one, returns it alone, e.g. first
        // Ann and last null gives Ann; null when both are missing.
        return first == null ? last : last == null ? first : first + " " + last;
    }
    public String toJSONString(boolean pretty) { return Utils.toJSONString(pretty, this); }
}
