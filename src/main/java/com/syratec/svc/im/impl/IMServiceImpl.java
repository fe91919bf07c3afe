/*
 * Serves instant messaging for the session user: it reads paged message history and validates
 * outgoing messages before passing them to messageSCCService. getMessages chooses a
 * single-conversation or all-conversations history query and records the main database status as
 * connected or disconnected depending on whether the query succeeds. sendMessage parses the JSON
 * body, checks the sender, tenant and user ids against the session, and runs a permission check
 * chosen by msgType. It then stamps the real sender id and a persisted flag into the payload and
 * forwards the body. init must run after injection, because the supervisor role and the
 * permissions checker it sets drive most of these checks.
 */
package com.syratec.svc.im.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.db.data.SourceType;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.im.interfaces.IIMChecker;
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IInternalMessagingService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Implementation of the {@link IIMService} service
 *
 */
public class IMServiceImpl implements IIMService, ApplicationContextAware {

    /**
     * Shared by the whole class and also handed to bean creation in init.
     */
    private static final ILogger LOG = Log4jLogger.build(IMServiceImpl.class);

    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    @Resource(name = "sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;

    @Resource(name = "internalMessagingService")
    private IInternalMessagingService internalMessagingService;

    /**
     * Only the exact value "SUP" turns on supervisorRole.
     */
    @Resource(name = "clusterRole")
    private String clusterRole;

    /**
     * Built in init from the bean named imPermissionsChecker and consulted only for the
     * broadcastAgentGroups and broadcastSkills message types.
     */
    private IIMChecker permissionsChecker;

    /**
     * When true, broadcast and add-user or start-chat requests skip their permission checks, and
     * terminating a help request is allowed only in this case.
     */
    private boolean supervisorRole;

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @PostConstruct
    void init() {
        // Comparing from the literal keeps a null clusterRole from throwing and leaves
        // supervisorRole false.
        supervisorRole = "SUP".equals(clusterRole);
        permissionsChecker = (IIMChecker) SpringBeansHelper.safeCreateBean(applicationContext, "imPermissionsChecker", LOG);
    }

    @Override
    public Collection<ExchangeMessage> getMessages(final String agentId,
                                                   final String conversationId,
                                                   final Integer pageSize, final Long creationTime) {
        // History is looked up by the session user's org and id.
        UserPrincipal user = SessionHolder.getSession().getUser();

        Collection<ExchangeMessage> messages;
        try {
            Integer thePageSize = pageSize;
            Long msgCreationTime = creationTime;
            // A null creationTime means now, so the query starts from the newest messages.
            if (creationTime == null) {
                msgCreationTime = System.currentTimeMillis();
            }
            // A null pageSize falls back to 50; for example, (null, null) queries 50 messages
            // created before the current time.
            if (pageSize == null) {
                thePageSize = 50;
            }

            // A non-empty conversationId reads one conversation; null or "" reads across all of
            // the user's conversations.
            if ((conversationId != null) && (conversationId.length() > 0)) {
                messages = messageSCCService.historicalExchangeMessagesConversation(user.getOrgId(),
                        user.getId(), conversationId, thePageSize, msgCreationTime);
            } else {
                messages = messageSCCService.historicalExchangeMessagesConversations(user.getOrgId(),
                        user.getId(), thePageSize, msgCreationTime);
            }
            // A successful query marks the main source as connected again.
            serverStatusService.setSCCMySQLConnected(-1L, true, SourceType.SCC_MAIN);
        } catch (Exception e) {
            LOG.error("can't get im history {}", new Object[] {e.getMessage(), e});
            // Any failure returns an empty list instead of propagating the error, marks the source
            // disconnected and publishes the channel status so that listeners see the change.
            messages = new ArrayList<>();
            serverStatusService.setSCCMySQLConnected(-1L, false, SourceType.SCC_MAIN);
            sccBridgePublisher.sendChannelStatus();
        }
        return messages;
    }

    @Override
    public void sendMessage(final String agentId, final ExchangeMessageBody messageBody) {
        // The session user supplies the authenticated id and the header fields, whatever the body
        // claims.
        UserPrincipal user = SessionHolder.getSession().getUser();

        //check if IM is allowed
        try {
            // The body must hold "context" and "payLoad" objects; getJSONObject throws
            // JSONException when either is missing, and the catch below turns that into error code
            // 4.
            JSONObject bodyPart = new JSONObject(messageBody.getJsonString());
            JSONObject context = bodyPart.getJSONObject("context");
            JSONObject payLoad = bodyPart.getJSONObject("payLoad");
            // A missing msgType reads as 0, which reaches the default branch and is rejected with
            // code 11.
            int messageType = context.optInt("msgType", 0);
            Long orgId = context.optLong("tenantId");
            // optString yields "" when the key is absent; an empty userId skips the user check in
            // checkIdentity but must still match senderId.
            String userId = context.optString("userId");
            String guuid = payLoad.optString("guuid", "");
            String type = payLoad.optString("type", "");
            String senderId = payLoad.optString("senderId");
            // senderId must match the userId given in the context
            if (!userId.equalsIgnoreCase(senderId)) {
                throw new F9NoCauseException(1L, "Invalid senderId!");
            }
            // after check set real senderId
            payLoad.put("senderId", user.getId());
            checkIdentity(orgId, userId);
            // Stays false except for 37002, where addUserOrStartChat stores the conversation data
            // before forwarding.
            boolean persisted = false;
            switch (messageType) {
                case 37000:
                    // For 37000 the payload "type" string picks the check; see imSecurityCheck.
                    imSecurityCheck(guuid, type, payLoad);
                    break;
                case 37002:
                    //addUser and START_CHAT event
                    addUserOrStartChat(guuid, messageBody);
                    persisted = true;
                    break;
                case 37003:
                    // Only the first entry of removed_users is checked; a missing or empty array
                    // throws here and ends up as the parse error below.
                    Long removeUserId = payLoad.getJSONArray("removed_users").getLong(0);
                    removeUserSecurityCheck(removeUserId, guuid);
                    break;
                case 37004:
                    endChatSecurityCheck(guuid);
                    break;
                // No permission check runs for this type; the message is forwarded as is.
                case 37005:
                    //request help
                    break;
                case 37007:
                    terminateHelpRequestSecurityCheck(guuid);
                    break;
                default:
                    throw new F9NoCauseException(11L,
                            "Invalid msgType! (37000, 37002, 37003, 37004, 37005, 37007)");
            }
            // Written into the payload so that receivers can tell whether this service stored the
            // message.
            payLoad.put("persisted", persisted);
            // The session org id fills both org positions, and the caller's agentId fills both
            // agent positions.
            MessageHeader header = new MessageHeader(user.getOrgId(), agentId, user.getUsername(),
                    user.getOrgId(), agentId);
            // The parsed object is forwarded with its edits (senderId, persisted); the original
            // JSON string is not re-read.
            JSONObject body = bodyPart;
            messageSCCService.sendMessage(header, messageBody.getExchangeName(), body);
        } catch (JSONException | NullPointerException | IndexOutOfBoundsException e) {
            LOG.catching(e);
            throw new F9NoCauseException(4L, "Unable to parse message.");
        }
    }

    /**
     * Non-supervisors need CAN_CREATE_CHAT. After that, a blank or unknown guuid creates the
     * conversation, and an existing one can be extended only by its owner. Supervisors skip the
     * permission test but still need ownership to add users to an existing conversation.
     */
    private void addUserOrStartChat(String guuid, ExchangeMessageBody messageBody) {
        if (!supervisorRole && !(SessionHolder.getSession().getUser().hasPermission(PermissionEnum.CAN_CREATE_CHAT))) {
            throw new F9NoCauseException(1L,
                    "User not authorized to start IM conversations or add users to this conversation.");
        }

        // isEmpty short-circuits, so a blank guuid never triggers an existence lookup.
        if (StringUtils.isEmpty(guuid) || !(internalMessagingService.checkConversationExists(guuid))) {
            //Conversation doesn't exist yet
            internalMessagingService.addUserOrStartChatData(messageBody);
            LOG.info("Completed conversation creation. guuid={}", new Object[] {guuid});
        } else if (internalMessagingService.checkConversationOwnership(guuid)) {
            //User is owner of conversation, so they can add more agents
            internalMessagingService.addUserOrStartChatData(messageBody);
            LOG.info("Completed adding agent. guuid={}", new Object[] {guuid});
        } else {
            //User isn't supervisor, can't start conversations and isn't conversation creator
            throw new F9NoCauseException(1L,
                    "User not authorized to start IM conversations " + "or add users to this conversation.");
        }
    }

    /**
     * Any other type, including the "" default used for a missing type, is rejected with code 11.
     */
    private void imSecurityCheck(String guuid, String type, JSONObject payLoad) {

        switch (type) {
            case "broadcast":
                broadcastSecurityCheck();
                break;
            case "im":
                sendMessageSecurityCheck(guuid);
                break;
            case "broadcastAgentGroups":
                permissionsChecker.broadcastAgentGroupsSecurityCheck(getRecipients(payLoad));
                break;
            case "broadcastSkills":
                permissionsChecker.broadcastSkillsSecurityCheck(getRecipients(payLoad));
                break;
            default:
                throw new F9NoCauseException(11L,
                        "Invalid type! (broadcast, im)");
        }

    }

    /**
     * Reads "users" when that key exists and otherwise "recipients"; a missing or non-array value
     * gives an empty collection. For example, {"users":["5","7"]} gives the IdConverter values of
     * "5" and "7". If "users" exists but is not an array, "recipients" is not consulted.
     */
    private static Collection<Long> getRecipients(JSONObject payLoad) {
        JSONArray recipients = payLoad.optJSONArray(payLoad.has("users") ? "users" : "recipients");
        Collection<Long> res = new ArrayList<>();
        if (recipients != null) {
            for (int i = 0; i < recipients.length(); i++) {
                res.add(IdConverter.convert(recipients.getString(i)));
            }
        }
        return res;
    }

    /**
     * Supervisors are always allowed; everyone else needs CAN_SEND_MESSAGES.
     */
    private void broadcastSecurityCheck() {
        if (supervisorRole) {
            return;
        }
        if (!SessionHolder.getSession().getUser().hasPermission(PermissionEnum.CAN_SEND_MESSAGES)) {
            throw new F9NoCauseException(1L,
                    "User not authorized to send Broadcast Messages.");
        }
    }

    /**
     * A user who is either a member or the owner may send; the message is rejected only when both
     * checks fail.
     */
    private void sendMessageSecurityCheck(String guid) {
        if (!internalMessagingService.checkConversationMembership(guid)
                && !internalMessagingService.checkConversationOwnership(guid)) {
            throw new F9NoCauseException(1L,
                    "User not authorized to send Instant Messages.");
        }
    }

    /**
     * Only the conversation owner may end it.
     */
    private void endChatSecurityCheck(String guid) {
        if (!internalMessagingService.checkConversationOwnership(guid)) {
            throw new F9NoCauseException(1L,
                    "User not authorized to end this conversation.");
        }
    }

    private void terminateHelpRequestSecurityCheck(String guid) {
        //only supervisors can terminate help request and only for conversations that they are a member of
        if (!supervisorRole || !internalMessagingService.checkHelpRequestMembership(guid)) {
            throw new F9NoCauseException(1L,
                    "User not authorized to terminate help request.");
        }
    }

    /**
     * Users may always remove themselves; removing anyone else requires ownership. The session id
     * is converted so that it can be compared with the Long taken from the payload.
     */
    private void removeUserSecurityCheck(Long removeUserId, String guid) {
        if (!IdConverter.convert(SessionHolder.getSession().getUser().getId()).equals(removeUserId)
                && !internalMessagingService.checkConversationOwnership(guid)) {
            throw new F9NoCauseException(1L,
                    "User not authorized to remove other users from this conversation.");
        }
    }

    /**
     * A null tenant id skips the org check and an empty user id skips the user check; user ids are
     * compared ignoring case.
     */
    private void checkIdentity(Long suspectOrgId, String suspectUserId) {
        // reject tenant or user ids that don't belong to the session user
        UserPrincipal user = SessionHolder.getSession().getUser();
        Long orgId = user.getOrgId();
        String userId = user.getId();

        if (suspectOrgId != null && !orgId.equals(suspectOrgId)) {
            throw new F9NoCauseException(1L, "Invalid tenantId!");
        }

        if (!StringUtils.isEmpty(suspectUserId) && !userId.equalsIgnoreCase(suspectUserId)) {
            throw new F9NoCauseException(1L, "Invalid userId!");
        }
    }

    @Override
    public void sendMessageWithId(final String agentId, final String messageId,
                                  final ExchangeMessageBody messageBody) {
        // Goes through sendMessage, so the same validation, dispatch and forwarding apply.
        sendMessage(agentId, messageBody);
    }
}
