/*
 * Works out the active contact for a call. initContact builds it from the CRM lookup result
 * already attached to the call, and createContactIfAbsent creates one from the caller's number
 * when none is set. Both methods write their results into the passed ContactHolder: the lookup
 * result and the active contact. Services are injected by resource name, and package-private
 * accessors let same-package code read or replace them.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.ui.agent.Utils;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMLookupResult;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.converter.CRMCursorConverter;
import com.syratec.svc.vcc.exceptions.F9ContactValidationException;
import com.syratec.svc.vcc.exceptions.F9SimilarContactException;
import com.syratec.svc.vcc.interfaces.ContactDataHelper;
import com.syratec.svc.vcc.interfaces.ContactHolder;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.ContactUtils;

import java.util.Collection;
import java.util.Collections;

import javax.annotation.Resource;

public class ContactDataHelperImpl implements ContactDataHelper {
    private static final ILogger LOG = Log4jLogger.build(ContactDataHelperImpl.class);

    /**
     * Looked up by bean name rather than by type, as are the three services below.
     */
    @Resource(name = "agentSessionFactoryImpl")
    private IAgentSessionFactory agentSessionFactory;
    @Resource(name = "contactVCCServiceClientImpl")
    protected IContactVCCService contactService;
    @Resource(name = "orgVCCServiceClientImpl")
    protected IOrgVCCService orgVCCService;
    @Resource(name = "objectsCacheClientImpl")
    protected IObjectsCache objectsCache;

    /**
     * Returns null, leaving the holder untouched, when the call carries no lookup result or its
     * record list is null or empty. Otherwise it stores every converted record, the serialized
     * cursor and the more-records flag in the holder, and makes the first converted contact
     * active.
     */
    protected ContactData initContact(ContactHolder contactHolder, CallInfo callInfo) {
        CRMLookupResult crmLookupResult = callInfo.getCRMLookupResult();
        if (crmLookupResult == null) {
            return null;
        }

        Collection<? extends CRMRecordValue> records = crmLookupResult.getRecords();
        if (records == null || records.isEmpty()) {
            return null;
        }

        CRMCursor cursor = crmLookupResult.getCRMCursor();
        // A null flag from the lookup result counts as false rather than failing on unboxing.
        boolean hasMore = Boolean.TRUE.equals(crmLookupResult.hasMoreRecords());

        // Org contact field definitions drive how raw record values map onto ContactData fields.
        Collection<AgentCRMFieldInfoLight> fieldInfos = orgVCCService.getContactFields();
        Collection<ContactData> contacts = ContactUtils.record2Contact(records, fieldInfos, getObjectsCache().getNumberFormat());

        ContactLookupResultData contactLookupResult = new ContactLookupResultData();
        contactLookupResult.setContacts(contacts);
        contactLookupResult.setCursor(CRMCursorConverter.serializeCursor(cursor));
        contactLookupResult.setHasMore(hasMore);
        contactHolder.setContactLookupResult(contactLookupResult);

        ContactData contact = contacts.iterator().next();
        contactHolder.setActiveContact(contact);
        return contact;

    }

    @Override
    public boolean createContactIfAbsent(ContactHolder contactHolder) {
        // Nothing is created when a contact is already active or the call is internal or a test
        // call; false reports that no contact was set.
        if (contactHolder.getActiveContact() != null
                || contactHolder.getCallInfo().getCallType().isInternal()
                || contactHolder.getCallInfo().getCallType().isTest()) {
            return false;
        }

        // The remote number is reduced to digits under the org number format before validation, so
        // a malformed or empty number ends here with false.
        String number = PhoneUtils.Dnis.filterDigitsOnly(CallUtils.getRemoteNumber(contactHolder.getCallInfo()), getNumberFormat());
        if (!Utils.isNumberValid(number, getNumberFormat())) {
            return false;
        }
        ContactData contact = new ContactData();
        Collection<AgentCRMFieldInfoLight> fields = orgVCCService.getContactFields();
        // The new contact carries a single field, the id of the field named "number1" mapped to
        // the filtered number.
        Long numberFieldId = ContactUtils.fieldName2Id("number1", fields);
        contact.setFields(Collections.singletonMap(numberFieldId, number));

        try {
            contactHolder.setActiveContact(contactService.createContactWithoutCheck(contact));
        } catch (F9ContactValidationException e) {
            LOG.catching(e);
            return false;
        } catch (F9SimilarContactException e) {
            LOG.catching(e);
            contactHolder.setContactLookupResult(ContactUtils.convert(e.getLookupResult(), fields, getObjectsCache().getNumberFormat()));
            contactHolder.setActiveContact(contactService.convert(e.getLookupResult().getRecords().iterator().next()));
        }
        // True means the holder now has an active contact, either newly created or matched.
        return true;
    }

    protected CCExtendedAgentSession getAgentSession() {
        return agentSessionFactory.getVccSession();
    }

    /**
     * Same format that initContact reads through getObjectsCache().
     */
    protected PhoneUtils.NumberFormat getNumberFormat() {
        return objectsCache.getNumberFormat();
    }

    /**
     * The package-private getters and setters below let same-package code swap the injected
     * services without the container.
     */
    IAgentSessionFactory getAgentSessionFactory() {
        return agentSessionFactory;
    }

    void setAgentSessionFactory(IAgentSessionFactory agentSessionFactory) {
        this.agentSessionFactory = agentSessionFactory;
    }

    IContactVCCService getContactService() {
        return contactService;
    }

    void setContactService(IContactVCCService contactService) {
        this.contactService = contactService;
    }

    IOrgVCCService getOrgVCCService() {
        return orgVCCService;
    }

    void setOrgVCCService(IOrgVCCService orgVCCService) {
        this.orgVCCService = orgVCCService;
    }

    IObjectsCache getObjectsCache() {
        return objectsCache;
    }

    void setObjectsCache(IObjectsCache objectsCache) {
        this.objectsCache = objectsCache;
    }
}
