/*
 * Reacts to its single observed event id by invalidating the tenant's shared organization data
 * when the event was broadcast, and counts every observed event for server statistics. The counter
 * is static, so all instances share one count.
 */
package com.syratec.svc.agent.websocket;

import com.syratec.core.serverstat.IServerCounterAgent;
import com.syratec.core.serverstat.IServerStatCounter;
import com.syratec.core.serverstat.ServerStatCounter;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.websocket.IWebSocketBridgeEventObserver;
import com.syratec.svc.vcc.impl.OrgSharedDataAccessor;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

public class OrgDataUpdateEventObserver implements IWebSocketBridgeEventObserver, IServerCounterAgent {


    private static final Set<String> eventIds;
    private static final IServerStatCounter counter = new ServerStatCounter("event.resource-invalidated");

    static {
        HashSet<String> events = new HashSet<>();
        events.add(Long.toString(57L));
        eventIds = Collections.unmodifiableSet(events);
    }

    @Resource
    OrgSharedDataAccessor orgSharedDataAccessor;


    @Override
    public void onEventSent(EventContext context, Object eventData) {

        if (context.isBroadCast()) {
            orgSharedDataAccessor.invalidate(context.getTenantId());
        }
        // The counter advances for every observed event, whether or not it was a broadcast.
        counter.increment();
    }

    @Override
    public Set<String> getObservedEventIds() {
        return eventIds;
    }

    @Override
    public boolean async() {
        return false;
    }

    @Override
    public IServerStatCounter getCounter() {
        // Hands back a copy of the current counts and then zeroes the shared counter, so each call
        // reports only events seen since the previous call.
        IServerStatCounter c = new ServerStatCounter(counter);
        counter.reset();
        return c;
    }
}
