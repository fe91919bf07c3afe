package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;

/** Data with a contact: the call's or voicemail's active contact and its lookup result. */
public interface ContactHolder {
    ContactLookupResultData getContactLookupResult();

    void setContactLookupResult(ContactLookupResultData contactLookupResult);

    CallInfoWrapper getCallInfo();

    ContactData getActiveContact();

    void setActiveContact(ContactData activeContact);

    default Long getActiveContactId() {
        // Gives null when there is no active contact. getActiveContact is called twice, so both
        // calls must return the same contact.
        return getActiveContact() == null ? null : getActiveContact().getId();
    }
}
