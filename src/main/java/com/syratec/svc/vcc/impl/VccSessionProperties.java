/*
 * Builds the property maps sent when an agent or a supervisor opens a VCC session. Both public
 * builders start from a shared map of client address, login, station and flag entries taken from
 * the station data and the current session. Each then adds a software name, a version string whose
 * parts are joined by @, and an application type id. Optional entries are added only when set, so
 * a receiver sees them as absent rather than false or empty.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.AgentCommonVersion;
import com.syratec.cc.AgentVersion;
import com.syratec.cc.ClientCommonVersion;
import com.syratec.cc.SupervisorVersion;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.lifecycle.AppUtil;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class VccSessionProperties {
    private VccSessionProperties() {
    }

    public static Map<String, Object> getAgentSessionProperties(StationData station, boolean forced, boolean reconnect,
        AgentApplicationType appType) {
        Map<String, Object> props = getUserProperties(station, forced, reconnect);

        props.put("softwareName", "agent");
        props.put("softwareVersion",
            AgentVersion.getVersion() + "@" + ClientCommonVersion.getVersion() + "@" + AgentCommonVersion.getVersion());
        // A null appType falls back to AGENT_3PARTY_PLUS.
        props.put("agentApplicationType", appType != null ? appType.getId() : AgentApplicationType.AGENT_3PARTY_PLUS.getId());
        return props;
    }

    public static Map<String, Object> getSupervisorProperties(StationData station, boolean forced, boolean reconnect, boolean isSupervisorOnPrimary) {
        Map<String, Object> props = getUserProperties(station, forced, reconnect);

        props.put("softwareName", "domainSupervisor");
        props.put("softwareVersion", SupervisorVersion.getVersion() + "@" + ClientCommonVersion.getVersion());
        // Uses the AgentApplicationType from the inf package, not the one imported for agents.
        props.put("agentApplicationType", com.syratec.inf.interfaces.AgentApplicationType.SVISOR_PLUS.getId());

        // The primary host flag is added only when requested; otherwise the key is absent.
        if (isSupervisorOnPrimary) {
            props.put("usePrimaryMSWHost", Boolean.TRUE);
        }

        return props;
    }

    private static Map<String, Object> getUserProperties(StationData station, boolean forced, boolean reconnect) {
        Map<String, Object> props = new HashMap<>();

        // Requires a current session in SessionHolder and a logged-in user, and the station and
        // its type must be non-null.
        props.put("clientIP", getClientIp());
        props.put("username", SessionUtils.getUser().getLogin());
        props.put("stationType", station.getStationType().getVccName());
        // force is always present as a boolean, unlike reconnect, which is added only when true.
        props.put("force", forced);

        if (!StringUtils.isEmpty(station.getStationId())) {
            props.put("station", station.getStationId());
        }

        Session session = SessionHolder.getSession();
        // If present, the attribute must be a Long for this cast to succeed; if absent, no
        // superUserID entry is added.
        Long superUserId = (Long) session.getAttribute("superUserID");
        if (superUserId != null) {
            props.put("superUserID", superUserId);
        }

        if (reconnect) {
            props.put("reconnect", true);
        }
        return props;
    }

    private static InetAddress getClientIp() {
        String clientIp = (String) SessionHolder.getSession().getAttribute(LoggerContextInjector.Fields.IP_ADDRESS.name);
        try {
            // A missing or empty IP attribute, or one that InetAddress cannot resolve, falls back
            // to the local host address.
            return (clientIp == null || clientIp.isEmpty() ? AppUtil.getLocalHostAddress() : InetAddress.getByName(clientIp));
        } catch (UnknownHostException e) {
            return AppUtil.getLocalHostAddress();
        }
    }
}
