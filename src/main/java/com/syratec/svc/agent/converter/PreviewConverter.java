/*
 * Converts preview call data into the agent-facing PreviewInfo, one item or a whole collection,
 * handing contact, state, restriction and variable mapping to sibling converters. The shared
 * system clock is read only to work out how much preview time is left.
 */
package com.syratec.svc.agent.converter;

import com.syratec.core.app.Clock;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.vcc.call.data.PreviewData;

import java.util.ArrayList;
import java.util.Collection;

public final class PreviewConverter {
    /**
     * One process-wide clock, read each time a preview's remaining time is computed.
     */
    private static final Clock clock = Clock.systemClock();

    public static PreviewInfo convert(PreviewData data) {
        if (data == null) {
            return null;
        }

        PreviewInfo info = new PreviewInfo();
        info.setId(data.getCallInfo().getCallSessionId());
        info.setContact(ContactConverter.convert(data.getContact()));
        info.setCampaignId(String.valueOf(data.getCampaignId()));
        info.setState(PreviewStateConverter.convert(data.getState()));
        info.setRestrictions(DialingRestrictionConverter.convert(data.getRestrictions()));

        long timeout = data.getTimeout();
        info.setTimeout(timeout);
        // The timer's remaining time is used only when the timeout is positive and a timer is
        // present; otherwise the raw timeout is copied, so a timeout of 0 yields 0.
        info.setBeforeTimeoutTime(timeout > 0 && data.getPreviewTimer().isPresent() ? data.getPreviewTimer().get().left(clock) : timeout);
        info.setVariables(ConverterUtils.convertDataVariables(data.getCallInfo().getCallAttachedVariables()));
        return info;
    }

    public static Collection<PreviewInfo> convert(Collection<PreviewData> data) {
        if (data == null) {
            return null;
        }

        Collection<PreviewInfo> collection = new ArrayList<>(data.size());
        for (PreviewData preview : data) {
            // A null element converts to null, so the result keeps the input's size and order.
            collection.add(convert(preview));
        }
        return collection;
    }
}
