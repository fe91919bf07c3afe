/*
 * Declares the contact operations of the VCC layer: fetching, looking up, creating, updating and
 * removing contacts, plus reading a contact's sessions and commenting on them. Contacts go in and
 * out as ContactData. CRMRecordValue is the record form that convert turns into ContactData and
 * that onContactUpdated receives. Lookups return ContactLookupResultData and can be paged with a
 * CRMCursor, while session lists come back as CRMSessionLookupResult. The campaign for create and
 * update is a Guava Optional, not a nullable Long.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CRMSessionLookupResult;
import com.syratec.inf.interfaces.CRMSessionValue;
import com.google.common.base.Optional;

import java.util.Map;
import java.util.Set;

public interface IContactVCCService {
    public void removeContact(long id);
    public com.syratec.svc.vcc.agent.data.ContactData convert(CRMRecordValue val);
    public com.syratec.svc.vcc.agent.data.ContactData getContact(long contactId);
    /**
     * The first overload caps results with a plain limit. The next two page with a CRMCursor, and
     * only the third also takes an explicit page size and a generic query string rather than an
     * ANI.
     */
    public com.syratec.svc.vcc.agent.data.ContactLookupResultData lookupContact(String ANI, int limit);
    public com.syratec.svc.vcc.agent.data.ContactLookupResultData lookupContact(String ANI, CRMCursor cursor);
    public com.syratec.svc.vcc.agent.data.ContactLookupResultData lookupContact(String query, CRMCursor cursor, int pageSize);
    /**
     * One call takes both sessionsLimit and a CRMCursor, along with a set of integer session type
     * codes.
     */
    public CRMSessionLookupResult getContactSessions(long contactId, int sessionsLimit, boolean showDialAttempts, CRMCursor cursor, Set<Integer> sessionTypes);
    /**
     * An absent campaignId means the update is not tied to a campaign.
     */
    public com.syratec.svc.vcc.agent.data.ContactData updateContact(com.syratec.svc.vcc.agent.data.ContactData contact, Optional<Long> campaignId);
    /**
     * continueIfCampaignWasRemoved lets the update go on when the campaign no longer exists.
     */
    public com.syratec.svc.vcc.agent.data.ContactData updateContact(com.syratec.svc.vcc.agent.data.ContactData contact, Optional<Long> campaignId, boolean continueIfCampaignWasRemoved);
    /**
     * remoteNumber is passed along so the new contact can be created for the calling number.
     */
    public com.syratec.svc.vcc.agent.data.ContactData createContact(com.syratec.svc.vcc.agent.data.ContactData contact, Optional<Long> campaignId, String remoteNumber);
    /**
     * Both ids are boxed Longs, and the call returns the CRMSessionValue that holds the comment.
     */
    public CRMSessionValue createContactSessionComment(Long contactId, Long cdrSessionId, String comment);
    public void updateContactSessionComment(Long sessionId, String comment);
    public void onContactUpdated(CRMRecordValue contact);
    public com.syratec.svc.vcc.agent.data.ContactData getContactIfExists(long contactId);
    public com.syratec.svc.vcc.agent.data.ContactData createContactWithoutCheck(final com.syratec.svc.vcc.agent.data.ContactData contact);
    /**
     * Batch form of contact fetching: a set of ids in, a map from Long to ContactData out.
     */
    Map<Long, com.syratec.svc.vcc.agent.data.ContactData> getContacts(Set<Long> contactIds);
}
