/*
 * Pairs an id with the active ContactInfo and gives value equality and hashing over both fields.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CallContactInfo {

    private String id;
    private ContactInfo activeContact;

    public CallContactInfo(String id, ContactInfo activeContact) {
        this.id = id;
        this.activeContact = activeContact;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ContactInfo getActiveContact() {
        return activeContact;
    }

    public void setActiveContact(ContactInfo activeContact) {
        this.activeContact = activeContact;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals this class, even when its
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;

        CallContactInfo that = (CallContactInfo) o;

        // id is dereferenced without a null check, so equals and hashCode expect a non-null id. A
        // null activeContact equals only another null one and adds 0 to the hash.
        if (!id.equals(that.id)) return false;
        return activeContact != null ? activeContact.equals(that.activeContact) : that.activeContact == null;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (activeContact != null ? activeContact.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CallContactInfo{" +
                "id='" + id + '\'' +
                ", activeContact=" + activeContact +
                '}';
    }

}
