package com.syratec.scc.server;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.interfaces.IUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

/**
 * Stand-in for the SCC server's operations on an agent's work on its social items: dispositions, transfers, chat
 * members, previews, monitoring and statistics (outside code, not part of this program). On the social tables: an item
 * disposed by the agent that works it gets the disposition (a VCC one marked unified in socialitems_ext) and is closed
 * when the disposition closes it; an item transferred by the agent that works it (or, in a supervisor's transfer of one
 * item or of several, by the agent named) is worked by the tenant's agent named, or waits unassigned in the tenant's group named
 * (scc_groups); a chat's members (socialitemsconference) are added and removed as asked, and a new owner, one of them,
 * takes the owner's place while the owner takes its place among the members; an item the agent rejects (a preview too)
 * is left unassigned unless another agent works it; an open preview chat the agent accepts is assigned to it, its
 * engage marks the preview engaged and adds the agent's question to the chat's data, and the customer's accept or
 * reject of the offer is its decision (a reject closes the chat); a customer's escalation to a live agent leaves the
 * chat waiting in its profile's group. A profile's group is read from profiles; the profiles named with an agent logged
 * in to their group (the tenant's active logins, through the SCC user service) are open for business (the profiles keep
 * no business hours). Kept in memory: the agents whose statistics flow is started; a supervisor's start and stop of
 * an item's monitoring are taken.
 */
public class SccInteractionsStandIn implements SccOperations {

    private static final Set<String> OPERATIONS = Set.of("setDisposition", "transferToAgent", "chatTransfer",
            "transferToGroup", "chatAddUsers", "chatRemoveUsers", "chatChangeUser", "clientChatEscalateToLiveAgent",
            "acceptPreviewInteraction", "reject", "rejectPreviewInteraction", "engagePreviewInteraction",
            "customerAcceptPreview", "customerRejectPreview", "startInteractionMonitoring", "stopInteractionMonitoring",
            "startStats", "stopStats", "getGroupByProfile", "getLoggedInAgentsByProfiles");

    /** The operations that name the agent before the item. */
    private static final Set<String> AGENT_FIRST = Set.of("rejectPreviewInteraction", "engagePreviewInteraction",
            "customerAcceptPreview", "customerRejectPreview");

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "sccUserServiceImpl")
    private IUserService userService;

    @Resource(name = "sccProfileQuery")
    private Query profileQuery;

    @Resource(name = "sccChatMessageQuery")
    private Query chatMessageQuery;

    @Resource(name = "sccDisposeItemQuery")
    private Query disposeQuery;

    @Resource(name = "sccUnifiedDispositionQuery")
    private Query unifiedDispositionQuery;

    @Resource(name = "sccItemToAgentQuery")
    private Query toAgentQuery;

    @Resource(name = "sccItemToGroupQuery")
    private Query toGroupQuery;

    @Resource(name = "sccAddChatMembersQuery")
    private Query addMembersQuery;

    @Resource(name = "sccRemoveChatMembersQuery")
    private Query removeMembersQuery;

    @Resource(name = "sccChangeChatOwnerQuery")
    private Query changeOwnerQuery;

    @Resource(name = "sccEscalateChatQuery")
    private Query escalateQuery;

    @Resource(name = "sccReleaseItemQuery")
    private Query releaseQuery;

    @Resource(name = "sccAcceptPreviewQuery")
    private Query acceptPreviewQuery;

    @Resource(name = "sccEngagePreviewQuery")
    private Query engageQuery;

    @Resource(name = "sccPreviewDecisionQuery")
    private Query decisionQuery;

    /** tenant/user: the agents whose statistics flow is started */
    private final Set<String> statistics = ConcurrentHashMap.newKeySet();

    @Override
    public boolean serves(String operation) {
        return OPERATIONS.contains(operation);
    }

    @Override
    public Object serve(String operation, Object[] args) {
        switch (operation) {
            case "getGroupByProfile":
                // the caller names the profile (as an item gives it: its VCC id, if it has one), then the tenant
                Map<String, Object> profile = params(args[1], "id", args[0]);
                profile.put("five9ProfileId", args[0]);
                return sqlDataEntity.singletonSelect(profileQuery, profile, row -> row.getLongObject("groupId"));
            case "getLoggedInAgentsByProfiles":
                return loggedInProfiles((Long) args[0], (String[]) args[1]);
            case "startInteractionMonitoring":
            case "stopInteractionMonitoring":
                return null;
            default:
        }
        if (args[0] instanceof String) {
            // a supervisor's transfer, by its id: of the item named (then the body) or of the body's items
            transferAll(args[args.length - 1], args.length == 3 ? (String) args[1] : null);
            return null;
        }
        MessageHeader header = (MessageHeader) args[0];
        String agent = header.getSccTenantId() + "/" + header.getSccUserId();
        if ("startStats".equals(operation)) {
            statistics.add(agent);
            return null;
        }
        if ("stopStats".equals(operation)) {
            if (!statistics.remove(agent)) {
                throw new F9RuntimeException(6L, "The statistics flow of the agent " + header.getSccUserId() + " is not started");
            }
            return null;
        }
        String id = (String) args[AGENT_FIRST.contains(operation) ? 2 : 1];
        Map<String, Object> params = params(header.getSccTenantId(), "interactionId", id);
        params.put("userId", header.getSccUserId());
        switch (operation) {
            case "setDisposition":
                dispose(params, (String) args[2], (Boolean) args[3], (DispositionBody) args[4]);
                break;
            case "transferToAgent":
            case "chatTransfer":
                transfer(toAgentQuery, params, "toUserId", args[2]);
                break;
            case "transferToGroup":
                transfer(toGroupQuery, params, "groupId", args[2]);
                break;
            case "chatAddUsers":
                params.put("userIds", args[5]);
                sqlDataEntity.insert(addMembersQuery, params);
                break;
            case "chatRemoveUsers":
                params.put("userIds", args[5]);
                sqlDataEntity.delete(removeMembersQuery, params);
                break;
            case "chatChangeUser":
                params.put("toUserId", args[2]);
                change(changeOwnerQuery, params, "The user " + args[2] + " is not a member of the agent's chat " + id);
                break;
            case "clientChatEscalateToLiveAgent":
                change(escalateQuery, params, "The chat " + id + " is not open");
                addMessage(params, header, (String) args[2]);
                break;
            case "acceptPreviewInteraction":
                change(acceptPreviewQuery, params, "The preview " + id + " is not open to the agent");
                break;
            case "reject":
            case "rejectPreviewInteraction":
                change(releaseQuery, params, "The interaction " + id + " is not open to the agent");
                break;
            case "engagePreviewInteraction":
                EngageBody engage = (EngageBody) args[3];
                params.put("engaged", engage.getYes() ? 1 : 0);
                change(engageQuery, params, "The preview " + id + " is not worked by the agent");
                addMessage(params, header, engage.getYes() ? engage.getQuestion() : null);
                break;
            default:
                // the customer's decision on the agent's offer
                ChatRequestBody customer = "customerAcceptPreview".equals(operation) ? (ChatRequestBody) args[3] : null;
                params.put("close", customer == null ? 1 : 0);
                params.put("name", customer == null ? null : customer.getName());
                params.put("email", customer == null ? null : customer.getEmail());
                change(decisionQuery, params, "The chat " + id + " has no offer of an agent");
        }
        return null;
    }

    /** The item worked by the agent gets the disposition, and is closed if the disposition closes it. */
    private void dispose(Map<String, Object> params, String dispositionId, boolean sccDisposition, DispositionBody body) {
        params.put("dispositionId", dispositionId);
        params.put("close", Boolean.parseBoolean(body.getIsClose()) ? 1 : 0);
        change(disposeQuery, params, "The interaction " + params.get("interactionId") + " is not worked by the agent");
        if (!sccDisposition) {
            sqlDataEntity.insert(unifiedDispositionQuery, params);
        }
    }

    /** The item worked by the agent goes to the tenant's agent or group named. */
    private void transfer(Query query, Map<String, Object> params, String to, Object toId) {
        params.put(to, toId);
        change(query, params, "The interaction " + params.get("interactionId") + " cannot go from the agent "
                + params.get("userId") + " to the " + (to.equals("groupId") ? "group " : "agent ") + toId);
    }

    /**
     * A supervisor's transfer of an agent's item named, or of the body's items when none is named (its session names the
     * tenant); those not transferred are refused.
     */
    private void transferAll(Object body, String interactionId) {
        Map<String, Object> params = params(SessionHolder.getSession().getUser().getSccTenantId(), "interactionId", null);
        Query query;
        String to;
        Collection<String> ids;
        if (body instanceof SupervisorTransferToAgentBody toAgent) {
            query = toAgentQuery;
            to = toAgent.getToUserId();
            params.put("userId", toAgent.getFromUserId());
            params.put("toUserId", to);
            ids = toAgent.getInteractions();
        } else {
            SupervisorTransferToGroupBody toGroup = (SupervisorTransferToGroupBody) body;
            query = toGroupQuery;
            to = toGroup.getToGroupId();
            params.put("userId", toGroup.getFromUserId());
            params.put("groupId", to);
            ids = toGroup.getInteractions();
        }
        List<String> refused = new ArrayList<>();
        for (String id : interactionId != null ? List.of(interactionId) : ids) {
            params.put("interactionId", id);
            if (sqlDataEntity.update(query, params).getUpdatedCount() == 0) {
                refused.add(id);
            }
        }
        if (!refused.isEmpty()) {
            throw new F9RuntimeException(6L, "The interactions " + refused + " cannot go from the agent " + params.get("userId") + " to " + to);
        }
    }

    /** The profiles named (each once) whose group has an agent logged in; the profiles keep no business hours. */
    private ArrayList<LoggedInProfileAgent> loggedInProfiles(Long tenantId, String[] names) {
        ArrayList<LoggedInProfileAgent> profiles = new ArrayList<>();
        for (String name : new LinkedHashSet<>(Arrays.asList(names))) {
            Profile profile = SccMessageServiceStandIn.profile(sqlDataEntity, profileQuery, tenantId, "name", name);
            if (profile != null && userService.getLoggedInAgentsByGroupId(tenantId, profile.getGroupId())) {
                LoggedInProfileAgent open = new LoggedInProfileAgent();
                open.setProfileId(profile.getId());
                open.setProfileName(profile.getName());
                open.setAgentLoggedIn(true);
                open.setOpenForBusiness(true);
                profiles.add(open);
            }
        }
        return profiles;
    }

    /** A message of the caller added to the open chat's data. */
    private void addMessage(Map<String, Object> params, MessageHeader header, String content) {
        if (content != null) {
            params.put("message", SccMessageServiceStandIn.newChatMessage(header.getVccUserId(), content, params.get("now")).toString());
            sqlDataEntity.insert(chatMessageQuery, params);
        }
    }

    /** Runs the change, refused with the message when no item takes it. */
    private void change(Query query, Map<String, Object> params, String refusal) {
        if (sqlDataEntity.update(query, params).getUpdatedCount() == 0) {
            throw new F9RuntimeException(6L, refusal);
        }
    }

    /** The parameters naming the tenant's rows by one more column, at the time of the call. */
    private static Map<String, Object> params(Object tenantId, String column, Object value) {
        Map<String, Object> params = SccMessageServiceStandIn.byTenant(tenantId, column, value);
        params.put("now", System.currentTimeMillis() / 1000L);
        return params;
    }
}
