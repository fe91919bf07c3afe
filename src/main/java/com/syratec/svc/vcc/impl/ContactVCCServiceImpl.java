/*
 * Serves contact operations for an agent session: reading, searching, creating, updating and
 * removing CRM records, plus contact session history and comments. Records are converted between
 * ContactData and CRMRecordValue using the org's contact field definitions and the cached phone
 * number format. Remote failures are wrapped in F9Exception or F9RuntimeException with numeric
 * codes. Create and update requests go through BaseUpdateRecord.updateRecord, which converts the
 * contact, runs a subclass-specific remote write, and on some validation failures writes through
 * ContactQueryHelper instead. Free-text lookup takes the phone number path when the query is all
 * digits and a valid number, and otherwise runs a criteria search.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;
import com.syratec.cc.interfaces.CampaignDoesNotExistException;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMFieldValueIncorrectException;
import com.syratec.inf.interfaces.CRMLookupResult;
import com.syratec.inf.interfaces.CRMRecordDoesNotExistException;
import com.syratec.inf.interfaces.CRMRecordObsoleteException;
import com.syratec.inf.interfaces.CRMRecordValidationException;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CRMSessionLookupResult;
import com.syratec.inf.interfaces.CRMSessionValue;
import com.syratec.inf.interfaces.FieldDoesNotExistException;
import com.syratec.inf.interfaces.InfException;
import com.syratec.inf.interfaces.LookupCRMSessionsOption;
import com.syratec.inf.interfaces.NoValidNumberException;
import com.syratec.inf.interfaces.SimilarCRMRecordException2;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.contacts.db.ContactQueryHelper;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.exceptions.F9ContactValidationException;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9SimilarContactException;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.util.ContactUtils;
import com.google.common.base.Optional;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang.ArrayUtils;
import org.apache.logging.log4j.Level;

public class ContactVCCServiceImpl extends BaseVCCService implements IContactVCCService {

	private static final ILogger LOG = Log4jLogger.build(ContactVCCServiceImpl.class);

	/**
	 * Page size for phone number lookups; lookupContact(number, cursor) always passes this, so any
	 * limit the caller gave is not used on that path.
	 */
	private static final int NUMBER_LOOKUP_LIMIT = 10;

	@Resource(name = "orgVCCServiceClientImpl")
	private IOrgVCCService orgVCCService;
	@Resource(name = "contactQueryHelper")
	private ContactQueryHelper contactQueryHelper;

	/**
	 * Id that lets a caller's filter in filterSessionTypes keep sessions whose call_type maps to
	 * no ContactSessionType.
	 */
	private static final Integer UNKNOWN_SESSION_TYPE = ContactSessionType.UNKNOWN.getId();

	@Override
	public void removeContact(long contactId) {
		LOG.debug("removeContact(contactId='<>')", contactId);
		try {
			getAgentSession().removeCustomer(contactId);
		} catch (Exception e) {
			// Any failure, checked or runtime, is rethrown with code 11001.
			throw new F9Exception(11001L, e);
		}
	}

	@Override
	public ContactData convert(CRMRecordValue crmRecordValue) {
		Collection<AgentCRMFieldInfoLight> fieldInfos = orgVCCService.getContactFields();
		return ContactUtils.record2Contact(crmRecordValue, fieldInfos, this.getObjectsCache().getNumberFormat());
	}

	/**
	 * Reverse conversion used by BaseUpdateRecord; it passes true as the third argument, while the
	 * fallback in updateRecord passes false, and its CRMRecordValidationException is handled
	 * there.
	 */
	CRMRecordValue convert(ContactData data) throws CRMRecordValidationException {
		LOG.trace("convert(data='<>')", data);
		Collection<AgentCRMFieldInfoLight> fieldInfos = orgVCCService.getContactFields();
		CRMRecordValue contact = ContactUtils.contact2Record(data, fieldInfos, true, this
				.getObjectsCache().getNumberFormat());
		return LOG.traceExit("convert returns '<>'", contact);
	}

	@Override
	public Map<Long, ContactData> getContacts(Set<Long> contactIds) {
		LOG.debug("getContacts(contactIds='<>')", contactIds);
		// An empty set returns at once without a remote call; the returned empty map is immutable.
		if (contactIds.isEmpty()) {
			return LOG.debugExit("getContacts returns '<>'", Collections.<Long, ContactData> emptyMap());
		}

		CRMRecordValue[] crmRecordValues;

		try {
			long[] requestIds = ArrayUtils.toPrimitive(contactIds.toArray(new Long[contactIds.size()]));
			crmRecordValues = getAgentSession().getCRMRecords(requestIds);
		} catch (RemoteException | InfException e) {
			throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
		}

		// A null or empty remote result also yields the immutable empty map.
		if (crmRecordValues == null || crmRecordValues.length == 0) {
			return LOG.debugExit("getContacts returns '<>'", Collections.<Long, ContactData> emptyMap());
		}

		// Keys come from each returned record's own id, so requested ids the remote side did not
		// return are simply absent.
		Map<Long, ContactData> map = new HashMap<>();
		Collection<AgentCRMFieldInfoLight> fieldInfos = orgVCCService.getContactFields();
		for (CRMRecordValue crmRecordValue : crmRecordValues) {
			map.put(crmRecordValue.getRecordID(), ContactUtils.record2Contact(crmRecordValue, fieldInfos, this
					.getObjectsCache().getNumberFormat()));
		}
		return LOG.debugExit("getContacts returns '<>'", map);
	}

	@Override
	public ContactData getContact(long contactId) {
		LOG.debug("getContact(contactId='<>')", contactId);
		// Builds on getContactIfExists and turns its null result into code 11004.
		ContactData record = getContactIfExists(contactId);
		if (record == null) {
			throw new F9RuntimeException(11004L, "Contact with id = " + contactId
					+ " doesn't exist");
		}
		return LOG.debugExit("getContact returns '<>'", record);
	}

	@Override
	public ContactData getContactIfExists(long contactId) {
		LOG.debug("getContactIfExists(contactId='<>')", contactId);
		try {
			CRMRecordValue record = getAgentSession().lookupCustomer(contactId);
			return LOG.debugExit("getContactIfExists returns '<>'", convert(record));
		} catch (CRMRecordDoesNotExistException e) {
			LOG.debug("Failed to get contact");
			LOG.catching(Level.DEBUG, e);
			return LOG.debugExit("getContactIfExists returns '<>'", null);
		} catch (RemoteException | InfException e) {
			throw new F9Exception(-1L, e);
		}
	}

	@Override
	public ContactData createContactWithoutCheck(ContactData contact) {
		LOG.debug("createContactWithoutCheck(contact='<>')", contact);
		// Passes true for useDefaultFieldViews; the AddRecordImpl constructor rejects a contact
		// that already has an id.
		ContactData contactResult = new AddRecordImpl(contact, true).updateRecord();
		return LOG.debugExit("createContactWithoutCheck returns '<>'", contactResult);
	}

	@Override
	public ContactData createContact(ContactData contact, Optional<Long> campaignId, String remoteNumber) {
		LOG.debug("createContact(contact='<>', campaignId='<>', remoteNumber='<>')", contact, campaignId, remoteNumber);
		// An absent campaign is passed to the remote call as null, together with the remote
		// number.
		ContactData resultContact = new AddRecordImpl2(contact, campaignId, remoteNumber).updateRecord();
		return LOG.debugExit("createContact returns '<>'",  resultContact);
	}

	@Override
	public ContactData updateContact(ContactData contact, Optional<Long> campaignId) {
		LOG.debug("updateContact(contact='<>', campaignId='<>')", contact, campaignId);
		return LOG.debugExit("updateContact returns '<>'", new UpdateRecordImpl(contact, campaignId).updateRecord());
	}

	@Override
	public ContactData updateContact(ContactData contact, Optional<Long> campaignId, boolean continueIfCampaignWasRemoved) {
		LOG.debug("updateContact(contact='<>', campaignId='<>', continueIfCampaignWasRemoved='<>')", contact, campaignId, continueIfCampaignWasRemoved);
		// Passing the objects cache turns on the campaign existence check in UpdateRecordImpl;
		// with null the campaign id is sent as given, so a missing campaign ends in
		// F9NotFoundException.
		return LOG.debugExit("updateContact returns '<>'", new UpdateRecordImpl(contact, campaignId, continueIfCampaignWasRemoved ? getObjectsCache() : null).updateRecord());
	}

	@Override
	public CRMSessionValue createContactSessionComment(Long contactId, Long cdrSessionId, String comment) {
		LOG.debug("createContactSessionComment(contactId='<>', cdrSessionId='<>', comment='<>')", contactId, cdrSessionId, comment);
		try {
			return LOG.debugExit("createContactSessionComment returns '<>'", getAgentSession().addCRMSession(contactId, cdrSessionId, comment));
		} catch (Exception e) {
			throw new F9Exception(-1L, e);
		}
	}

	@Override
	public void updateContactSessionComment(Long sessionId, String comment) {
		LOG.debug("updateContactSessionComment(sessionId='<>', comment='<>')", sessionId, comment);
		try {
			getAgentSession().updateCRMSession(sessionId, comment);
		} catch (Exception e) {
			throw new F9Exception(-1L, e);
		}
	}

	/**
	 * Return true if string consists only of digits, optionally preceded by a plus sign
	 * 
	 * @param text String to check
	 * @return true if the text looks like a phone number
	 */
	public static boolean similarToPhoneNumber(String text) {
		LOG.debug("similarToPhoneNumber(text='<>')", text);
		// For example, "+15551234" matches, while "555-1234" and the empty string do not; null
		// text throws NullPointerException.
		return LOG.debugExit("similarToPhoneNumber returns '<>'", text.matches("^\\+?\\d+$"));
	}

	@Override
	public ContactLookupResultData lookupContact(String query, int limit) {
		LOG.debug("lookupContact(query='<>', limit='<>')", query, limit);
		// Non-numeric queries go straight to the criteria search, with no cursor.
		if (!similarToPhoneNumber(query)) {
			return LOG.debugExit("lookupContact returns '<>'", lookupContact(query, null, limit));
		}
		PhoneUtils.NumberFormat numberFormat = getObjectsCache().getNumberFormat();
		// When the display format is localized, the query is converted to E.164 before it is
		// checked as a number.
		String number = numberFormat.isLocalizedDisplayFormat() ? PhoneUtils.localizedToE164(query, numberFormat)
				: query;

		// A valid number uses the phone lookup with the fixed limit of 10; otherwise the criteria
		// search gets the original, unconverted query and the caller's limit.
		return LOG.debugExit("lookupContact returns '<>'", PhoneUtils.Ani.isValid(number, numberFormat) ? lookupContact(number, null)
				: lookupContact(query, null, limit));
	}

	@Override
	public ContactLookupResultData lookupContact(String number, CRMCursor cursor) {
		LOG.debug("lookupContact(number='<>', cursor='<>')", number, cursor);
		ContactLookupResultData conLookupRes;
		try {
			CRMLookupResult lookupRes = getAgentSession().lookupCustomers(number, cursor, NUMBER_LOOKUP_LIMIT);
			conLookupRes = ContactUtils.convert(lookupRes, orgVCCService.getContactFields(), getObjectsCache()
					.getNumberFormat());
		} catch (RemoteException | InfException e) {
			throw new F9Exception(-1L, e);
		}

		return LOG.debugExit("lookupContact returns '<>'", conLookupRes);
	}

	@Override
	public CRMSessionLookupResult getContactSessions(long contactId, int limit, boolean showDialAttempts,
			CRMCursor cursor, Set<Integer> sessionTypes) {
		LOG.debug("getContactSessions(contactId='<>', limit='<>', showDialAttempts='<>', cursor='<>', sessionTypes='<>')", contactId, limit, showDialAttempts, cursor, sessionTypes);
		EnumSet<LookupCRMSessionsOption> lookupOption = EnumSet.noneOf(LookupCRMSessionsOption.class);
		if (showDialAttempts) {
			lookupOption.add(LookupCRMSessionsOption.INCLUDE_ALL_DIAL_ATTEMPTS);
		}
		try {
			UserInfo.UserProfile profile = getAgentSession().getUserInfo().getUserProfile();
			// A null profile is treated like one that may see other users' sessions.
			if (profile == null || profile.getCanSeeOtherSessions()) {
				lookupOption.add(LookupCRMSessionsOption.INCLUDE_POSTED_BY_OTHER_USERS);
			}
			// Filtering runs after the remote page is fetched, so a page can hold fewer than limit
			// sessions while hasMore still reflects the unfiltered page.
			CRMSessionLookupResult sessionLookupResult = filterSessionTypes(getAgentSession().lookupCRMSessions(
					contactId, cursor, limit, lookupOption), sessionTypes);
			return LOG.debugExit("getContactSessions returns '<>'", sessionLookupResult);
		} catch (Exception e) {
			throw new F9Exception(-1L, "Failed to get contact history: "
					+ e.getMessage(), e);
		}
	}

	@Override
	public ContactLookupResultData lookupContact(String query, CRMCursor cursor, int limit) {
		LOG.debug("lookupContact(query='<>', cursor='<>', limit='<>')", query, cursor, limit);
		ContactLookupResultData conLookupRes;
		Collection<AgentCRMFieldInfoLight> contactFields = orgVCCService.getContactFields();
		Map<Object, Map<String, String>> criteria = ContactUtils.parseSearchString(query, contactFields);
		// When the query yields no criteria, a single empty criteria map under key 0 is sent
		// instead of an empty map.
		if (criteria.isEmpty()) {
			criteria.put(0, new HashMap<String, String>());
		}
		try {
			CRMLookupResult lookupRes = getAgentSession().lookupCustomersByCriteria(criteria, cursor, limit);
			conLookupRes = ContactUtils.convert(lookupRes, contactFields, getObjectsCache().getNumberFormat());
		} catch (FieldDoesNotExistException e) {
			throw new F9Exception(11006L, e);
		} catch (InfException | RemoteException e) {
			throw new F9Exception(-1L, e);
		}

		return LOG.debugExit("lookupContact returns '<>'", conLookupRes);
	}

	@Override
	public void onContactUpdated(CRMRecordValue contact) {
		LOG.debug("onContactUpdated(contact='<>')", contact);
		getAgentListener().onContactUpdated(convert(contact));
		LOG.debugExit("onContactUpdated returns", null);
	}

	private CRMSessionLookupResult filterSessionTypes(CRMSessionLookupResult lookupResult, Set<Integer> sessionTypes) {
		LOG.trace("filterSessionTypes(lookupResult='<>', sessionTypes='<>')", lookupResult, sessionTypes);
		// A null or empty set means no filtering, and the same result object is returned.
		if (sessionTypes != null && !sessionTypes.isEmpty()) {
			List<CRMSessionValue> matchedSessions = new ArrayList<>();
			for (CRMSessionValue session : lookupResult.getSessions()) {
				// For example, with sessionTypes containing only UNKNOWN's id, a session whose
				// call_type maps to no type is kept and every typed session is dropped.
				ContactSessionType type = ContactSessionType.getById(session.getAttribute("call_type"));
				if (type != null && sessionTypes.contains(type.getId())) {
					matchedSessions.add(session);
				} else if (type == null && sessionTypes.contains(UNKNOWN_SESSION_TYPE)) {
					matchedSessions.add(session);
				}
			}
			// The new result keeps the original hasMore flag and cursor, so paging continues from
			// the unfiltered position.
			return LOG.traceExit("filterSessionTypes returns '<>'", new CRMSessionLookupResult(matchedSessions, lookupResult.hasMore(),
					(CRMSessionLookupResult.CRMSessionLookupCursor) lookupResult.getCursor()));
		}
		return LOG.traceExit("filterSessionTypes returns '<>'", lookupResult);
	}

	/**
	 * Update command; objectsCache stays null when the two-argument constructor is used, which
	 * skips the campaign check.
	 */
	private class UpdateRecordImpl extends BaseUpdateRecord {

		Optional<Long> campaignId;
		private IObjectsCache objectsCache;

		public UpdateRecordImpl(ContactData contact, Optional<Long> campaignId) {
			super(contact);
			this.campaignId = campaignId;
		}

		public UpdateRecordImpl(ContactData contact, Optional<Long> campaignId, IObjectsCache objectsCache) {
			super(contact);
			this.campaignId = campaignId;
			this.objectsCache = objectsCache;
		}

		@Override
		public CRMRecordValue updateRecordImpl(CRMRecordValue contactRecord) throws Exception {
			try {
				Long campaignIdLong = campaignId.orNull();
				// Only when both a campaign id and a cache are present is the id checked; an
				// unknown campaign is replaced by null, so the record is updated without a
				// campaign rather than failing.
				if (campaignIdLong != null && objectsCache != null) {
					if (!objectsCache.getCampaigns().containsKey(campaignIdLong)) {
						LOG.info("can't find campaign {}", campaignIdLong);
						campaignIdLong = null;
					}
				}
				return getAgentSession().updateCRMRecord2(contactRecord, campaignIdLong);
			} catch (CampaignDoesNotExistException e) {
				// The exception carries the caller's original Optional, not the possibly nulled
				// id.
				throw new F9NotFoundException().campaign(campaignId);
			}
		}

	}

	/**
	 * Create command with no campaign; useDefaultFieldViews is handed to the remote add call.
	 */
	private class AddRecordImpl extends BaseUpdateRecord {

		boolean useDefaultFieldViews;

		public AddRecordImpl(ContactData contact, boolean useDefaultFieldViews) {
			super(contact);
			if (contact.getId() != null) {
				throw new F9NoCauseException(4L, "New contact mustn't have an id");
			}
			this.useDefaultFieldViews = useDefaultFieldViews;
		}

		@Override
		public CRMRecordValue updateRecordImpl(CRMRecordValue contactRecord) throws Exception {

			return getAgentSession().addCRMRecord2(contactRecord, useDefaultFieldViews);
		}
	}

	/**
	 * Create command that passes a campaign id and the remote number to the remote add call.
	 */
	private class AddRecordImpl2 extends BaseUpdateRecord {

		private Optional<Long> campaignId;
		private String remoteNumber;

		public AddRecordImpl2(ContactData contact, Optional<Long> campaignId, String remoteNumber) {
			super(contact);
			if (contact.getId() != null) {
				throw new F9NoCauseException(4L, "New contact mustn't have an id");
			}
			this.campaignId = campaignId;
			this.remoteNumber = remoteNumber;
		}

		@Override
		public CRMRecordValue updateRecordImpl(CRMRecordValue contactRecord) throws Exception {
			return getAgentSession().addCRMRecord2(contactRecord, campaignId.orNull(), remoteNumber);
		}
	}

	/**
	 * Shared create and update flow: updateRecord converts the contact, calls the subclass's
	 * updateRecordImpl, applies the returned record to the local one and converts that back;
	 * exceptions are mapped to F9 codes.
	 */
	private abstract class BaseUpdateRecord {

		private final ContactData contact;

		public BaseUpdateRecord(ContactData contact) {
			this.contact = contact;
		}

		/**
		 * The returned contact comes from the query helper's result on the first fallback, and
		 * from the local record otherwise.
		 */
		public ContactData updateRecord() {
			CRMRecordValue contactRecord = null;
			try {
				contactRecord = convert(contact);
			} catch (CRMRecordValidationException e) {
				// If every validation failure is judged invalid for this number format, the record
				// is written directly through the query helper and the remote call is skipped.
				// contactRecord is still null at this point, so it is rebuilt without strict validation.
				if (ContactUtils
						.isValidationFailureInvalid(e.getValidationExceptions(),
								ContactVCCServiceImpl.this.getObjectsCache().getNumberFormat())) {
					LOG.debug("avoided doomed Rmi call");
					try {
						contactRecord = ContactUtils.contact2Record(contact, orgVCCService.getContactFields(), false,
								ContactVCCServiceImpl.this.getObjectsCache().getNumberFormat());
					} catch (Exception exception) {
						throw new F9Exception(-1L, exception);
					}
					CRMRecordValue result = contactQueryHelper.upsertContactRecord(contactRecord);
					return convert(result);
				} else {
					// If any validation failure is not of that kind, all of them are thrown
					// together.
					throw new F9ContactValidationException(e.getValidationExceptions());
				}
			}

			try {
				if (contactRecord != null) {
					// The remote result is applied to the local record with update, and that local
					// record is what gets converted at the end.
					contactRecord.update(updateRecordImpl(contactRecord));
				}
			} catch (NoValidNumberException e) {
				throw new F9NoCauseException(12025L, "Record contains no valid number fields");
			} catch (CRMFieldValueIncorrectException e) {
				throw new F9Exception(11003L, e);
			} catch (CRMRecordDoesNotExistException e) {
				throw new F9Exception(11004L, e);
			} catch (CRMRecordObsoleteException e) {
				throw new F9Exception(11005L, e);
			} catch (SimilarCRMRecordException2 e) {
				// A similar existing record is reported with the remote lookup result so the
				// caller can show the matches.
				throw new F9SimilarContactException(e.getContactLookupResult());
			} catch (CRMRecordValidationException e) {
				// Exceptions about dummy phone numbers are dropped first; if any others remain
				// they are thrown, and if none remain the record is upserted through the query
				// helper.
				Map<Long, ValidateException> validationExceptions = e.getValidationExceptions();
				validationExceptions = ContactUtils.removeInvalidDummyPhoneNumberExceptions(validationExceptions,
						getObjectsCache().getNumberFormat());
				if (validationExceptions.size() > 0) {
					throw new F9ContactValidationException(validationExceptions);
				}
				try {
					LOG.debug("RMI failed, upserting contact via JDBC");
					// The helper's result is ignored here, unlike the first fallback, so the local
					// record as sent is what gets returned.
					contactQueryHelper.upsertContactRecord(contactRecord);
				} catch (Exception exeption) {
					throw new F9Exception(-1L, exeption);
				}
			} catch (Exception e) {
				// Any other failure becomes code -1.
				throw new F9Exception(-1L, e);
			}
			return convert(contactRecord);
		}

		/**
		 * Performs the remote write and returns the server's version of the record.
		 */
		protected abstract CRMRecordValue updateRecordImpl(CRMRecordValue record) throws Exception;
	}
}
