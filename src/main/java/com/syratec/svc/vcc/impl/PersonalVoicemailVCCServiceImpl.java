/*
 * Serves an agent's personal voicemails through the agent session: listing, fetching, counting,
 * marking as read, editing, deleting, transferring and calling back. Methods that act on one
 * voicemail by its string id first call getVoicemailValue to check that the voicemail belongs to
 * the session user and is a personal voicemail. They then call the session, convert the result
 * into VoicemailData with any matching contact attached, and tell the agent listener with a reason
 * code. Revoke, delete and transfer events send a placeholder that carries only the id. Remote and
 * database failures become F9Exception with code -1, and missing voicemails become
 * F9NotFoundException tagged with the voicemail id.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.rec.RecordingType;
import com.syratec.cc.ui.agent.model.AgentModel;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailException;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.cc.vm.common.VoicemailNotFoundException;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.db.DatabaseException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.VoicemailNotifyReason;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.converter.VccVoicemailConverter;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.voicemail.ReturnCallExtendedNumberVisitor;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailCountData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailDataHelper;
import com.syratec.util.Pair;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class PersonalVoicemailVCCServiceImpl extends BaseVCCService implements IPersonalVoicemailVCCService {

    private static final ILogger LOG = Log4jLogger.build(PersonalVoicemailVCCServiceImpl.class);

    /**
     * Injected helper bean; no method in this class reads it.
     */
    @Resource(name = "voicemailDataHelperImpl")
    private VoicemailDataHelper voicemailDataHelper;
    /**
     * Resolves CRM ids to contact data, either in one batch for listings or one at a time for
     * single conversions.
     */
    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactService;
    /**
     * Handed to ReturnCallExtendedNumberVisitor so a return call can be placed.
     */
    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callService;

    @Override
    public List<VoicemailData> getVoicemails(final Selector<VoicemailField> selector) {
        LOG.info("getVoicemails(selector='<>')", selector);
        final Collection<VoicemailValue> voicemailValues;
        try {
            voicemailValues = getAgentSession().getPersonalVoicemails(selector);
        } catch (final Exception e) {
            // Any failure from the session, checked or not, is wrapped with code -1.
            throw new F9Exception(-1, e);
        }
        final Set<Long> contactIds = new HashSet<>();
        for (final VoicemailValue voicemailValue : voicemailValues) {
            if (voicemailValue.getCrmId() != null) {
                contactIds.add(voicemailValue.getCrmId());
            }
        }

        final Map<Long, ContactData> contactMap = contactService.getContacts(contactIds);
        final List<VoicemailData> voicemails = new ArrayList<>();
        for (final VoicemailValue voicemailValue : voicemailValues) {
            voicemails.add(convertVoicemailValue(voicemailValue, contactMap.get(voicemailValue.getCrmId())));
        }
        return LOG.infoExit("getVoicemails returns '[]'", voicemails);
    }

    @Override
    public VoicemailData getVoicemail(final String voicemailId) {
        LOG.info("getVoicemail(voicemailId='<>')", voicemailId);
        return LOG.infoExit("getVoicemail returns '[]'", convertVoicemailValue(getVoicemailValue(voicemailId)));
    }

    /**
     * Returns the raw session value only if it is owned by the current user and has the
     * PERSONAL_VOICEMAIL type. Another user's voicemail, or one of a different type, is reported
     * exactly like a missing one, so callers cannot tell these cases apart.
     */
    private VoicemailValue getVoicemailValue(final String voicemailId) {
        LOG.debug("getVoicemailValue(voicemailId='<>')", voicemailId);
        // The user id comes from the current session, so this method must run where SessionHolder
        // holds a session.
        final Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
        try {
            final VoicemailValue voicemailValue = getAgentSession().getPersonalVoicemail(IdConverter.convert(voicemailId));
            if (!userId.equals(voicemailValue.getUserId()) || voicemailValue.getType() != RecordingType.PERSONAL_VOICEMAIL) {
                // The cause is null here because the record was found but failed the owner or type
                // check.
                throw createVMNotFoundException(voicemailId, null);
            }
            return LOG.debugExit("getVoicemailValue returns '<>'", voicemailValue);
        } catch (VoicemailNotFoundException e) {
            throw createVMNotFoundException(voicemailId, e);
        } catch (RemoteException | DatabaseException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * Builds the not-found exception with the given cause, which may be null, and tags it with the
     * voicemail id so the caller can see which item was missing.
     */
    private static F9RuntimeException createVMNotFoundException(String voicemailId, Exception cause) {
        LOG.debug("createVMNotFoundException(voicemailId='<>', cause='<>')", voicemailId, cause);
        return LOG.debugExit("createVMNotFoundException returns '<>'",
                new F9NotFoundException("Voicemail is not found", cause).voicemail(voicemailId));
    }

    @Override
    @Synchronize
    public void onNewVoicemail(VoicemailValue voicemailValue) {
        LOG.info("onNewVoicemail(voicemailValue='<>')", voicemailValue);

        VoicemailData voicemailData = convertVoicemailValue(voicemailValue);

        getAgentListener().onVoicemailDataCreated(voicemailData, VoicemailNotifyReason.CREATED);
    }

    @Override
    @Synchronize
    public void onVoicemailRevoked(long voicemailId, boolean isNew) {
        LOG.info("onVoicemailRevoked(voicemailId='<>', isNew='<>')", voicemailId, isNew);

        VoicemailData voicemailData = createDummyVoicemail(voicemailId);
        getAgentListener().onVoicemailDataDeleted(voicemailData, VoicemailNotifyReason.REVOKED);
    }

    @Override
    @Synchronize
    public void removeVoicemailItem(final String voicemailId) {
        LOG.info("removeVoicemailItem(voicemailId='<>')", voicemailId);
        // The id is converted before the check so the same Long is used for removal and for the
        // placeholder.
        final Long id = IdConverter.convert(voicemailId);

        //just check voicemail identity
        getVoicemailValue(voicemailId);

        // If the session still reports the voicemail missing after the check passed, it is mapped
        // to the same not-found error tagged with the id.
        try {
            getAgentSession().removePersonalVoicemail(id);
        } catch (VoicemailNotFoundException e) {
            throw new F9NotFoundException(e).voicemail(voicemailId);
        } catch (RemoteException | DatabaseException e) {
            throw new F9Exception(-1, e);
        }

        // The listener is told only after a successful removal, because every failure above throws
        // before this point.
        final VoicemailData voicemailData = createDummyVoicemail(id);
        getAgentListener().onVoicemailDataDeleted(voicemailData, VoicemailNotifyReason.DELETED);
    }

    @Override
    @Synchronize
    public VoicemailData markVoicemailItemAsRead(final String voicemailId) {
        LOG.info("markVoicemailItemAsRead(voicemailId='<>')", voicemailId);
        // The checked value is discarded. The value returned by clearPersonalVoicemailNewFlag is
        // the one converted and returned, so the result reflects the cleared flag.
        getVoicemailValue(voicemailId);

        VoicemailData voicemail;
        try {
            final VoicemailValue value = getAgentSession().clearPersonalVoicemailNewFlag(IdConverter.convert(voicemailId));
            voicemail = convertVoicemailValue(value);
        } catch (VoicemailNotFoundException e) {
            throw new F9NotFoundException(e).voicemail(voicemailId);
        } catch (RemoteException | DatabaseException e) {
            throw new F9Exception(-1, e);
        }

        // The notification is sent outside the try, so a listener failure is not turned into
        // F9Exception.
        getAgentListener().onVoicemailDataUpdated(voicemail, VoicemailNotifyReason.MARKED_AS_READ);

        return LOG.infoExit("markVoicemailItemAsRead returns '[]'", voicemail);
    }

    @Override
    @Synchronize
    public void returnCall(final String voicemailId, final ReturnCallExternalOptionData externalOptions) {
        LOG.info("returnCall(voicemailId='<>', externalOptions='<>')", voicemailId, externalOptions);

        // getVoicemail performs the ownership check and the contact lookup, so callbacks are
        // limited to the user's own personal voicemails.
        VoicemailData voicemail = getVoicemail(voicemailId);
        ReturnCallExtendedNumberVisitor makeCallVisitor =
                new ReturnCallExtendedNumberVisitor(voicemail, externalOptions, MakeCallReason.none(), getAgentSession(), callService);
        // The stored number is parsed as an extended number, and the visitor decides how to place
        // the call from its parsed parts and the external options.
        AgentModel.parseExtendedNumber(voicemail.getNumber(), makeCallVisitor);
    }

    @Override
    public VoicemailCountData getVoicemailCount() {
        LOG.info("getVoicemailCount()");

        try {
            // The two counts are passed to VoicemailCountData in pair order, first then second. No
            // id is involved, so there is no not-found case.
            final Pair<Integer, Integer> count = getAgentSession().getPersonalVoicemailCount();
            return LOG.infoExit("getVoicemailCount returns '<>'", new VoicemailCountData(count.first, count.second));
        } catch (RemoteException | DatabaseException e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    @Synchronize
    public VoicemailData updateVoicemail(final String voicemailId, final String number, final String comment) {
        LOG.info("updateVoicemail(voicemailId='<>', number='<>', comment='<>')", voicemailId, number, comment);
        // Only the ownership check is done here. The number and comment are passed to the session
        // unchanged, and the session's returned value is converted and sent as UPDATED.
        getVoicemailValue(voicemailId);

        VoicemailData voicemail;
        try {
            final VoicemailValue value = getAgentSession().updatePersonalVoicemailWithResult(IdConverter.convert(voicemailId), number, comment);
            voicemail = convertVoicemailValue(value);
        } catch (VoicemailNotFoundException e) {
            throw new F9NotFoundException(e).voicemail(voicemailId);
        } catch (RemoteException | DatabaseException e) {
            throw new F9Exception(-1, e);
        }

        getAgentListener().onVoicemailDataUpdated(voicemail, VoicemailNotifyReason.UPDATED);

        return LOG.infoExit("updateVoicemail returns '<>'", voicemail);
    }

    @Override
    @Synchronize
    public void transfer(String voicemailId, Address destination) {
        LOG.info("transfer(voicemailId='<>', destination='<>')", voicemailId, destination);
        // The check runs before the id conversion below, so a foreign or missing voicemail fails
        // with not-found before any transfer is attempted.
        getVoicemailValue(voicemailId);

        final Long id = IdConverter.convert(voicemailId);
        try {
            getAgentSession().transferPersonalVoicemail(id, destination);
        } catch (VoicemailNotFoundException e) {
            throw new F9NotFoundException(e).voicemail(voicemailId);
        } catch (RemoteException | DatabaseException | VoicemailException e) {
            throw new F9Exception(-1, e);
        }

        final VoicemailData voicemailData = createDummyVoicemail(id);
        // A completed transfer is reported to the listener as a deletion with reason TRANSFERRED.
        getAgentListener().onVoicemailDataDeleted(voicemailData, VoicemailNotifyReason.TRANSFERRED);
    }

    /**
     * Looks up the contact only when the value has a CRM id, so the single-value path makes at
     * most one contact call.
     */
    private VoicemailData convertVoicemailValue(final VoicemailValue value) {
        LOG.debug("convertVoicemailValue(value='<>')", value);
        return LOG.debugExit("convertVoicemailValue returns '<>'", convertVoicemailValue(value,
                value.getCrmId() != null ? contactService.getContactIfExists(value.getCrmId()) : null
        ));
    }

    private VoicemailData convertVoicemailValue(final VoicemailValue value, final ContactData contact) {
        LOG.debug("convertVoicemailValue(value='<>', contact='<>')", value, contact);
        final VoicemailData data = VccVoicemailConverter.convert(value);
        // Every converted item is flagged as personal, whichever path produced it.
        data.setPersonal(true);
        data.setActiveContact(contact);
        return LOG.debugExit("convertVoicemailValue returns '<>'", data);
    }

    /**
     * Builds a placeholder value with the current time and empty or zero fields, then sets the
     * real id through initId. This lets delete-style notifications name the affected voicemail
     * without reading it back.
     */
    private VoicemailData createDummyVoicemail(final Long voicemailId) {
        LOG.debug("createDummyVoicemail(voicemailId='<>')", voicemailId);
        final VoicemailValue value = new VoicemailValue(System.currentTimeMillis(), "", 0L, null, "", 0L);
        value.initId(voicemailId);
        return LOG.debugExit("createDummyVoicemail returns '<>'", convertVoicemailValue(value));
    }
}
