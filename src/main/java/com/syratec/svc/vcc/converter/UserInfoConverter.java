/*
 * Builds a UserInfo from an agent user value plus the roles the user is currently logged in with.
 * The logged-in flag, the primary role and the role list are all derived from those roles.
 * Identity and contact fields are copied directly from the value.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.interfaces.agent.AgentUserValue;
import com.syratec.svc.org.info.UserInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

/**
 * Converter of VCC user data to common user info
 */
public class UserInfoConverter {

    private UserInfoConverter() {
    }

    /**
     * The value must not be null. A null or empty loggedInRoles is treated as logged out.
     */
    public static UserInfo convert(@Nonnull AgentUserValue value, Collection<RoledId> loggedInRoles) {
        UserInfo data = new UserInfo();
        if (loggedInRoles != null && !loggedInRoles.isEmpty()) {
            List<String> roles = loggedInRoles.stream()
                    .map(RoledId::getRole)
                    .collect(Collectors.toList());


            // "Agent" takes priority as the primary role; otherwise the first role in iteration
            // order is used. For example, roles [Supervisor, Agent] give Agent, and [Supervisor,
            // Admin] give Supervisor.
            data.setRole(roles.contains("Agent") ? "Agent" : roles.get(0));
            data.setLoggedInRoles(roles);
            data.setLoggedIn(true);
        } else {
            // A logged-out user gets no role set and an empty role list rather than a null one.
            data.setLoggedIn(false);
            data.setLoggedInRoles(Collections.emptyList());
        }
        // The numeric id is turned into a string with String.valueOf.
        data.setId(String.valueOf(value.getId()));
        data.setName(value.getName());
        data.setActive(value.isActive());
        data.setExtension(value.getExtension());
        data.setFullName(value.getFullName());
        data.setTimeZoneId(value.getTimeZoneID());
        data.setEmail(value.getEmail());
        data.setUcId(value.getUnifiedId());
        data.setUcPhoneNumber(value.getPhoneNumber());
        return data;
    }
}
