package com.syratec.svc.agent.info;

import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.Note;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carried inside voicemail and call data; its fields come in with the code that fills them.
 */
@XmlRootElement
public class ContactInfo {
    // Members read and written by SolrConnector (010) when it parses a contact document.
    private String id;
    private Map<String, String> fields;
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
}
