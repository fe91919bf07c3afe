/*
 * Defines a fixed set of cache kinds as typed constants. Each one pairs an object type name and an
 * element class with two settings: whether an empty list is acceptable, and a feature flag that
 * switches the kind on or off per domain. Grouping lists bundle the constants by role, such as
 * which caches an update to users, skills, agent groups or speed dials touches. isEnabled asks an
 * IFeatureManager about the flag for one domain and reads the answer according to the flag's
 * polarity.
 */
package com.syratec.svc.cache;

import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfoExtended;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VccObjectsCacheType<T> {
    /**
     * The objectType names repeat across agent and supervisor constants, with "users" and "agents"
     * each used twice, so a name alone does not identify a constant; the class and flag tell them
     * apart.
     */
    public static final VccObjectsCacheType<UserInfo> AGENT_USERS = new VccObjectsCacheType<>("users", UserInfo.class, false, "deprecate-event-57-users", true);
    public static final VccObjectsCacheType<AgentInfo> AGENT_AGENTS = new VccObjectsCacheType<>("agents", AgentInfo.class, false, "deprecate-event-57-users", true);
    public static final VccObjectsCacheType<SpeedDialInfo> AGENT_SPEED_DIALS = new VccObjectsCacheType<>("speedDials", SpeedDialInfo.class, true, "freedom.event-85-speed-dials.kill", false);
    public static final VccObjectsCacheType<SupervisorUserInfoExtended> SUPER_USERS = new VccObjectsCacheType<>("users", SupervisorUserInfoExtended.class, false, "freedom.cache-agents-for-supervisors.kill", false);
    public static final VccObjectsCacheType<SupervisorAgentInfo> SUPER_AGENTS = new VccObjectsCacheType<>("agents", SupervisorAgentInfo.class, false, "freedom.cache-agents-for-supervisors.kill", false);
    public static final VccObjectsCacheType<SupervisorAgentGroupInfo> SUPER_AGENT_GROUPS = new VccObjectsCacheType<>("agentGroups", SupervisorAgentGroupInfo.class, true, "freedom.cache-agents-for-supervisors.kill", false);

    /**
     * These lists must come after the constants, because static fields initialise in textual order
     * and lists placed above them would capture null entries.
     */
    public static final List<VccObjectsCacheType<?>> AGENT_CACHES =
            Collections.unmodifiableList(Arrays.asList(AGENT_USERS, AGENT_AGENTS, AGENT_SPEED_DIALS));
    public static final List<VccObjectsCacheType<?>> SUPER_CACHES =
            Collections.unmodifiableList(Arrays.asList(SUPER_USERS, SUPER_AGENTS, SUPER_AGENT_GROUPS));
    public static final List<VccObjectsCacheType<?>> USER_UPDATE_AFFECTED_CACHES =
            Collections.unmodifiableList(Arrays.asList(AGENT_USERS, AGENT_AGENTS, SUPER_AGENTS, SUPER_USERS));
    public static final List<VccObjectsCacheType<?>> SKILLS_UPDATE_AFFECTED_CACHES =
            Collections.singletonList(SUPER_USERS);
    public static final List<VccObjectsCacheType<?>> AGENT_GROUPS_UPDATE_AFFECTED_CACHES =
            Collections.singletonList(SUPER_AGENT_GROUPS);
    public static final List<VccObjectsCacheType<?>> SPEED_DIAL_UPDATE_AFFECTED_CACHES =
            Collections.singletonList(AGENT_SPEED_DIALS);
    /**
     * Holds the same three constants as AGENT_CACHES, kept as a separate list.
     */
    public static final List<VccObjectsCacheType<?>> CACHES_REQUIRING_AGENT_SESSION =
            Collections.unmodifiableList(Arrays.asList(AGENT_USERS, AGENT_AGENTS, AGENT_SPEED_DIALS));


    private final String objectType;
    private final Class<T> classType;
    private final String flagName;
    private final boolean flagEnables;
    private final boolean emptyListAllowed;

    /**
     * Package-private, so only classes in this package can add kinds beyond the constants above.
     */
    VccObjectsCacheType(String objectType, Class<T> classType, boolean emptyListAllowed, String flagName, boolean flagEnables) {
        this.objectType = objectType;
        this.classType = classType;
        this.emptyListAllowed = emptyListAllowed;
        this.flagName = flagName;
        this.flagEnables = flagEnables;
    }

    public boolean isEnabled(long domainId, IFeatureManager featureManager) {
        Map<String, String> attributes = Collections.singletonMap("domainId", String.valueOf(domainId));
        // The query is scoped to one domain through a single "domainId" attribute, and flagEnables
        // is passed along as the third argument.
        boolean flagSet = featureManager.isEnabled(flagName, attributes, flagEnables);
        // A flag with flagEnables false works as a kill switch. For SUPER_AGENTS a false answer
        // gives false == false, so the cache is enabled, and a true answer disables it. For
        // AGENT_USERS only a true answer enables it.
        return flagEnables == flagSet;
    }

    public boolean isDisabled(long domainId, IFeatureManager featureManager) {
        return !isEnabled(domainId, featureManager);
    }

    public String getObjectType() {
        return objectType;
    }

    public Class<T> getClassType() {
        return classType;
    }

    public boolean isEmptyListAllowed() {
        return emptyListAllowed;
    }
}
