/*
 * Converts voicemails, voicemail counts and transfer destinations between data-layer and
 * web-facing objects. The data-to-info direction fills every field, delegating recordings, contact
 * lookup, call variables and the active contact to the other converters. The reverse direction
 * rebuilds only the fields the web side can send. Both transfer-destination overloads route their
 * agent and skill ids through one private helper.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.VoicemailContactInfo;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.info.VoicemailType;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.vcc.agent.data.VoicemailTransferDestinationData;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;
import com.syratec.svc.vcc.voicemail.VoicemailContactData;
import com.syratec.svc.vcc.voicemail.VoicemailCountData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collection;

public class VoicemailConverter
{
    private VoicemailConverter()
    {

    }

    public static VoicemailInfo convert(VoicemailData value)
    {
        VoicemailInfo result = new VoicemailInfo();

        result.setId(value.getId());
        // The Optional campaign id is unwrapped to null when absent, before the id conversion.
        result.setCampaignId(IdConverter.convert(value.getCampaignId().orNull()));
        result.setComment(value.getComment());
        // The personal flag picks PERSONAL; every other voicemail is reported as SKILL.
        result.setType(value.isPersonal() ? VoicemailType.PERSONAL : VoicemailType.SKILL);
        result.setNumber(value.getNumber());
        result.setState(Converters.SKILL_VOICEMAIL_STATE.converToWeb(value.getState()));
        result.setRecordings(RecordingConverter.convert(value.getRecordings()));
        result.setContactLookupResult(ContactLookupResultConverter.convert(value.getContactLookupResult()));
        final CallInfoWrapper callInfo = value.getCallInfo();
        // Without call info, null is passed for the attached variables and left to the variable
        // converter to handle.
        result.setVariables(ConverterUtils.convertDataVariables(callInfo == null ? null
                : callInfo.getCallAttachedVariables()));
        result.setCreated(value.getCreatedTimestamp());
        result.setLength(value.getLength());
        // Resolves to the private contact overload below, which yields null for a missing contact.
        result.setContact(convert(value.getContact()));
        result.setActiveContact(ContactConverter.convert(value.getActiveContact()));
        return result;
    }

    public static Collection<VoicemailInfo> convert(Collection<VoicemailData> items)
    {
        // The input must not be null; the list is presized to its size and keeps its iteration
        // order.
        Collection<VoicemailInfo> convertedItems = new ArrayList<VoicemailInfo>(items.size());
        for (VoicemailData item : items)
        {
            convertedItems.add(convert(item));
        }
        return convertedItems;
    }

    public static VoicemailCountInfo convert(VoicemailCountData value)
    {
        VoicemailCountInfo result = new VoicemailCountInfo();
        result.setTotalItems(value.getTotalItems());
        result.setNewItems(value.getNewItems());
        return result;
    }

    /**
     * Only id, campaign, active contact, comment, type and number are copied back; state,
     * recordings, variables, timestamps, length and contact stay at the new object's defaults.
     */
    public static VoicemailData convert(VoicemailInfo value)
    {
        VoicemailData result = new VoicemailData();

        result.setId(value.getId());
        result.setCampaignId(Optional.fromNullable(IdConverter.convert(value.getCampaignId())));
        // Unlike the forward direction, a null active contact is checked here and kept as null.
        result.setActiveContact(value.getActiveContact() != null ? ContactConverter.convert(value.getActiveContact()) : null);
        result.setComment(value.getComment());
        // Any type other than PERSONAL, including null, makes the voicemail non-personal.
        result.setPersonal(value.getType() == VoicemailType.PERSONAL);
        result.setNumber(value.getNumber());

        return result;
    }

    /**
     * Each converted id is wrapped with Optional.fromNullable, so an id that converts to null
     * becomes an absent value rather than a null field.
     */
    private static VoicemailTransferDestinationData getTransferDestinationData(String agentId, String skillId)
    {
        VoicemailTransferDestinationData result = new VoicemailTransferDestinationData();

        result.setAgentId(Optional.fromNullable(IdConverter.convertAgentId(agentId)));
        result.setSkillId(Optional.fromNullable(IdConverter.convert(skillId, "skillId")));

        return result;
    }

    public static VoicemailTransferDestinationData convert(VoicemailTransferDestinationInfo value)
    {
        return getTransferDestinationData(value.getAgentId(), value.getSkillId());
    }

    public static VoicemailTransferDestinationData convert(VoicemailsTransferInfo value)
    {
        return getTransferDestinationData(value.getAgentId(), value.getSkillId());
    }

    private static VoicemailContactInfo convert(VoicemailContactData value)
    {
        VoicemailContactInfo result = null;
        if (value != null)
        {
            result = new VoicemailContactInfo();
            result.setFirstName(value.getFirstName());
            result.setLastName(value.getLastName());
            result.setMultiple(value.isMultiple());
        }

        return result;
    }
}
