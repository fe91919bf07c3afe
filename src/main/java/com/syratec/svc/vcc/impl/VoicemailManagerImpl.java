/*
 * Combines two voicemail sources into one view. The first is the single current skill voicemail
 * from the skill service, if one exists. The second is a paged list of personal voicemails from
 * the personal service. Each per-id operation asks the skill service for its current voicemail and
 * compares ids: a match sends the call to the skill service, and anything else goes to the
 * personal service. Paging is keyset based: getVoicemails builds a selector, getVoicemailsImpl
 * moves it past the last returned item, and the client gets that selector back serialized as the
 * cursor string. On the first page the skill voicemail takes the first slot, so one fewer personal
 * item is requested.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.VoicemailTransferDestinationData;
import com.syratec.svc.vcc.converter.CRMCursorConverter;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IVoicemailManager;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailLookupResultData;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

/**
 * Common voicemail manager implementation
 */
public class VoicemailManagerImpl implements IVoicemailManager {

    @Resource(name = "skillVoicemailVCCServiceClientImpl")
    private ISkillVoicemailVCCService skillVoicemailVCCService;

    @Resource(name = "personalVoicemailVCCServiceClientImpl")
    private IPersonalVoicemailVCCService personalVoicemailVCCService;

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactService;

    @Resource(name = "objectsCacheClientImpl")
    private IObjectsCache objectsCache;

    /**
     * Used when the caller gives no page size.
     */
    public static final int DEFAULT_VOICEMAIL_PAGE_SIZE = 50;
    /**
     * Requests larger than this fail with error code 4 before any service is called.
     */
    public static final int MAX_LOOKUP_PAGE_SIZE = 300;
    
    /**
     * Pairs one page of items with the selector for the following page, so getVoicemails can
     * insert the skill item and resize the selector before serializing it.
     */
    private static class VMResultHolder {
        List<VoicemailData> items;
        Selector<VoicemailField> selector;

        VMResultHolder(List<VoicemailData> items, Selector<VoicemailField> selector) {
            this.items = items;
            this.selector = selector;
        }
    }

    @Override
    public VoicemailLookupResultData getVoicemails(String cursor, Integer pageSize, Boolean newerFirst) {
        int actualPageSize = (pageSize == null) ? DEFAULT_VOICEMAIL_PAGE_SIZE : pageSize;
        // Ascending unless newerFirst is explicitly true; null counts as false.
        boolean ascending = newerFirst == null || !newerFirst;   
        if (actualPageSize > MAX_LOOKUP_PAGE_SIZE) {
            throw new F9NoCauseException(4L,
                    "Page size cannot be greater than " + MAX_LOOKUP_PAGE_SIZE);
        }

        VMResultHolder result;

        // No cursor means the first page, the only page that can include the skill voicemail.
        if (cursor == null) {
            VoicemailData skillVM = skillVoicemailVCCService.getVoicemail();
            
            // if we have skill VM then lookup V.M. with one item less, because
            // the skill V.M. occupy the first position at the results.
            if (skillVM != null) {
                --actualPageSize;
            }
            
            // Example: pageSize 1 with a skill voicemail drops to 0, so the personal service is
            // not queried. The list must be a mutable ArrayList because the skill item is inserted
            // at index 0 below.
            if (actualPageSize > 0) {
                result = getVoicemailsImpl(AgentUtils.buildVoicemailSelector(actualPageSize, ascending));
            } else {
                result = new VMResultHolder(new ArrayList<>(), null);
            }
            
            if (skillVM != null) {
                result.items.add(0, skillVM);
                // add skill V.M. to the result for now, and increase requested V.M. limit on next page queries
                result.selector =  (result.selector == null)
                        ? AgentUtils.buildVoicemailSelector(actualPageSize + 1, ascending)
                        : result.selector.resize(actualPageSize + 1);
            }
        } else {
            // Later pages come only from the personal service. Size and order come from the
            // cursor, so pageSize is only checked against the maximum and newerFirst is ignored.
            result = getVoicemailsImpl(CRMCursorConverter.deserializeSelector(cursor));    
        }

        return new VoicemailLookupResultData(result.items, 
                CRMCursorConverter.serializeSelector(result.selector));
    }

    private VMResultHolder getVoicemailsImpl(Selector<VoicemailField> selector) {
        // The personal service applies the selector's size, order and anchor.
        List<VoicemailData> items = personalVoicemailVCCService.getVoicemails(selector);

        // calculate next page anchor
        if (!items.isEmpty()) {
            VoicemailData last = Iterables.getLast(items);
            // The next page starts after the last item's creation timestamp and id. The id is
            // parsed as a long, so it must be numeric.
            selector = selector.nextPage(last.getCreatedTimestamp(), Long.parseLong(last.getId()));
        }

        return new VMResultHolder(items, selector);
    }

    @Override
    public VoicemailData getVoicemail(String voicemailId) {
        // The skill voicemail is checked first; any other id is looked up in the personal service.
        VoicemailData voicemail = getSkillVoicemailById(voicemailId);
        return (voicemail == null) ?
                personalVoicemailVCCService.getVoicemail(voicemailId)
                : voicemail;
    }

    @Override
    public VoicemailData updateVoicemail(String voicemailId, VoicemailData data) {
        // Trimming happens before the 250-character check, so trailing spaces don't count. A null
        // comment stays null and passes. Example: 260 characters that include 20 trailing spaces
        // trim to 240 and are accepted.
        String comment = StringUtils.trim(data.getComment());
        if (comment != null && comment.length() > 250) {
            Map<String, Object> context = new HashMap<>();
            context.put("commentExceedsMaxLength", 250L);
            throw new F9NoCauseException(12017L, context,
                    "Voicemail comments are " + comment.length() + " symbols long");
        }
        
        // Current state is loaded so that unchanged fields cause no remote write.
        VoicemailData prevData = getVoicemail(voicemailId);
        boolean commentChanged = !Objects.equals(prevData.getComment(), comment);
        
        // For skill voicemails only the comment can change; any number in data is ignored.
        if (!prevData.isPersonal()) {
            return commentChanged ?
                    skillVoicemailVCCService.updateComments(voicemailId, comment)
                    : prevData;
        }
        
        String number = data.getNumber();
        String prevNumber = prevData.getNumber();
        boolean numberChanged = !Objects.equals(number, prevNumber);
        
        // The number is reformatted only when the raw value differs. It is then compared again, so
        // input that normalizes to the stored number counts as unchanged.
        if (numberChanged) {
            // try to adjust the number according to org format
            number = AddressUtils.adjustTypedPhoneNumber(number, objectsCache.getNumberFormat());
            numberChanged = !Objects.equals(number, prevNumber);
        }
        
        // The personal update always sends both fields, even when only one of them changed.
        return (numberChanged || commentChanged) ?
                personalVoicemailVCCService.updateVoicemail(voicemailId, number, comment)
                : prevData;
    }

    @Override
    public void removeVoicemail(String voicemailId) {
        // Routing depends on which voicemail the skill service holds at the moment of the call.
        if (isSkillVoicemail(voicemailId)) {
            skillVoicemailVCCService.removeVoicemail(voicemailId);
        } else {
            personalVoicemailVCCService.removeVoicemailItem(voicemailId);
        }
    }

    @Override
    public VoicemailData markVoicemailAsRead(String voicemailId) {
        // For a skill voicemail, being read is recorded through the skill service's processed
        // call.
        return isSkillVoicemail(voicemailId) ?
                skillVoicemailVCCService.processed(voicemailId)
                : personalVoicemailVCCService.markVoicemailItemAsRead(voicemailId);
    }

    @Override
    public ContactLookupResultData getVoicemailContacts(String voicemailId, String cursor) {
        // find the voicemail
        VoicemailData voicemail = getSkillVoicemailById(voicemailId);
        if (voicemail == null) {
            voicemail = personalVoicemailVCCService.getVoicemail(voicemailId);
        }
        // deserialize the cursor if need
        CRMCursor lookupCursor = (cursor == null) ? null :
            CRMCursorConverter.deserializeCursor(cursor);
        
        // Contacts are matched on the voicemail's number; a null cursor starts the lookup from its
        // beginning.
        return contactService.lookupContact(voicemail.getNumber(), lookupCursor);
    }

    @Override
    public void returnCall(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        if (isSkillVoicemail(voicemailId)) {
            skillVoicemailVCCService.returnCall(voicemailId, externalOptions);
        } else {
            personalVoicemailVCCService.returnCall(voicemailId, externalOptions);
        }
    }

    @Override
    public void transferVoicemail(String voicemailId, VoicemailTransferDestinationData destination) {
        // An agent id takes priority. Without one, the skill id becomes a single-skill address.
        // Both addresses are built with the flag false.
        Optional<Long> agentId = destination.getAgentId();         
        Address destinationAddress = agentId.isPresent() ?
                new Address(new Address.Agent(agentId.get(), false))
                : new Address(new Address.Skills(Collections.singleton(destination.getSkillId().get()), false));
        
        
        if (isSkillVoicemail(voicemailId)) {
            skillVoicemailVCCService.transfer(voicemailId, destinationAddress);
        } else {
            personalVoicemailVCCService.transfer(voicemailId, destinationAddress);
        }
    }

    /**
     * Helper method to check if requested voicemail is currently a skill voicemail.
     * 
     * @param voicemailId
     * @return the instance of the skill voicemail or null
     */
    private VoicemailData getSkillVoicemailById(String voicemailId) {
        // Each call queries the skill service again. Only its one current voicemail can match, and
        // only by exact id equality.
        VoicemailData voicemail = skillVoicemailVCCService.getVoicemail();
        
        return (voicemail != null && voicemail.getId().equals(voicemailId)) ?
                voicemail : null;
    }

    private boolean isSkillVoicemail(String voicemailId) {
        return getSkillVoicemailById(voicemailId) != null;
    }
}
