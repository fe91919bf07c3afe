/*
 * Creates, reads, updates, deletes and looks up contacts across two stores: a voice store reached
 * through contactVCCService, where contacts have numeric IDs, and a social store reached through
 * authorSCCService, which holds author rows, JSON author documents, notes and accounts under
 * non-numeric IDs. Most public methods choose the store by whether the contact ID parses as a
 * number and by whether the session user has a positive SCC tenant ID, and some write to both
 * stores and join the two records. The current user, the cached contact field definitions and the
 * time of the last search failure all come from the session in SessionHolder, so each call needs a
 * session set on the current thread. Social writes are usually followed by an author document
 * upsert and forceContactSync, which schedules a search index sync for the contact.
 */
package com.syratec.svc.org.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.ContactConverter;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.ContactFieldConverter;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.interfaces.IContactService;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AuthorDocument;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.interfaces.IAuthorService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.impl.ContactVCCServiceImpl;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.util.CallUtils;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class ContactServiceImpl implements IContactService {

    private static final ILogger LOG = Log4jLogger.build(ContactServiceImpl.class);
    /**
     * Upper bound accepted by lookupContacts; any limit above it is rejected with an invalid
     * parameter error.
     */
    private static final int CONTACT_LOOKUP_LIMIT = 10000;
    /**
     * Limit used when the caller passes none; Math.min keeps it from exceeding the maximum, so it
     * works out to 1000 here.
     */
    public static final int DEF_CONTACT_LOOKUP_LIMIT = Math.min(1000, CONTACT_LOOKUP_LIMIT);
    /**
     * Search string used when the caller passes null, so a lookup with no search string is sent as
     * "*".
     */
    public static final String DEFAULT_CONTACT_LOOKUP_SEARCH = "*";
    /**
     * Default milliseconds to skip the search index after it fails, used when the
     * solr.ignore.timeout property is not set; it is parsed with Long.parseLong, so a non-numeric
     * property value throws NumberFormatException.
     */
    private static final String SOLR_IGNORE_TIMEOUT = "60000";

    /**
     * Name of the primary phone field, compared case-insensitively against contact field names;
     * getContactFields also passes it to tagPrimary.
     */
    private static final String NUMBER_1 = "number1";

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactVCCService;

    @Resource(name = "authorServiceImpl")
    private IAuthorService authorSCCService;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;

    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;
    
    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;    

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;
    
    @Override
    public void deleteContact(String orgId, String contactId) {   
    	
    	// The SCC lookup and delete below use the session user's org and tenant; the orgId
    	// argument appears only in the error log.
    	UserPrincipal user = SessionHolder.getSession().getUser();
    	
    	// Numeric IDs belong to the voice store and anything else to the social store; for example
    	// "1234" is a voice ID and a UUID string is a social ID.
    	boolean storedInVcc = NumberUtils.isNumber(contactId);
    	if (storedInVcc) {
    		LOG.debug(String.format("ContactFlow: Deleting contact from VCC with ID: %s", contactId));
    		// The voice record is removed first, so a later failure in the joined-record cleanup
    		// cannot undo it; that cleanup is best effort.
    		contactVCCService.removeContact(IdConverter.convert(contactId));
    		// Check if there is a joined record in SCC that needs to be deleted 
    		try{
	    		Author author = authorSCCService.getAuthorByContactId(user.getOrgId(), IdConverter.convert(contactId));
	    		if(author != null){
	    		  String authorId = author.getId();
	    		  authorSCCService.deleteAuthor(user.getSccTenantId(), authorId);
	    		}
    		} catch(Exception e){
    			LOG.error(String.format("ContactFlow: Error attempting delete of joined SCC contact. Org ID %s, Contact ID %s", orgId, contactId), e);
    		}
    	}else{
    	  // A non-numeric ID is only valid for a tenant with social support; other tenants get an
    	  // F9Exception.
    	  if(checkForSocial()){
    	    authorSCCService.deleteAuthor(user.getSccTenantId(), contactId);
    	  }else{
    		// Not Social and has no id not a vcc
    	    throw new F9Exception();
    	  }
    	}
    }

    private ContactInfo getVoiceContact(String contactId) {    	
        // Notes are loaded from the social store rather than from the voice record, so a voice
        // contact carries notes kept under its numeric ID.
        ContactInfo contact = ContactConverter.convert(contactVCCService.getContact(IdConverter.convert(contactId)));        
        contact.setNotes(getVoiceNotes(contactId));
        return contact;
    }
    
    private Collection<Note> getVoiceNotes(String contactId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Notes for a voice contact are queried by the user's org, the numeric contact ID and the
        // user's account ID.
        return authorSCCService.getContactNotesInVccQuery(user.getOrgId(), IdConverter.convert(contactId), user.getAccountId());
    }    

    private ContactInfo getSocialContact(String contactId) {
        // Called before any lookup so that a missing contact fails early.
        authorSCCService.checkExists(contactId);
        ContactInfo contact = null;
        
        UserPrincipal user = SessionHolder.getSession().getUser();
        Long sccTenantId = user.getSccTenantId();        
        String json = null;

        // 1) First try grabbing contact as a JSON document. This may not exist in a migrated system, in which
        // case the info is pulled from search or the DB and a new JSON is created that can be used for the
        // Social UI going forward.
        AuthorDocument document = authorSCCService.getAuthorDocument(sccTenantId, contactId);
        if (document != null) {
        	
        	checkDocumentNotDeleted(document);
        	
        	// The document can point to a voice contact; reading then switches to getContact with
        	// that numeric ID and fullTextSearch false, so the voice record wins over the stored
        	// JSON.
        	if (document.getVccContactId() != null && document.getVccContactId() > 0) {
        		String message = String.format("ContactFlow: Found contact '%s' stored as JSON in SCC DB but is now managed by VCC as '%s'!", 
    				contactId,
    				document.getVccContactId()
    			);
        		LOG.info(message);
        		return getContact("-1", document.getVccContactId().toString(), false);
        	}
        	
            json = document.getAuthorDocument();
            try {
            	// The reader is set not to fail on empty beans and to skip null map values; the
            	// readValue call parses the stored document into a ContactInfo.
            	ObjectMapper mapper = new ObjectMapper();
        		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        		mapper.configure(SerializationConfig.Feature.WRITE_NULL_MAP_VALUES, false);
            	contact = mapper.readValue(json, ContactInfo.class);
            	// Documents saved without field values are filled from the author row, but only if
            	// that row exists and is not marked deleted; otherwise the contact keeps its empty
            	// fields.
            	if (contact != null && (contact.getFields() == null || contact.getFields().isEmpty())) {
            		Author author = authorSCCService.getAuthor(sccTenantId, contactId, true);
            		if (author != null && author.getDeletionTime() <= 0L) {
            			String emailFieldName = user.getPrimaryContactEmailFieldName();
            			Collection<ContactFieldInfo> fieldInfos = getContactFields();            			
            			ContactInfo authorContact = ContactConverter.convert(author, fieldInfos, emailFieldName);
            			contact.setFields(authorContact.getFields());
            		}
            	}
            }
            catch (Exception e) {            	
            	String message = String.format("ContactFlow: Unable to parse JSON contact stored in SCC with ID %s! Defaulting to SCC DB columnar data.", contactId);
            	LOG.error(message);
            	throw new F9Exception(11004L, new Exception(message));
            }       
            
        }
        else {
            // 2) A JSON doc was not found for whatever reason. Run a search query that will return the contact either from SCC
            // or VCC depending on where it was stored initially.
            contact = authorSCCService.getContact(user.getOrgId(), contactId);
            if (contact != null) {
            	
            	LOG.info(String.format(
            							"Migrate Solr Doc to DB " +
            							" id[%s] " +
            							" and version [%.2f]", 
            							contact.getId(), 
            							contact.getFive9Version()));
            	
            	// Contacts whose version is below 9.5 are copied into the social DB as a row plus
            	// a JSON document; any other version ends in an F9Exception, so a search hit at
            	// 9.5 or later is never returned from here.
            	if (contact.getFive9Version() < 9.5f) {      
            		copyContactToSCCDb(sccTenantId, contactId, contact);
            	}
            	else {
            		throw new F9Exception(
                			11004L, 
                			new Exception());  
            	}
            }
            else {
                // 3) we don't have a JSON stored for this contact yet. We'll grab the contact as stored in the author
                // table. Then we will convert and place stored value into contactInfo object.
                Author author = authorSCCService.getAuthor(sccTenantId, contactId, true);
                
                
            	// With no document, no search hit and no author row, the contact cannot be found,
            	// so an F9Exception with code 11004 is thrown.
            	if (author == null) {            		
            		throw new F9Exception(
            				11004L, 
            				new Exception());                    
                }
                	
            	
            	LOG.info(String.format(" Migrate Doc from DB  to DB  id[%s]", author.getId()));
            	            	
                // A soft-deleted author row stops the read here, before any notes or documents are
                // written for it.
                checkAuthorNotDeleted(author);
                
                String emailFieldName = user.getPrimaryContactEmailFieldName();
                Collection<ContactFieldInfo> fieldInfos = getContactFields();
                contact = ContactConverter.convert(author, fieldInfos, emailFieldName);                
                // Notes carried by the converted author are written as separate note records under
                // the contact ID and the current user's ID.
                for (Note note : contact.getNotes()) {
                    authorSCCService.insertAuthorNote(user.getSccTenantId(), user.getId(), contactId, note);
                }
                
                // place the created aggregated JSON into our SCC DB so that it can be used for the Social UI as well.
                authorSCCService.upsertAuthorDocument(sccTenantId, contactId, contact.toJSONString(true));
                
                // schedule a sync with solr
                authorSCCService.forceContactSync(sccTenantId, contactId);                
                
            }
        }
                
        
        if (contact == null){
            throw new F9Exception(
        			11004L, 
        			new Exception());
        }
        
        //Need to get notes because they are maintained separately from the contact info
        contact.setNotes(authorSCCService.getAuthorNotes(sccTenantId, contactId));
        
        return contact;
    }

    /**
     * Throws an F9Exception with code 11004 when the author's deletionTime is positive; zero or
     * negative means not deleted.
     */
    private void checkAuthorNotDeleted(Author author) {
    	if (author.getDeletionTime() > 0L) {
            String message = String.format("ContactFlow: Found contact record %s in SCC DB marked as deleted on %s!", 
        			author.getPersonId(),
        			author.getDeletionTime()
        		);
            LOG.warn(message);
            throw new F9Exception(11004L, new Exception(message));
        }
    }
    
    /**
     * Same rule as checkAuthorNotDeleted but for the stored JSON document; a positive deletionTime
     * is logged as an error and thrown.
     */
    private void checkDocumentNotDeleted(AuthorDocument document) {
    	if (document.getDeletionTime() > 0L) {
            String message = String.format("ContactFlow: Found contact '%s' stored as JSON in SCC DB that has been marked as deleted on '%s'!", 
        			document.getSccAuthorId(),
        			document.getDeletionTime()
        		);
            LOG.error(message);
            throw new F9Exception(11004L, new Exception(message));
        }
    }

    private void copyContactToSCCDb(Long sccTenantId, String contactId, ContactInfo contact) {
        // Convert the contact into an author object and place it in the SCC DB. Also create a JSON from it
        // and place it in the SCC DB as well.
        UserPrincipal user = SessionHolder.getSession().getUser();
        String emailFieldName = user.getPrimaryContactEmailFieldName();
        Collection<ContactFieldInfo> fieldInfos = getContactFields();
        // The search-result contact is turned into an author row for the user's tenant, using the
        // current field definitions and email field name.
        Author author = ContactConverter.convert(contact, fieldInfos, emailFieldName, sccTenantId);
        try {
            // Runs as an upsert: an update that touches zero rows is followed by an insert. A
            // failure in either is only logged, so notes, the document and the sync below still
            // run.
            if (authorSCCService.updateAuthor(author) == 0) {
                authorSCCService.insertAuthor(author);
            }
        }
        catch (Exception ex) {
            LOG.warn(String.format("Update or insert of author table with ID %s failed! %s", author.getId(), ex));
        }
        // Each note on the contact is inserted for the session user; calling this twice for the
        // same contact inserts the notes twice.
        for (Note note : contact.getNotes()) {
        	authorSCCService.insertAuthorNote(user.getSccTenantId(), user.getId(), contactId, note);
        }
        
        // place the created aggregated JSON into our SCC DB so that it can be used for the Social UI as well.
        authorSCCService.upsertAuthorDocument(sccTenantId, contactId, contact.toJSONString(true));                    

    	// schedule a sync with solr
        authorSCCService.forceContactSync(sccTenantId, contactId);
    }
    
    @Override
    public ContactInfo getContact(String orgId, String contactId, Boolean fullTextSearch) {
        // A numeric ID is read from the voice store and any other ID from the social store,
        // whatever the tenant type.
        boolean vccId = NumberUtils.isNumber(contactId);
        // The == true check also treats null as false, so only an explicit TRUE bypasses the
        // social account lookup.
        boolean bypassScc = fullTextSearch != null && fullTextSearch == true;
        
        // Starts as true so that, with bypass on, the account condition below is false without
        // calling checkForSocial.
        boolean vccOnlyTenant = true;
        if (!bypassScc) {
        	vccOnlyTenant = !checkForSocial();
        }    
                
        ContactInfo contact;
        if (vccId) {
            contact = getVoiceContact(contactId);
        }
        else {
            contact = getSocialContact(contactId);
        }

        try {
            // Accounts are attached only for a social tenant whose SCC MySQL connection is
            // reported up; for example, a voice-only tenant with fullTextSearch false gets a
            // contact with no accounts.
            if (!bypassScc && (!vccOnlyTenant &&
            		serverStatusService.isSCCMySQLConnected(SessionHolder.getSession().getUser().getSccTenantId()))) {
            	// Accounts are fetched by the session org ID and the contact ID as passed, numeric
            	// or not.
            	contact.setAccounts(authorSCCService.getAuthorAccounts(SessionHolder.getSession().getOrgId(), contactId));
            }
        }
        catch (Exception e) {
        	// failing to gather accounts should not fail the whole lookup
        	LOG.catching(e);
        }
        return contact;
    }    
    
    private Collection<ContactInfo> lookupSocialContacts(long orgId, String query, int limit) {
        // contacts retrived from Solr
        List<ContactInfo> uncheckedContacts = authorSCCService.searchContacts(orgId, query, limit);
        
        // split these in lists of voice and social ids
        Set<Long> uncheckedVoiceIds = new HashSet<Long>();
        Set<String> uncheckedSocialIds = new HashSet<String>();
        // Null entries are skipped; numeric IDs go to the voice set and the rest to the social
        // set, and the sets drop duplicate IDs.
        for (ContactInfo uncheckedContact : uncheckedContacts) {
        	if (uncheckedContact == null) {
        		continue;
        	}
        	else {
        		String uncheckedVoiceId = uncheckedContact.getId();
                if (NumberUtils.isNumber(uncheckedVoiceId)) {
                    uncheckedVoiceIds.add(Long.valueOf(uncheckedVoiceId));
                }
                else {
                	uncheckedSocialIds.add(uncheckedVoiceId);
                }
        	}
        }
        	
        // lookup existing vcc contacts
        Map<Long, ContactData> existingVccContacts = null;
		try {
			// A failure here leaves existingVccContacts null, which keeps all voice hits instead
			// of dropping them.
			existingVccContacts = contactVCCService.getContacts(uncheckedVoiceIds);
        }
    	catch (Exception e) {
    		LOG.trace("ContactFlow: exeption", e);
    		LOG.error("ContactFlow: Error looking up list of existing vcc contacts! {}", e.getMessage());
        }
        
        // lookup existing scc contacts
        Set<String> existingSocialContacts = null;
        try {
            
        	// The returned set is read as the social IDs that still exist; a failure leaves it
        	// null, which keeps all social hits.
        	existingSocialContacts = authorSCCService.checkAuthorsDeletion(orgId, uncheckedSocialIds);
        }
        catch (Exception e) {
        	LOG.trace("ContactFlow: exeption", e);
            LOG.error("ContactFlow: Error looking up list of existing scc contacts! {}", e.getMessage());
        }

        // throw out any contact not in vcc or scc
        List<ContactInfo> existingContacts = new ArrayList<ContactInfo>();
        List<Long> removedVccIds = new ArrayList<Long>();
        List<String> removedSocialIds = new ArrayList<String>();
        // Second pass over the same search results, keeping their order. For example, hits "42",
        // "abc" and "77", with the voice store holding only 42 and "abc" present in the social
        // set, give [42, abc], and 77 is logged as removed.
        for (ContactInfo uncheckedContact : uncheckedContacts) {
        	if (uncheckedContact == null) {
        		continue;
        	}
        	else {
                if (NumberUtils.isNumber(uncheckedContact.getId())) {
                	Long uncheckedId = Long.valueOf(uncheckedContact.getId());
                	if (existingVccContacts == null) {
                        // don't remove anything if we didn't get our list of existing vcc ids
                		existingContacts.add(uncheckedContact);
                	}
                	else if (!existingVccContacts.containsKey(uncheckedId)) {
                		removedVccIds.add(uncheckedId);
                    }
                	else {	
                        existingContacts.add(uncheckedContact);
                    }
                }
                else {
                    if (existingSocialContacts == null || existingSocialContacts.contains(uncheckedContact.getId())) {
            			// don't remove anything if we didn't get our list of existing social ids or the unchecked id exists
                		existingContacts.add(uncheckedContact);
                	}
                	else {
                        removedSocialIds.add(uncheckedContact.getId());
                    }
                }
        	}
        }
       
        if (!removedVccIds.isEmpty() || !removedSocialIds.isEmpty()) {
        	LOG.warn(String.format("ContactFlow: Throwing out deleted contacts with IDs: %s %s", removedVccIds, removedSocialIds));
        }
        
        // Trims to the requested limit; subList returns a view backed by the list built above.
        return existingContacts.subList(0, Math.min(existingContacts.size(), limit));
    }

    private Collection<ContactInfo> lookupVoiceContacts(String query, int limit) {
        if (query != null) {
            // Strips leading and trailing single or double quotes only, so a query of "'5551234'"
            // becomes 5551234 while quotes inside the text stay.
            query = query.replaceAll("^[\"']+|[\"']+$", "");
        }
        
        Collection<ContactInfo> contacts =
            ContactConverter.convertDataCollection(contactVCCService.lookupContact(query, limit).getContacts());
        
        // Each voice hit gets its notes through a separate call, so the number of note queries
        // grows with the number of results.
        for (ContactInfo contact : contacts) {
            contact.setNotes(getVoiceNotes(contact.getId()));
        }
        return contacts;
    }    

    @Override
    public ContactLookupResultInfo lookupContacts(String orgId, String cursor, Integer limit, String searchString) {
        // Limit checks, in order: null becomes 1000, then 10001 is rejected as too large, and 0 or
        // a negative value is rejected as not positive.
        if (limit == null) {
            limit = DEF_CONTACT_LOOKUP_LIMIT;
        }
        if (limit > CONTACT_LOOKUP_LIMIT) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Max limit value is exceeded");
        }
        if (limit <= 0) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Limit parameter must be positive");
        }

        if (searchString == null) {
            searchString = DEFAULT_CONTACT_LOOKUP_SEARCH;
        }

        Session session = SessionHolder.getSession();
        long currentTime = System.currentTimeMillis();
        // getSolrFailureTime returns 0 when nothing is stored, so the difference is the whole
        // epoch time and the search index is used.
        long lastFailureTime = getSolrFailureTime(session);
        long solrIgnoreTimout = Long.parseLong(this.entityUtil.getProperty("solr.ignore.timeout", SOLR_IGNORE_TIMEOUT));

        LOG.info("ContactFlow: Last Solr failure was {} ms ago.", currentTime - lastFailureTime);

        // only use solr if the ignore timeout has passed since the last exception searching in solr
        if (currentTime - lastFailureTime > solrIgnoreTimout) {
            LOG.info("ContactFlow: Using SOLR for search because no errors have been encountered in the last {} ms.", solrIgnoreTimout);        

            try {
                Collection<ContactInfo> contacts = lookupSocialContacts(IdConverter.convert(orgId), searchString, limit);
                // An empty search result for a phone-like string falls through to the voice
                // lookup; empty results for other strings are returned as they are.
                if (CollectionUtils.isNotEmpty(contacts) || !ContactVCCServiceImpl.similarToPhoneNumber(searchString)) {
                    return new ContactLookupResultInfo(contacts);
                }
            } catch (Exception ex) {
                LOG.warn("ContactFlow: Error searching in SOLR, searchString={}, limit={}", searchString, limit);
                LOG.catching(ex);
                // Recording the failure time in the session makes later lookups in this session
                // skip the search index until the timeout passes.
                setSolrFailureTime(session, currentTime);
            }
        }
        
		LOG.info("ContactFlow: Using VCC for search");

		// Only an F9Exception from the voice lookup is turned into an empty result; other
		// exceptions reach the caller.
		try {
			Collection<ContactInfo> contacts = lookupVoiceContacts(searchString, limit);
			return new ContactLookupResultInfo(contacts);

		} catch (F9Exception e) {
			LOG.warn("ContactFlow: Error searching in VCC, searchString={}, limit={}", searchString, limit);
			LOG.catching(e);
			return new ContactLookupResultInfo();
		}
    }

    @Override
    public ContactInfo updateContact(String orgId, String inContactId, ContactInfo inContact) {
        // The two-argument form passes a null campaign ID to the four-argument update.
        return updateContact(orgId, inContactId, null, inContact);
    }

    public ContactInfo updateContact(String orgId, String inContactId, Long campaignId, ContactInfo inContact) {

        // hasPhone is true when any of number1, number2 or number3 has a non-empty value;
        // primaryPhoneId is set only when number1 has one.
        boolean hasPhone = false;
        
        String primaryPhoneId = null;
        boolean isSccTenant = checkForSocial();
        
        // For a voice-only tenant every contact is treated as voice, and the field scan below is
        // skipped.
        boolean isVccOnly =  !isSccTenant;
        boolean isVccId = isVccOnly;
        boolean isVccContact = isVccOnly;
        
        // The path ID is written onto the body so that every update below targets that contact,
        // whatever ID the body carried.
        inContact.setId(inContactId);
        
        if(!isVccOnly){
	        Collection<ContactFieldInfo> contactFields = getContactFields();
	        
	        for(ContactFieldInfo contactField: contactFields){
	        	
	            String fieldName = contactField.getName();

				// Phone fields are found by name, and their values are read from the contact's
				// field map by field ID.
				if(NUMBER_1.equalsIgnoreCase(fieldName)||"number2".equalsIgnoreCase(fieldName) ||"number3".equalsIgnoreCase(fieldName) ){
						
	            		Map<String, String> fields = inContact.getFields();
	            		String phoneNumber = fields.get(contactField.getId());
	            		if(!hasPhone){
	            			hasPhone = (phoneNumber != null && phoneNumber.length() > 0);
	            		} 
	            		if(phoneNumber != null && phoneNumber.length() > 0 
		        				&& NUMBER_1.equalsIgnoreCase(fieldName)){
	            			primaryPhoneId = contactField.getId();
	            			// The loop stops at the first number1 field with a value; number2 or
	            			// number3 values seen before it have already set hasPhone.
	            			break;
	            		}
						
					} 
					
				}
	        
	        isVccId = NumberUtils.isNumber(inContactId);
	        
	        // isVccContact is true only for a numeric ID that still has a phone number.
	        isVccContact = isVccId && hasPhone;
        }
        // VCC only tenant, or a voice contact that still has a phone number
        if(isVccOnly || (hasPhone && isVccId) ) {
        	updateVoiceOnly(inContact, campaignId);
        	
        	// not Vcc tenant
        	if(!isVccOnly){
        		
        		// get contact by vcc id
        		String personId = authorSCCService.getPersonId(Long.parseLong(orgId),inContactId);
        		// if the voice contact is joined to an SCC person, update that record too
                if(personId != null){
                	// The social update runs under the person ID, and the voice ID is put back
                	// afterwards so the caller's object keeps the ID it was given.
                	inContact.setId(personId);
                	updateSocialOnly(inContact, isVccContact);
                	inContact.setId(inContactId);
                }
        	}
        	
        }
        else if(!isVccId && hasPhone){
        	// social contact that now has a phone number becomes a voice contact
        	updateFromSocialToVoice(inContact, campaignId);
        }
        else if(isVccId && !hasPhone){
        	// voice contact without a phone number
        	updateFromVoiceToSocial(inContact, primaryPhoneId);
        }
        else if(!isVccId && !hasPhone){
        	updateSocialOnly(inContact, isVccContact);
        }
       
        // The result is read back through getContact rather than taken from the update calls, so
        // it reflects what the stores now hold.
        ContactInfo outContact =  getContact(orgId, inContactId, false);
        
        // propagate the updated contact to SCC messages and social items
        if(isSccTenant){
   
            UserPrincipal user = SessionHolder.getSession().getUser();
            Long sccTenantId = user.getSccTenantId();
            String emailFieldName = user.getPrimaryContactEmailFieldName();
            Collection<ContactFieldInfo> contactFieldInfos = getContactFields();
            // Email and name are read from the reloaded contact using the current field
            // definitions and the user's primary email field name.
            String contactEmail = outContact.getFieldValue(contactFieldInfos, emailFieldName);
            String contactName =  outContact.getFullName(contactFieldInfos);
            
            messageSCCService.updateContact(
            		inContactId, outContact.getFirstName(contactFieldInfos), 
            		outContact.getLastName(contactFieldInfos), 
            		contactEmail);
            
            authorSCCService.updateSocialItemsWithUpdatedContact(
            		sccTenantId, inContactId, contactName, contactEmail);
            
        }
        
        return outContact;
    }

	/**
	 * For updating existing contact in VCC
	 * 
	 * @param inContact
	 * @param campaignId
	 */
	private ContactInfo updateVoiceOnly(ContactInfo inContact, Long campaignId) {
		// The campaign ID is converted with CallUtils.convertVCCCampaignId before it is passed to
		// the voice update.
		return ContactConverter.convert(contactVCCService.updateContact(ContactConverter.convert(inContact), CallUtils.convertVCCCampaignId(campaignId)));
	}
	
	private ContactInfo updateSocialOnly(ContactInfo contact, boolean isVccContact) {
		
		UserPrincipal user = SessionHolder.getSession().getUser();
		
		Long sccTenantId = user.getSccTenantId();
		
		// Modification time is stamped with the current clock before conversion, so the author row
		// and JSON document both carry it.
		contact.setModificationTime(System.currentTimeMillis());
		
		Collection<ContactFieldInfo> fieldInfos = getContactFields();
		String emailFieldName = user.getPrimaryContactEmailFieldName();
		
		Author author = ContactConverter.convert(contact, fieldInfos, emailFieldName, sccTenantId);
		
		// Only existing author rows are updated; when no row matches, an F9Exception with code
		// 11004 is thrown and the document and sync are skipped.
		if (authorSCCService.updateAuthor(author) == 0) {
			throw new F9Exception(11004L, new Exception(""));
        }   

        // place the created aggregated JSON into our SCC DB so that it can be used for the Social UI as well.
        authorSCCService.upsertAuthorDocument(sccTenantId, contact.getId(), contact.toJSONString(true));               
        
        authorSCCService.forceContactSync(sccTenantId, contact.getId());
        
        return contact;
		
	} 
	
	/**
	 * Decides what an update that removes every phone number does to a numeric contact.
	 */
	private ContactInfo updateFromVoiceToSocial(ContactInfo inContact, String primaryPhoneId){
		String inContactId = inContact.getId();
		try{
			
			// An existing voice contact must keep its primary phone number
			ContactConverter.convert(contactVCCService.getContact(IdConverter.convert(inContactId)));
			
			// The error context maps the primary phone field ID to an EMPTY_VALUE entry with the
			// message shown to the user.
			Map<String, Map<String, String>> context = new HashMap<String, Map<String, String>>();
		    Map<String, String> innerContext = new HashMap<String, String>();
		    innerContext.put("className", "EMPTY_VALUE");
		    innerContext.put("msg", "Value cannot be empty");
		    
		    context.put(primaryPhoneId, innerContext);
		    
		    throw new F9RuntimeException(
					12032L,
				    "Contact record validation failed",
				    context);
			
		}
		catch(F9Exception f9){
			// the voice contact does not exist, so it is updated as a social contact
			if(f9.getId() == 11004L){
				return updateSocialOnly(inContact, false);
			}else{
				throw f9;
			}
		}
		
	}
	
	private ContactInfo updateFromSocialToVoice(ContactInfo sccContact, Long campaignId){
		LOG.info(String.format("ContactFlow: We may be updating a contact with a non-numeric ID and a phone number. This means we need to switch to being a VCC contact. %s.", sccContact));
		String sccContactId = sccContact.getId();
		UserPrincipal user = SessionHolder.getSession().getUser();		
		
		Long orgId = user.getOrgId();

		// Converting from a non vcc to a vcc contact is treated as creating a new vcc contact.
		sccContact.setId(null);
		
		// The new voice contact is created with the converted campaign ID and a null third
		// argument.
		ContactInfo vccContact = ContactConverter.convert(contactVCCService.createContact(ContactConverter.convert(sccContact), CallUtils.convertVCCCampaignId(campaignId), null));
		
		String vccContactId = vccContact.getId();
		
        Long sccTenantId = user.getSccTenantId();

        // Notes stored with the old ID also need to be stored with the new ID
        Collection<Note> notes = authorSCCService.getAuthorNotes(sccTenantId, sccContactId); 
        vccContact.setNotes(notes);
        for (Note note : notes) {
        	contactVCCService.createContactSessionComment(IdConverter.convert(vccContactId), null, note.getNote());
        }
        
        try {
            // Joining the two records and syncing are best effort: failures are logged, and the
            // voice contact is still returned.
            authorSCCService.joinSccAndVcc(sccContactId, orgId, vccContactId);
            authorSCCService.forceContactSync(sccTenantId, sccContactId);
            LOG.info(String.format("The new contact ID from VCC is %s. The old one is %s.", vccContactId, sccContactId));
        }
        catch (Exception ex) {
            LOG.error(String.format("Error updating record in Solr! %s", sccContact), ex);
        }        
		
		return vccContact;
		
	}

    @Override
    public ContactInfo createContact(String orgId, ContactInfo inContact) {
        ContactInfo outContact = null;
        UserPrincipal user = SessionHolder.getSession().getUser();
        
        // Any incoming ID is dropped so that both stores assign or receive a fresh one.
        inContact.setId(null);

        boolean hasPhone = checkForPhone(inContact);
        boolean createSCCforVcc = false;
        ContactInfo vccContact = null;
        LOG.info(String.format("ContactFlow: Creating new contact; " +
	        		"SCC User ID=%s, SCC Tenant ID=%s, Email Field=%s, SCC User=%s, Exists in SCC=%s, Has phone=%s; %s", 
	        	user.getSccUserId(), 
	        	user.getSccTenantId(), 
	        	user.getPrimaryContactEmailFieldName(),
	        	user.isScc(), 
	        	checkForSocial(), 
	        	hasPhone,
	        	inContact
        	));
        // A voice-only tenant always creates in the voice store; a social tenant does so only when
        // some phone field has a value.
        if(!checkForSocial() || hasPhone){
        	LOG.info(String.format("ContactFlow: New contact has phone number so will be inserted into VCC and Solr. %s", inContact));
        	final ContactData result = contactVCCService.createContact(ContactConverter.convert(inContact), Optional.absent(), null);
            vccContact = ContactConverter.convert(result);
            LOG.info(String.format("ContactFlow: Contact has been created in VCC. ID: %s, Modification Time: %s", vccContact.getId(), vccContact.getModificationTime()));
            outContact = vccContact;
            // A social tenant creating a voice contact that also has accounts needs a joined
            // social record as well.
            if(checkForSocial() && (inContact.getAccounts() != null) && (inContact.getAccounts().size() > 0) ){
            	// if vcc and social update scc persons to join
	        	createSCCforVcc = true;
            } 
        }
        // Outcomes: voice-only tenant, voice record only; social tenant with phone and no
        // accounts, voice record only; social tenant with phone and accounts, both records joined;
        // social tenant without phone, social record only.
        if((checkForSocial() && !hasPhone) || createSCCforVcc){
        	LOG.info(String.format("ContactFlow: New contact has no phone number or has accounts so it needs to be "
        			+ " inserted into SCC. %s", inContact));
        	
        	// Social records get a random UUID, which is non-numeric, so later calls route them to
        	// the social store.
        	String contactId = UUID.randomUUID().toString();
            
            inContact.setId(contactId);
            inContact.setModificationTime(System.currentTimeMillis());
            
            Long sccTenantId = user.getSccTenantId();
            Collection<ContactFieldInfo> fieldInfos = getContactFields();
            String emailFieldName = user.getPrimaryContactEmailFieldName();
    		Author author = ContactConverter.convert(inContact, fieldInfos, emailFieldName, sccTenantId);
    		authorSCCService.insertAuthor(author);
    				
            // place the created aggregated JSON into our SCC DB so that it can be used for the Social UI as well.
            authorSCCService.upsertAuthorDocument(sccTenantId, contactId, inContact.toJSONString(true));                          
            
            outContact = inContact;
            
            // When a join follows, the sync runs after the join instead of here.
            if(!createSCCforVcc){
            	authorSCCService.forceContactSync(sccTenantId, contactId);
            }
            
        }
        if(createSCCforVcc){
        	Long sccTenantId = user.getSccTenantId();
        	String sccContactId = outContact.getId();
        	// The SCC record, still held in outContact at this point, is joined to the new voice
        	// ID using the orgId argument parsed as a long.
        	authorSCCService.joinSccAndVcc(sccContactId, Long.parseLong(orgId), vccContact.getId());
        	authorSCCService.forceContactSync(sccTenantId, sccContactId);
        	// The returned contact is the voice record, carrying the accounts from the input.
        	vccContact.setAccounts(outContact.getAccounts());
        	outContact = vccContact;
        }
        
        return outContact;
    }

    @Override
    public Note createContactNote(String orgId, String contactId, Note info) {    	
        // Numeric IDs get the note as a voice session comment; others get it as a social author
        // note.
        boolean isVccId = NumberUtils.isNumber(contactId);
        
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Missing author ID, tenant ID or display name are filled with the contact ID, the org ID
        // and the user's first and last name.
        if (info.getAuthorId() == null || info.getAuthorId().length() == 0) {
        	info.setAuthorId(contactId);
        }
        if (info.getTenantId() == null || info.getTenantId() <= 0L) {
        	info.setTenantId(IdConverter.convert(orgId));
        }
        if (info.getName() == null || info.getName().length() <= 0L) {
        	info.setName(user.getFirstName() + " " + user.getLastName());;
        }
        
        // the note is not associated with a call session
        if (isVccId) {
        	Long cdrSessionId = null;
            // For voice contacts the returned note is rebuilt from the created comment; the passed
            // text is used, and the defaults filled above are not sent.
            info = ContactConverter.convert(contactVCCService.createContactSessionComment(IdConverter.convert(contactId), cdrSessionId, info.getNote()));
        }
        else {
            // Non-numeric IDs are only valid for social tenants; others get an F9Exception.
            if (!checkForSocial()) {
               throw new F9Exception();
            }
            authorSCCService.checkExists(contactId);
            Long tenantId = user.getSccTenantId();
            authorSCCService.insertAuthorNote(tenantId, user.getId(), contactId, info);            
            // A sync follows the insert so the search index sees the new note.
            authorSCCService.forceContactSync(tenantId, contactId);            
            
        }

        return info;
    }

    @Override
    public Note deleteContactNote(String orgId, String contactId, String noteId) {        
        UserPrincipal user = SessionHolder.getSession().getUser();
        
        // Deletion always goes to the social store, keyed by the session user's org ID; the orgId
        // argument is not used.
        return authorSCCService.deleteContactNote(user.getOrgId(), contactId, noteId);
    }

    @Override
    public AuthorAccount createSocialAccount(String orgId, String contactId, AuthorAccount info) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        AuthorAccount authorAccount = authorSCCService.createAuthorAccount(user.getSccTenantId(), contactId, info);
        // The sync runs after the account is created, so the search index sees it.
        authorSCCService.forceContactSync(user.getSccTenantId(), contactId);
        return authorAccount;
    }

    @Override
    public AuthorAccount deleteSocialAccount(String orgId, String contactId, String accountId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        // The account is deleted by its ID alone; the contact ID is used only for the sync, and
        // the method returns null.
        authorSCCService.deleteAuthorAccount(accountId);
        authorSCCService.forceContactSync(user.getSccTenantId(), contactId);
        return null;
    }

    @Override
    public void customerUpdateContact(String interactionId, CustomerUpdateContactBody body) {
 
    	// The calling session is kept so that the finally block can restore it after switching to
    	// the agent's session.
    	Session chatSession = SessionHolder.getSession();
    	Long orgId = chatSession.getOrgId();
    	
        UserPrincipal chatUser = chatSession.getUser();
        Long tenantId = chatUser.getSccTenantId(); 

        String emailAddress = body.getEmailAddress();

        // The interaction's current person ID is a placeholder author that may be deleted,
        // overwritten or updated below.
        String emptySccAuthorId = socialSCCService.getSocialItemProperties(chatUser.getSccTenantId(), interactionId).getPersonId();
        Collection<ContactFieldInfo> fieldInfos = null;
        String emailName;
        Author author;
        ContactInfo contact = null;
        try {
        
	        String agentId = socialSCCService.getVccUserIdByItemId(interactionId);
	        // The lookups below run in the agent's session, so field definitions and the email
	        // field name are the agent's, not the chat user's.
	        Session agentSession = securityService.getSessionByUserId(IdConverter.convert(orgId), agentId);
	        
	        SessionHolder.setSession(agentSession);
	
	        fieldInfos = getContactFields();
			emailName = agentSession.getUser().getPrimaryContactEmailFieldName();
			// An author already holding this email wins: its joined voice contact is used when its
			// voice ID is positive, otherwise the author itself.
			author = authorSCCService.getAuthorByEmail(tenantId, emailAddress);
			
			if(author != null) {
				
				Long vccContactId = author.getFive9Id();
				
				if(vccContactId != null && vccContactId > 0L) {
					// contact stored in VCC
					contact = ContactConverter.convert(contactVCCService.getContact(vccContactId));
				}else {
					// contact stored in SCC
					contact = ContactConverter.convert(author, fieldInfos, emailName);
				}
				
			}else {
				// try search VCC for email address if not found anywhere else create
				
				String query = String.format("%s==%s", emailName, emailAddress).replaceAll("\\s", "");

				// At most one voice contact is requested; if more were found, only the first is
				// used.
				ContactLookupResultData lookupResult = contactVCCService.lookupContact(query, null, 1);
	
	            Collection<ContactInfo> contacts = ContactConverter.convertDataCollection(lookupResult.getContacts());
	            LOG.info(String.format("customerUpdateContact interaction[%s], SCC Tenant[%d] , OrgId[%d], temp Id [%s] FieldInfos [%s], query[%s]",
	                                   interactionId, tenantId, orgId, emptySccAuthorId, fieldInfos, query));
	
	            if (contacts.size() > 0) {
	            	// search vcc found a existing contact where update the SCC to join
	                LOG.warn(String.format("%d contacts were found in VCC when searching by '%s'", contacts.size(), query));
	                
	                contact = contacts.iterator().next();
	                String contactId = contact.getId();
	                
	                author = authorSCCService.getAuthorByContactId(orgId, IdConverter.convert(contactId));
	                
	                // If the voice contact already has a joined author, the placeholder is
	                // deleted; note that author is then the joined one, which the interaction is
	                // pointed at below.
	                if(author != null) {
	                	authorSCCService.deleteAuthor(tenantId, emptySccAuthorId);
	                }else {
	                	// Otherwise the placeholder keeps its ID but takes the voice contact's
	                	// data, and is then joined to it and synced.
	                	author = ContactConverter.convert(contact, fieldInfos, emailName, tenantId);
	                    author.setId(emptySccAuthorId);
	
	                    authorSCCService.updateAuthor(author);
	                    
	                    authorSCCService.upsertAuthorDocument(tenantId, author.getId(), contact.toJSONString(true));
	                    authorSCCService.joinSccAndVcc(author.getId(), orgId, contactId);
	                    
	                    authorSCCService.forceContactSync(tenantId, author.getId());
	                }
	            }
	            else { 
	            	//else update info in SCC contact
	                author = authorSCCService.getAuthor(tenantId, emptySccAuthorId, false);
	
	                // With no match anywhere, the placeholder author takes the first name, last
	                // name and email sent by the customer.
	                author.setFirstName(body.getFirstName());
	                author.setLastName(body.getLastName());
	                author.setEmail(body.getEmailAddress());
	
	                // The document is built from the updated author and written before the row
	                // update.
	                contact = ContactConverter.convert(author, fieldInfos, emailName);
	
	                authorSCCService.upsertAuthorDocument(tenantId, contact.getId(), contact.toJSONString(true));
	
	                authorSCCService.updateAuthor(author);
	            }
			}
        }
        catch (F9Exception e) {
        	throw e;       
        }
        finally{
        	// Runs on success and on failure, so the thread never keeps the agent's session after
        	// this method.
        	SessionHolder.setSession(chatSession);	
        }
        
		// Runs in the chat session again, pointing the interaction at the chosen author and
		// alerting the agent with the contact and field definitions.
		authorSCCService.updateSocialItemAuthor(author, interactionId);
    
		messageSCCService.alertAgentContactChanged(
                messageSCCService.createAgentHeader(), 
                contact, 
                interactionId, 
                emailName, 
                ContactConverter.convert(fieldInfos)
            );    
		
    }

    @Override
    public SocialItem updateSocialItemContact(String agentId, String interactionId, String contactId) {
    	    	
    	UserPrincipal user = SessionHolder.getSession().getUser();
        Author author;
      
        // Numeric IDs are resolved to the joined social author, and one is created and joined if
        // missing.
        if (NumberUtils.isNumber(contactId)) {
        	
        	ContactInfo contact = ContactConverter.convert(contactVCCService.getContact(IdConverter.convert(contactId)));
            author = authorSCCService.getAuthorByContactId(user.getOrgId(), IdConverter.convert(contactId));
            
            if (author == null) {
            	
            	Long sccTenantId = user.getSccTenantId();
            	String emailFieldName = user.getPrimaryContactEmailFieldName();                
            	Collection<ContactFieldInfo> contactFieldInfos = getContactFields();
                
                author = ContactConverter.convert(contact, contactFieldInfos, emailFieldName, sccTenantId);
                // The new author's ID and person ID are the same random UUID.
                author.setId(UUID.randomUUID().toString());
                author.setPersonId(author.getId());
                authorSCCService.insertAuthor(author);
                
                authorSCCService.upsertAuthorDocument(sccTenantId, author.getId(), contact.toJSONString(true));
                authorSCCService.joinSccAndVcc(author.getId(), user.getOrgId(), contactId);
                authorSCCService.forceContactSync(sccTenantId, author.getId());            
                
            }
        }
        else {
        	
            // Non-numeric IDs are looked up directly as social authors in the user's tenant.
            author = authorSCCService.getAuthor(user.getSccTenantId(), contactId, false);           
        } 
       
        // Throws an F9Exception with code 11004 when no author was found or created.
        if (author == null){ 
            String message = String.format("ContactFlow: Tried to assign contact ID '%s to interation ID %s but could not find or create matching SCC contact!", 
            		contactId,
            		interactionId
        		);
        	
        	LOG.error(message);
            throw new F9Exception(11004L, new Exception(message));
        }
        authorSCCService.updateSocialItemAuthor(author, interactionId);
        messageSCCService.changeInteractionContact(author, interactionId);  
        // The updated social item is read back by the user's tenant and the interaction ID.
        return socialSCCService.getSocialItemById(user.getSccTenantId(), interactionId); 
        
    }
    
	@Override
	public ContactInfo createSocialItemContact(String agentId, String interactionId, ContactInfo contact) {
		UserPrincipal user = SessionHolder.getSession().getUser();
        String emailName = user.getPrimaryContactEmailFieldName();
		// Creation follows the same store rules as createContact, using the session user's org
		// rather than the agentId argument.
		ContactInfo saved = this.createContact(IdConverter.convert(user.getOrgId()), contact); 
		// The saved contact is converted to an Author only to update the social item; this call
		// does not write the author row.
		Author author = ContactConverter.convert(saved, this.getContactFields(), emailName, user.getSccTenantId());
		authorSCCService.updateSocialItemAuthor(author, interactionId);
		return saved;
	}


    @Override
    public Collection<ContactFieldInfo> getContactFields() {
        Session session = SessionHolder.getSession();
        Collection<ContactFieldInfo> contactFields =
            (Collection<ContactFieldInfo>) session.getAttribute("contactFields");
        if (contactFields == null) {
        	Long orgId = session.getOrgId();
        	LOG.info("Missing contact fields ", orgId);
        	UserPrincipal user = session.getUser();
            String name = user.getPrimaryContactEmailFieldName();
            LOG.info(String.format("Checking email field name for user %s. Current value is '%s'.", user.getId(), name));
            // A blank primary email field name is looked up by the user's partition ID; if none is
            // found it falls back to "email".
            if (name == null || name.trim().length() == 0) {
                Map.Entry<Long, String> field = authorSCCService.getPrimaryEmailFromVcc(IdConverter.convert(user.getPartitionId()));
                if (field != null) {
                	LOG.info(String.format("Found email field name for user %s. Value in VCC DB is '%s'.", user.getId(), field.getValue()));
                    name = field.getValue();
                }
                else {
                	LOG.warn(String.format("Can't find email field name for user %s in VCC DB!", user.getId()));
                	name = "email";
                }
                LOG.warn(String.format("Setting user %s to have primary email field: %s.", user.getUsername(), name));
                // The resolved name is stored on the session user, so later calls read it from
                // there.
                user.setPrimaryContactEmailFieldName(name);
            }
            // Field definitions from the org service are converted and then tagged, with number1
            // as the primary phone and the user's email field as the primary email.
            contactFields = ContactFieldConverter.tagPrimary(
                ContactFieldConverter.convert(orgVCCService.getContactFields()),
                NUMBER_1,
                user.getPrimaryContactEmailFieldName());
            session.setAttribute("contactFields", contactFields);
        }
        return contactFields;
    }
    
    
    private boolean checkForPhone(ContactInfo info){
    	
    	// Uses the same phone rule as updateContact: any non-empty value in number1, number2 or
    	// number3.
    	Collection<ContactFieldInfo> contactFields = this.getContactFields();
    	boolean hasPhone = false;
    	for(ContactFieldInfo contactField: contactFields){
        	
    		if(NUMBER_1.equalsIgnoreCase(contactField.getName())
        			|| "number2".equalsIgnoreCase(contactField.getName())
        			|| "number3".equalsIgnoreCase(contactField.getName())){
    			
    			Map<String, String> fields = info.getFields();
    			String phoneNumber = fields.get(contactField.getId());
    			
    			hasPhone = ((phoneNumber != null && phoneNumber.length() > 0));
    			
    			// The loop stops at the first phone field with a value; without that break a later
    			// empty field would reset hasPhone to false.
    			if(hasPhone){
    				 break;
    			}
    			
    		}	
    	}
    	
    	return hasPhone;
    }
    
    private boolean checkForSocial(){
    	// A tenant counts as social only when its SCC tenant ID is present and positive; null or
    	// zero means voice only.
    	Long sccTenantId = SessionHolder.getSession().getUser().getSccTenantId();
    	return (sccTenantId != null && sccTenantId > 0L);
    }
    
    private long getSolrFailureTime(Session session) {
        long solrFailureTime = 0;
        Object object = session.getAttribute("solrFailureTime");
        // Values that are not a Long are ignored and read as 0, which lets the search index be
        // used.
        if (object != null && object instanceof Long) {
            solrFailureTime = Long.valueOf((Long) object);
        }
        LOG.info(String.format("ContactFlow: Time of last Solr failure was %s for user with ID %s.", solrFailureTime, session.getUser().getId()));
        return solrFailureTime;
    }

    private void setSolrFailureTime(Session session, long currentTime) {
    	LOG.info(String.format("ContactFlow: Assigning time of last Solr failure to %s for user with ID %s.", currentTime, session.getUser().getId()));
        // Stored per session, so a search failure only affects lookups made in the same session.
        session.setAttribute("solrFailureTime", currentTime);
    }
}
