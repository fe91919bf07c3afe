package com.syratec.svc.org.converter;

import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;

/** Turns the VCC interaction sessions of an agent into history items. */
public final class HistoryConverter {

    private HistoryConverter() {
    }

    public static SocialItem convert(InteractionSessionData session, Long orgId, String agentId) {
        if (session == null) {
            return null;
        }
        SocialItem item = new SocialItem();
        item.setId(session.getSessionId());
        item.setTenantId(orgId);
        item.setWorkedById(agentId);
        item.setStartTime(session.getStartTimestamp() == null ? 0L : session.getStartTimestamp());
        item.setDispositionId(session.getDispositionId());
        item.setTalkTime(session.getTalkTime() == null ? 0L : session.getTalkTime());
        item.setWrapTime(session.getAcwTime() == null ? 0L : session.getAcwTime());
        item.setComment(session.getComments());
        item.setContactId(IdConverter.convert(session.getContactId()));
        item.setFrom(session.getAni());
        item.setTo(session.getDnis());
        return item;
    }
}
