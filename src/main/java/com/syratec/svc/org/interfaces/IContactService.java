/*
 * Contact operations: reading, lookup, creation, update and deletion of contacts, plus their
 * notes, social accounts and social-item links.
 */
package com.syratec.svc.org.interfaces;

import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;

import java.util.Collection;

/**
 * Every method except getContactFields takes an org id first.
 */
public interface IContactService {
	void deleteContact(String orgId, String contactId);

	/**
	 * The detailed flag is boxed, so a caller may pass null; this interface does not say what null
	 * means.
	 */
	ContactInfo getContact(String orgId, String contactId, Boolean detailed);

	/**
	 * The limit is boxed, so it may be null; what null means is left to the implementation.
	 */
	ContactLookupResultInfo lookupContacts(String orgId, String query, Integer limit, String type);

	ContactInfo updateContact(String orgId, String contactId, ContactInfo contact);

	ContactInfo createContact(String orgId, ContactInfo contact);

	Note createContactNote(String orgId, String contactId, Note note);

	/**
	 * Returns the deleted note rather than void.
	 */
	Note deleteContactNote(String orgId, String contactId, String noteId);

	AuthorAccount createSocialAccount(String orgId, String contactId, AuthorAccount account);

	/**
	 * Returns the removed account, in the same way deleteContactNote returns the deleted note.
	 */
	AuthorAccount deleteSocialAccount(String orgId, String contactId, String socialAccountId);

	void customerUpdateContact(String orgId, CustomerUpdateContactBody customerUpdate);

	SocialItem updateSocialItemContact(String orgId, String socialItemContactId, String contactId);

	ContactInfo createSocialItemContact(String orgId, String socialItemId, ContactInfo contactInfo);

	/**
	 * Takes no org id, unlike every other method here.
	 */
	public Collection<ContactFieldInfo> getContactFields();
}
