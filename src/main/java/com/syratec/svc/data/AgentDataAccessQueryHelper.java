/*
 * Answers yes/no questions about agents, supervisors and groups, plus role-id lookups, by running
 * named queries injected by bean name. Each public method logs its call and hands a private
 * connection-level worker to the inherited doDbOperation, along with an entity type, a read
 * preference and a supplier for the error message. Each worker fills a map of named parameters,
 * runs its query through sqlDataEntity with a row processor, and returns what the processor
 * collected. isAgentActive first resolves the agent role id through getRoleId, so it runs two
 * separate database operations. isSupervisorAllowedToMonitorAgent combines the supervisor's two
 * view permissions with the two group-membership checks.
 */
package com.syratec.svc.data;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.data.CheckResultProcessor;
import com.syratec.svc.common.data.QueryHelperBase;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

public class AgentDataAccessQueryHelper extends QueryHelperBase {

    private static final ILogger LOG = Log4jLogger.build(AgentDataAccessQueryHelper.class);

    /**
     * Keys of the parameter maps the workers send with their queries. Renaming one changes which
     * named parameter the query receives.
     */
    static final String PARAM_ROLE_NAME = "roleName";
    static final String PARAM_AGENT_ROLE_ID = "agentRoleId";
    static final String PARAM_SUPERVISOR_USER_ID = "supervisorUserId";
    static final String PARAM_AGENT_USER_ID = "agentUserId";
    static final String PARAM_USER_ID = "userId";
    static final String PARAM_GROUP_ID = "groupId";

    /**
     * Column names read by the row processors at the bottom of the class.
     */
    static final String COLUMN_ROLE_ID = "id";
    static final String COLUMN_IS_ACTIVE = "is_active";
    static final String COLUMN_IS_AGENT = "is_agent";

    /**
     * Each query is resolved by its bean name, so the context must define a Query under exactly
     * that name.
     */
    @Resource(name = "getRoleIdQuery")
    private Query getRoleIdQuery;

    @Resource(name = "isAgentActiveQuery")
    private Query isAgentActiveQuery;

    @Resource(name = "isAgentInSupervisorAgentGroupsQuery")
    private Query isAgentInSupervisorAgentGroupsQuery;

    @Resource(name = "isAgentInSupervisorSkillGroupsQuery")
    private Query isAgentInSupervisorSkillGroupsQuery;

    @Resource(name = "isUserInGroupQuery")
    private Query isUserInGroupQuery;

    /**
     * Reads from the replica entity with SECONDARY_PREFERRED, so a recently added role may not be
     * visible yet. The message lambda is a supplier, so the string is only formatted when
     * doDbOperation asks for it.
     */
    public long getRoleId(String roleName) {
        LOG.debug("getRoleId(roleName='<>')", roleName);
        return LOG.debugExit("getRoleId returns '<>'",
                this.<Long>doDbOperation(EntityType.VCC_MAIN_CUST_REPLICA, ReadPreference.SECONDARY_PREFERRED, false,
                        conn -> getRoleId(conn, roleName), QueryHelperBase::empty,
                        () -> String.format("Error while getting role identifier (Role Name: %s)", roleName)));
    }

    public boolean isAgentActive(final long agentUserId) {
        LOG.debug("isAgentActive(agentUserId='<>')", agentUserId);
        // The role id comes from a separate replica read before the primary read below, so every
        // call costs two round trips.
        final long agentRoleId = getRoleId(UserRole.AGENT.getVccRole());
        return LOG.debugExit("isAgentActive returns '<>'",
                this.<Boolean>doDbOperation(
                        EntityType.CUSTOMER_DB, ReadPreference.PRIMARY, false,
                        conn -> isAgentActive(conn, agentUserId, agentRoleId), QueryHelperBase::empty,
                        () -> String.format("Error while checking if the user is an agent and if it has \"active\" flag set" +
                                        " (User ID: %d, Agent Role ID: %d)",
                                agentUserId, agentRoleId)));
    }

    /**
     * Shares isAgentInSupervisorGroups with isAgentInSupervisorSkillGroups; the two differ only in
     * the query they pass.
     */
    public boolean isAgentInSupervisorAgentGroups(final long supervisorUserId, final long agentUserId) {
        LOG.debug("isAgentInSupervisorAgentGroups(supervisorUserId='<>', agentUserId='<>')", supervisorUserId, agentUserId);
        return LOG.debugExit("isAgentInSupervisorAgentGroups returns '<>'",
                this.<Boolean>doDbOperation(
                        EntityType.CUSTOMER_DB, ReadPreference.PRIMARY, false,
                        conn -> isAgentInSupervisorGroups(conn, isAgentInSupervisorAgentGroupsQuery, supervisorUserId, agentUserId),
                        QueryHelperBase::empty,
                        () -> String.format("Error while checking if agent is in supervisor's agent groups" +
                                        " (Supervisor ID: %d, Agent ID: %d)",
                                supervisorUserId, agentUserId)));
    }

    public boolean isAgentInSupervisorSkillGroups(final long supervisorUserId, final long agentUserId) {
        LOG.debug("isAgentInSupervisorSkillGroups(supervisorUserId='<>', agentUserId='<>')", supervisorUserId, agentUserId);
        return LOG.debugExit("isAgentInSupervisorSkillGroups returns '<>'",
                this.<Boolean>doDbOperation(
                        EntityType.CUSTOMER_DB, ReadPreference.PRIMARY, false,
                        conn -> isAgentInSupervisorGroups(conn, isAgentInSupervisorSkillGroupsQuery, supervisorUserId, agentUserId),
                        QueryHelperBase::empty,
                        () -> String.format("Error while checking if agent is in supervisor's skill groups" +
                                        " (Supervisor ID: %d, Agent ID: %d)",
                                supervisorUserId, agentUserId)));
    }

    /**
     * Same shape as the supervisor checks, but it sends userId and groupId instead of the
     * supervisor/agent pair.
     */
    public boolean isUserInGroup(final long userId, final long groupId) {
        LOG.debug("isUserInGroup(userId='<>', groupId='<>')", userId, groupId);
        return LOG.debugExit("isUserInGroup returns '<>'",
                this.<Boolean>doDbOperation(
                        EntityType.CUSTOMER_DB, ReadPreference.PRIMARY, false,
                    conn -> isUserInGroupProc(conn, isUserInGroupQuery, userId, groupId), QueryHelperBase::empty,
                        () -> String.format("Error while checking if user is in group (User ID: %d, Group ID: %d)", userId, groupId)));
    }

    public boolean isSupervisorAllowedToMonitorAgent(UserPrincipal supervisorUser, long agentId) {
        LOG.debug("isSupervisorAllowedToMonitorAgent(supervisorUser='<>', agentId='<>')", supervisorUser, agentId);
        final long supervisorUserId = IdConverter.convert(supervisorUser.getId());
        final UserPermission userPermission = supervisorUser.getPermission();
        // Each flag comes from the supervisor's own permission set and selects one of the four
        // branches below.
        final boolean allAgentGroupsAllowed =
                UserPrincipal.hasPermission(userPermission, PermissionEnum.CAN_VIEW_AGENT_GROUPS_DATA);
        final boolean allSkillGroupsAllowed =
                UserPrincipal.hasPermission(userPermission, PermissionEnum.CAN_VIEW_SKILLS_DATA);
        // Holding both permissions grants access with no database query.
        if (allAgentGroupsAllowed && allSkillGroupsAllowed) {
            return LOG.debugExit("isSupervisorAllowedToMonitorAgent returns '<>'", true);
        } else if (!allAgentGroupsAllowed && allSkillGroupsAllowed) {
            return LOG.debugExit(
                    "isSupervisorAllowedToMonitorAgent returns '<>'",
                    isAgentInSupervisorAgentGroups(supervisorUserId, agentId));
        } else if (allAgentGroupsAllowed) {
            return LOG.debugExit(
                    "isSupervisorAllowedToMonitorAgent returns '<>'",
                    isAgentInSupervisorSkillGroups(supervisorUserId, agentId));
        } else {
            return LOG.debugExit(
                    "isSupervisorAllowedToMonitorAgent returns '<>'",
                    isAgentInSupervisorAgentGroups(supervisorUserId, agentId) && isAgentInSupervisorSkillGroups(supervisorUserId, agentId));
        }
    }

    /**
     * The processor keeps the id from the last row it sees. With no rows it stays null, and the
     * role is reported missing with code -1.
     */
    private long getRoleId(Connection conn, String roleName) {
        LOG.trace("getRoleId(conn='<>', roleName='<>')", conn, roleName);
        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ROLE_NAME, roleName);
        GetRoleIdResultProcessor processor = new GetRoleIdResultProcessor();
        sqlDataEntity.execute(conn, getRoleIdQuery, queryParameters, processor);
        Long roleId = processor.getResult();
        if (roleId == null) {
            throw new F9NoCauseException(-1L,
                    String.format("Role not found (Role Name: %s)", roleName));
        }
        return LOG.traceExit("getRoleId returns '<>'", roleId);
    }

    /**
     * With no matching row the processor keeps its default false, so an unknown user reads as not
     * active.
     */
    private boolean isAgentActive(Connection conn, long agentUserId, long agentRoleId) {
        LOG.trace("isAgentActive(conn='<>', agentUserId='<>', agentRoleId='<>')", conn, agentUserId, agentRoleId);
        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_AGENT_ROLE_ID, agentRoleId);
        queryParameters.put(PARAM_AGENT_USER_ID, agentUserId);
        IsAgentActiveResultProcessor processor = new IsAgentActiveResultProcessor();
        sqlDataEntity.execute(conn, isAgentActiveQuery, queryParameters, processor);
        return LOG.traceExit("isAgentActive returns '<>'", processor.getResult());
    }

    /**
     * The caller chooses the query. Both group queries receive the same two parameters,
     * supervisorUserId and agentUserId.
     */
    private boolean isAgentInSupervisorGroups(
            Connection conn, Query query, long supervisorUserId, long agentUserId) {
        LOG.trace("isAgentInSupervisorGroups(conn='<>', query='<>', supervisorUserId='<>', agentUserId='<>')", conn, query, supervisorUserId, agentUserId);
        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_SUPERVISOR_USER_ID, supervisorUserId);
        queryParameters.put(PARAM_AGENT_USER_ID, agentUserId);
        CheckResultProcessor processor = new CheckResultProcessor();
        sqlDataEntity.execute(conn, query, queryParameters, processor);
        return LOG.traceExit("isAgentInSupervisorGroups returns '<>'", processor.getResult());
    }

    /**
     * Same flow as isAgentInSupervisorGroups, with userId and groupId as the parameters.
     */
    private boolean isUserInGroupProc(Connection conn, Query query, long userId, long groupId) {
        LOG.trace("isUserInGroupProc(conn='<>', query='<>', userId='<>', groupId='<>')", conn, query, userId, groupId);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_USER_ID, userId);
        queryParameters.put(PARAM_GROUP_ID, groupId);

        CheckResultProcessor processor = new CheckResultProcessor();
        sqlDataEntity.execute(conn, query, queryParameters, processor);
        return LOG.traceExit("isUserInGroupProc returns '<>'", processor.getResult());
    }


    /**
     * Each processed row overwrites the flag, so with several rows only the last one counts.
     */
    private static class IsAgentActiveResultProcessor implements IRowProcessor {

        private boolean isAgentActive = false;

        @Override
        public void process(RowData data) {
            // Requires both columns to be true: an active user who lacks the agent flag, or an
            // agent who is not active, yields false.
            isAgentActive = data.getBoolean(COLUMN_IS_ACTIVE) && data.getBoolean(COLUMN_IS_AGENT);
        }

        public boolean getResult() {
            return isAgentActive;
        }

    }

    /**
     * Holds a boxed Long so that null can mean no row was returned; getRoleId relies on that to
     * report a missing role.
     */
    private static class GetRoleIdResultProcessor implements IRowProcessor {

        private Long roleId = null;

        @Override
        public void process(RowData data) {
            roleId = data.getLong(COLUMN_ROLE_ID);

        }

        public Long getResult() {
            return roleId;
        }

    }

}
