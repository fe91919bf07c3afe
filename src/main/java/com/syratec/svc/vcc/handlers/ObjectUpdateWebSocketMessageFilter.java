/*
 * Decides whether a broadcast WebSocket message reaches a given session on the two paths in
 * WS_PATHS. Only event 57 with cause object type SKILL is filtered. It is delivered only when the
 * session's active skills, read from the "agent_active_skills" data store by token id, include one
 * of the message's cause object ids. Every other message passes.
 */
package com.syratec.svc.vcc.handlers;

import com.syratec.core.data.DataStoreManager;
import com.syratec.core.data.IDataStore;
import com.syratec.svc.base.interfaces.IWebSocketMessageFilter;
import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketSession;
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.org.info.ResourcesUpdateInfo;
import com.syratec.svc.vcc.agent.data.ActiveSkillsData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

public class ObjectUpdateWebSocketMessageFilter implements IWebSocketMessageFilter {

    @Resource(name = "dataStoreManager")
    private DataStoreManager dataStoreManager;

    /**
     * Looked up from dataStoreManager on first use and then reused for later calls.
     */
    private IDataStore agentActiveSkillsDataStore;

    private static final Set<String> WS_PATHS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("/appsvcs/ws", "/supsvcs/sws"))
    );

    @Override
    public boolean filterMessage(boolean broadcast, WebSocketSession wsSession, WebSocketMessage wsMsg) {
        // Returning true lets the message through, so non-broadcast messages and a null message
        // always pass.
        if (broadcast && wsMsg != null) {
            long eventId = Long.valueOf(wsMsg.getContext().getEventId());
            if (57L == eventId) {
                ResourcesUpdateInfo updateInfo = (ResourcesUpdateInfo) wsMsg.getPayLoad();
                if (updateInfo.getCauseObjectType() == ObjectType.SKILL) {
                    if (agentActiveSkillsDataStore == null) {
                        agentActiveSkillsDataStore = dataStoreManager.getDataStore("agent_active_skills");
                    }
                    ActiveSkillsData data = (ActiveSkillsData) agentActiveSkillsDataStore.get(wsSession.getTokenId());
                    // Skill ids are compared as strings, so skill 12 matches cause id "12". A
                    // session with no stored skills data gets no such message.
                    return data != null && data.getSkills().stream().anyMatch(id -> updateInfo.getCauseObjectIds().contains(String.valueOf(id)));
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public Set<String> wsPath() {
        return WS_PATHS;
    }
}
