package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

import com.syratec.svc.agent.info.ContactInfo;

/**
 * Carried inside other info objects; its fields come in with the code that fills them.
 */
@XmlRootElement
public class ContactLookupResultInfo {
    // Members read by CallInfoDeserializer and filled by ContactLookupResultConverter.
    private String cursor;
    /**
     * The getter is getHasMore, not isHasMore, so bean tools expose it as the property hasMore. It
     * stays false unless set.
     */
    private boolean hasMore;
    private Collection<ContactInfo> contacts;

    public ContactLookupResultInfo() {
    }
    // Built by ContactServiceImpl from the contacts it found.
    public ContactLookupResultInfo(Collection<ContactInfo> contacts) {
        // Keeps the caller's collection itself. Cursor stays null and hasMore stays false.
        this.contacts = contacts;
    }

    public String getCursor() { return cursor; }
    public void setCursor(String cursor) { this.cursor = cursor; }
    public boolean getHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public Collection<ContactInfo> getContacts() { return contacts; }
    public void setContacts(Collection<ContactInfo> contacts) { this.contacts = contacts; }
}
