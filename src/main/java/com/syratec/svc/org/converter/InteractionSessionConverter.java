/*
 * Converts call interaction session records into InteractionSessionInfo objects and parses a
 * call-type filter string into numeric call type values. Every converted session is marked as the
 * CALL channel. The filter accepts numbers and call type constant names, mixed together and
 * separated by commas.
 */
package com.syratec.svc.org.converter;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.call.data.CallType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class InteractionSessionConverter {

    /**
     * data must not be null. The campaign id is optional, so an absent value is passed to
     * IdConverter as null.
     */
    public static InteractionSessionInfo convert(InteractionSessionData data) {
        final InteractionSessionInfo interactionSessionInfo = new InteractionSessionInfo();
        interactionSessionInfo.setSessionId(data.getSessionId());
        interactionSessionInfo.setCallType(data.getCallType());
        interactionSessionInfo.setCampaignId(IdConverter.convert(data.getCampaignId().orNull()));
        interactionSessionInfo.setChannelType(ChannelType.CALL);
        interactionSessionInfo.setComments(data.getComments());
        interactionSessionInfo.setContactId(IdConverter.convert(data.getContactId()));
        interactionSessionInfo.setDispositionId(IdConverter.convert(data.getDispositionId()));
        interactionSessionInfo.setDnis(data.getDnis());
        interactionSessionInfo.setAni(data.getAni());
        interactionSessionInfo.setReceipt(Converters.CALL_SESSION_RECEIPT.converToWeb(data.getReceipt()));
        interactionSessionInfo.setStartTimestamp(data.getStartTimestamp());
        interactionSessionInfo.setTalkTime(data.getTalkTime());
        interactionSessionInfo.setAcwTime(data.getAcwTime());
        return interactionSessionInfo;
    }

    /**
     * Returns null for a null or blank filter and a set of numeric call types otherwise. Each
     * comma-separated part is trimmed, tried as an integer, then as a CallType constant name. For
     * example, " 3 ,7,3" gives {3, 7}, because duplicates collapse in the set.
     */
    public static Set<Integer> getCallTypes(final String callTypesFilter) {
        if (StringUtils.isBlank(callTypesFilter)) {
            return null;
        }

        final Set<Integer> callTypes = new HashSet<>();
        final String[] filterValues = callTypesFilter.split(",");

        for (String value : filterValues) {
            value = value.trim();

            Integer callTypeIntValue = null;

            try {
                callTypeIntValue = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                // No parsing exceptions here (we'll investigate CallType constants)
            }

            // A part that is not a number must be an exact CallType constant name, or the call
            // fails with INVALID_PARAMETER_VALUE. An empty part such as the middle of "3,,7"
            // reaches this check and fails.
            if (callTypeIntValue == null) {
                try {
                    callTypeIntValue = CallType.valueOf(value).value();
                } catch (IllegalArgumentException e) {
                    throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown call type constant " + value);
                }
            }

            callTypes.add(callTypeIntValue);
        }

        // An empty set becomes null. For example, "," splits into no parts, because String.split
        // drops trailing empty strings.
        return callTypes.isEmpty() ? null : callTypes;
    }

    /**
     * values must not be null. Sessions are converted in iteration order.
     */
    public static Collection<InteractionSessionInfo> convert(Collection<InteractionSessionData> values) {
        final Collection<InteractionSessionInfo> infos = new ArrayList<>(values.size());
        for (InteractionSessionData value : values) {
            infos.add(convert(value));
        }
        return infos;
    }

}
