/*
 * One page of a contact lookup: the contacts found, a cursor string and a flag saying whether more
 * results follow.
 */
package com.syratec.svc.vcc.agent.data;

public class ContactLookupResultData implements java.io.Serializable {
    // members read by ContactLookupResultConverter
    private String cursor;
    private boolean hasMore;
    /**
     * Stored exactly as passed to setContacts, not copied, and null until that call.
     */
    private java.util.Collection<ContactData> contacts;
    public String getCursor() { return cursor; }
    public boolean getHasMore() { return hasMore; }
    public java.util.Collection<ContactData> getContacts() { return contacts; }
    // setters used by ContactUtils and ContactDataHelperImpl
    public void setCursor(String cursor) { this.cursor = cursor; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setContacts(java.util.Collection<ContactData> contacts) { this.contacts = contacts; }
}
