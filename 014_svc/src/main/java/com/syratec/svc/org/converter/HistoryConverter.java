package com.syratec.svc.org.converter;

import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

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

    // added for SupervisorServiceImpl (016): the sessions of one page of an agent's call history
    public static Collection<SocialItem> convert(CallHistoryData data, Long orgId, String agentId) {
        return data.getSessions() == null ? Collections.emptyList()
                : data.getSessions().stream().map(s -> convert(s, orgId, agentId)).collect(Collectors.toList());
    }
}
