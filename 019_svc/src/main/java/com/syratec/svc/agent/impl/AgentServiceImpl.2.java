package com.syratec.svc.agent.impl;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.BaseChatBody;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.ClusterBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SentimentBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SpamBody;
import com.syratec.svc.scc.info.TopicIdBody;
import com.syratec.svc.scc.info.TransferToAgentBody;
import com.syratec.svc.scc.info.TransferToGroupBody;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.interfaces.IRedactionService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.ITopicService;
import com.syratec.svc.scc.interfaces.IUploadService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import javax.annotation.Resource;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.springframework.context.ApplicationContextAware;

@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {

    /************************************************************************
     * Private fields
     ************************************************************************/
    private static final ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

    private IUploadService uploadSCCService;

    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;

    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;

    @Resource(name = "sccUserServiceImpl")
    private IUserService userSCCService;

    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;

    private IProfileService profileSCCService;

    private ITopicService topicSCCService;

    @Resource(name = "agentListener")
    private IAgentListener agentListener;

    private IRedactionService redactionService;
    @Resource(name = "dispServiceImpl")
    private IDispositionService dispositionSCCService;
    @Override
    public void clientChatTerminate(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("clientChatTerminate(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId,
                body);

        messageSCCService.clientChatTerminate(messageSCCService.createAgentHeader(), body.getContent(),
                body.getContentType(), interactionId, fixChatParticipants(agentId, interactionId, body, true),
                body.getMessageId(), body.getOwnerId(), body.getDisplayName(), body.getProfileId());

        LOG.infoExit("clientChatTerminate returns", null);
    }

    private String[] fixChatParticipants(String interactionId, String agentId, BaseChatBody body, boolean checkUsers) {
        LOG.trace("fixChatParticipants(interactionId='<>', agentId='<>', body='<>', checkUsers='<>')", interactionId, agentId, body, checkUsers);

        Set<String> bodyUserIds;
        Set<String> usersSet;
        String[] userIds = body.getUserIds();
        if (userIds != null && userIds.length > 0) {
            // When size checking is requested, only the first 64 users are kept
            if (checkUsers && userIds.length > 64) {
                bodyUserIds = new HashSet<>(Arrays.asList(userIds).subList(0, 64));
                LOG.warn("Users in conference array exceeds max allowed size: count {}, interactionId {}",
                        userIds.length, interactionId);
            } else {
                bodyUserIds = new HashSet<>(Arrays.asList(userIds));
            }
            usersSet = new HashSet<>(bodyUserIds);
        } else {
            usersSet = new HashSet<>();
        }

        usersSet.add(agentId);
        usersSet.add(body.getOwnerId());

        return LOG.traceExit("fixChatParticipants returns '<>'", usersSet.toArray(new String[usersSet.size()]));
    }

    @Override
    public void chatTyping(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("chatTyping(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        messageSCCService.chatTyping(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(agentId, interactionId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName(), agentId);

        LOG.infoExit("chatTyping returns", null);
    }

    @Override
    public AgentChatMessageBody chatMessage(String agentId, String interactionId, AgentChatMessageBody body) {
        LOG.info("chatMessage(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        redactionService.redactChatMessage(interactionId, body);

        messageSCCService.chatMessage(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(agentId, interactionId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName(), body.getAttachments(), body.getPayload());
        return LOG.infoExit("chatMessage returns '<>'", body);
    }

    @Override
    public void chatAcknowledge(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("chatAcknowledge(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        messageSCCService.chatAcknowledge(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(agentId, interactionId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName());

        LOG.infoExit("chatAcknowledge returns", null);
    }

    @Override
    public void chatTerminate(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("chatTerminate(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatTerminate(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(agentId, interactionId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName(), body.getProfileId());

        LOG.infoExit("chatTerminate returns", null);
    }

    @Override
    public void chatTransfer(String agentId, String interactionId, TransferToAgentBody body) {
        LOG.info("chatTransfer(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatTransfer(messageSCCService.createAgentHeader(), interactionId, body.getAgentId());

        LOG.infoExit("chatTransfer returns", null);
    }

    @Override
    public void chatAddUsers(String agentId, String interactionId, AddChatUsersBody body) {
        LOG.info("chatAddUsers(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatAddUsers(messageSCCService.createAgentHeader(), interactionId,
                fixChatParticipants(agentId, interactionId, body, false), body.getMessageId(), body.getOwnerId(),
                body.getAddUserIds(), body.getAddUserNames(), body.getDisplayName(), body.getContent(),
                body.getContentType());

        LOG.infoExit("chatAddUsers returns", null);
    }

    @Override
    public void chatRemoveUsers(String agentId, String interactionId, RemoveChatUsersBody body) {
        LOG.info("chatRemoveUsers(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        messageSCCService.chatRemoveUsers(messageSCCService.createAgentHeader(), interactionId,
                fixChatParticipants(agentId, interactionId, body, false), body.getMessageId(), body.getOwnerId(),
                body.getRemoveUserIds(), body.getRemoveUserNames(), body.getDisplayName(), body.getContent(),
                body.getContentType());

        LOG.infoExit("chatRemoveUsers returns", null);
    }

    @Override
    public void chatChangeUser(String agentId, String interactionId, ChatOwnerBody body) {
        LOG.info("chatChangeUser(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatChangeUser(messageSCCService.createAgentHeader(), interactionId, body.getNewUserId(),
                body.getMessageId(), body.getOwnerId());
        LOG.infoExit("chatChangeUser returns", null);
    }

    @Override
    public void acceptInteraction(String orgId, String interactionId, AcceptBody accept) {
        LOG.info("acceptInteraction(orgId='<>', interactionId='<>', accept='<>')", orgId, interactionId, accept);

        // Throws error if the requesting agent can't retrieve the socialItem
        socialSCCService.checkExists(interactionId);

        UserPrincipal user = getUser();
        messageSCCService.lockSocialItem(new MessageHeader(user), interactionId, accept.getMediaType(),
                accept.getProfileId(), accept.getType());
        LOG.infoExit("acceptInteraction returns", null);
    }

    @Override
    public void rejectInteraction(String agentId, String interactionId) {
        LOG.info("rejectInteraction(agentId='<>', interactionId='<>')", agentId, interactionId);
        // Throws error if the requesting agent can't retrieve the socialItem
        socialSCCService.checkExists(interactionId);
        messageSCCService.reject(messageSCCService.createAgentHeader(), interactionId, 0);
        LOG.infoExit("rejectInteraction returns", null);
    }

    @Override
    public void rejectInteraction(String agentId, String interactionId, Integer reason) {
        LOG.info("rejectInteraction(agentId='<>', interactionId='<>', reason='<>')", agentId, interactionId, reason);
        // Throws error if the requesting agent can't retrieve the socialItem
        socialSCCService.checkExists(interactionId);
        messageSCCService.reject(messageSCCService.createAgentHeader(), interactionId, reason);
        LOG.infoExit("rejectInteraction returns", null);
    }

    @Override
    public void transferToGroup(String agentId, String interactionId, TransferToGroupBody body) {
        LOG.info("transferToGroup(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId, Integer.valueOf(body.getMediaType()));
        UserPrincipal user = getUser();
        switch (body.getMediaType()) {
            case "1000":
                // Only users with CAN_TRANSFER_CHATS_TO_SKILLS are allowed to perform chat
                // transfers to skills
                if (!user.hasPermission(PermissionEnum.CAN_TRANSFER_CHATS_TO_SKILLS)) {
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer chats to skills.");
                }
                break;
            case "2000":
                String interactionSkill = getInteractionSkillId(agentId, interactionId);

                // if the skill from the profile linked with the interaction does not match the
                // skill
                // in the request to transfer an email..
                if (!interactionSkill.equals(body.getGroupId())
                        // ..and the agent can't transfer emails to any skill..
                        && !user.hasPermission(PermissionEnum.CAN_TRANSFER_EMAILS_TO_SKILLS)) {
                    // then throw an exception
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer email to skills.");
                }
            default:
        }

        messageSCCService.transferToGroup(messageSCCService.createAgentHeader(), interactionId, body.getGroupId());
        LOG.infoExit("transferToGroup returns", null);
    }

    private String getInteractionSkillId(String agentId, String interactionId) {
        LOG.trace("getInteractionSkillId(agentId='<>', interactionId='<>')", agentId, interactionId);
        UserPrincipal user = getUser();
        Long skillId = null;
        SocialItem interaction = getSocialItem(agentId, interactionId);
        skillId = profileSCCService.getGroupByProfile(interaction.getProfileId(), user.getSccTenantId());
        return LOG.traceExit("getInteractionSkillId returns '<>'", skillId != null ? Long.toString(skillId) : "");
    }

    @Override
    public void transferToAgent(String agentId, String interactionId, TransferToAgentBody body) {
        LOG.info("transferToAgent(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId, Integer.valueOf(body.getMediaType()));
        UserPrincipal user = getUser();
        switch (body.getMediaType()) {
            case "1000":
                // Only users with CAN_TRANSFER_CHATS_TO_AGENTS are allowed to perform chat
                // transfers to agents
                if (!user.hasPermission(PermissionEnum.CAN_TRANSFER_CHATS_TO_AGENTS)) {
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer chats to agents.");
                }
                break;
            case "2000":
                // Only users with CAN_TRANSFER_EMAILS_TO_AGENTS are allowed to perform email
                // transfers to agents
                if (!user.hasPermission(PermissionEnum.CAN_TRANSFER_EMAILS_TO_AGENTS)) {
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer email to agents.");
                }
            default:
        }
        messageSCCService.transferToAgent(messageSCCService.createAgentHeader(), interactionId, body.getAgentId());

        LOG.infoExit("transferToAgent returns", null);
    }

    @Override
    public void saveAttribute(String agentId, String interactionId, AssignAttributeBody body) {
        LOG.info("saveAttribute(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.upsertAttributeValue(interactionId, body.getAttributeId(), body.getValueId());
        LOG.infoExit("saveAttribute returns", null);
    }

    @Override
    public Note saveNote(String agentId, String interactionId, NoteBody body) {
        LOG.info("saveNote(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        checkTextInteraction(interactionId);

        Note note = socialSCCService.addNote(getUser().getSccTenantId(), agentId, interactionId,
                body.getAuthorId(), body.getNote());
        agentListener.onInteractionNotesUpdated(interactionId);
        return LOG.infoExit("saveNote returns '<>'", note);
    }

    @Override
    public Long updateNote(String agentId, String interactionId, String noteId, NoteBody body) {
        LOG.info("updateNote(agentId='<>', interactionId='<>', noteId='<>', body='<>')", agentId, interactionId,
                noteId, body);
        checkTextInteraction(interactionId);

        Long modificationTime = socialSCCService.updateNote(getUser().getSccTenantId(), agentId, interactionId,
                body.getAuthorId(), noteId, body.getNote(), body.getModificationTime());
        agentListener.onInteractionNotesUpdated(interactionId);
        return LOG.infoExit("updateNote returns '<>'", modificationTime);
    }

    @Override
    public Collection<Note> getInteractionNotes(String agentId, String interactionId) {
        LOG.info("getInteractionNotes(agentId='<>', interactionId='<>')", agentId, interactionId);
        checkTextInteraction(interactionId);
        return LOG.infoExit("getInteractionNotes returns '<>'",
                socialSCCService.getNotes(getUser().getSccTenantId(), interactionId));
    }

    private void checkTextInteraction(String interactionId) {
        LOG.trace("checkTextInteraction(interactionId='<>')", interactionId);
        if (!getUser().isScc()) {
            throw new F9NoCauseException(1L, "Not text channels user.");
        }

        // Throws error if the requesting agent can't retrieve the interaction
        socialSCCService.checkExists(interactionId);
        LOG.traceExit("checkTextInteraction returns", null);
    }

    @Override
    public void setDisposition(String agentId, String interactionId, DispositionBody dispositionBody) {
        LOG.info("setDisposition(agentId='<>', interactionId='<>', dispositionBody='<>')", agentId, interactionId,
                dispositionBody);
        userSCCService.checkInteractionAssignment(interactionId);
        UserPrincipal user = getUser();
        boolean isSCCDisposition = dispositionSCCService.isSCCDispositionId(user.getSccTenantId(),
                IdConverter.convert(dispositionBody.getDispositionId()));
        messageSCCService.setDisposition(new MessageHeader(user), interactionId, dispositionBody.getDispositionId(),
                isSCCDisposition, dispositionBody);
        LOG.infoExit("setDisposition returns", null);
    }

    @Override
    public void setCluster(String agentId, String interactionId, ClusterBody body) {
        LOG.info("setCluster(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.updateCluster(interactionId, body.getClusterId());
        LOG.infoExit("setCluster returns", null);
    }

    @Override
    public void setSentiment(String agentId, String interactionId, SentimentBody body) {
        LOG.info("setSentiment(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.updateSentiment(interactionId, body.getSentiment());
        LOG.infoExit("setSentiment returns", null);
    }

    @Override
    public void setSpam(String agentId, String interactionId, SpamBody body) {
        LOG.info("setSpam(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.updateSpam(interactionId, body.getSpam());
        LOG.infoExit("setSpam returns", null);
    }

    @Override
    public void assignTopic(String agentId, String interactionId, AssignTopicBody body) {
        LOG.info("assignTopic(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        String topicId = body.getTopicId();
        topicSCCService.checkExists(topicId);
        socialSCCService.updateTopic(interactionId, topicId);
        LOG.infoExit("assignTopic returns", null);
    }

    @Override
    public TopicIdBody createAndAssignTopic(String agentId, String interactionId, CreateTopicBody body) {
        LOG.info("createAndAssignTopic(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        UserPrincipal user = getUser();
        String topicId = topicSCCService.insertTopic(user.getSccTenantId(), body.getTopicName());
        socialSCCService.updateTopic(interactionId, topicId);

        return LOG.infoExit("createAndAssignTopic returns '<>'", new TopicIdBody(topicId));
    }

    @Override
    public void editAssignedTopic(String agentId, String interactionId, String topicId, CreateTopicBody body) {
        LOG.info("editAssignedTopic(agentId='<>', interactionId='<>', topicId='<>', body='<>')", agentId,
                interactionId, topicId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        UserPrincipal user = getUser();
        topicSCCService.updateTopic(user.getSccTenantId(), topicId, body.getTopicName());
        messageSCCService.interactionDetailsUpdated(user.getSccTenantId(), interactionId);
        LOG.infoExit("editAssignedTopic returns", null);
    }

    @Override
    public InteractionIdInfo sendEmail(String agentId, SendEmailBody sendEmailBody) {
        LOG.info("sendEmail(agentId='<>', sendEmailBody='<>')", agentId, sendEmailBody);
        redactionService.redactOutboundEmail(sendEmailBody);
        return LOG.infoExit("sendEmail returns '<>'",
                messageSCCService.sendEmail(messageSCCService.createAgentHeader(), sendEmailBody));
    }

    @Override
    public InteractionIdInfo sendSMS(String agentId, SendSMSBody sendSMSBody) {
        LOG.info("sendSMS(agentId='<>', sendSMSBody='<>')", agentId, sendSMSBody);
        String phoneNumber = orgVCCService.convertPhoneNumberToE164(sendSMSBody.getNumber());
        return LOG.infoExit("sendSMS returns '<>'", messageSCCService.sendSMS(sendSMSBody, phoneNumber));
    }

    @Override
    public void sendSocial(String agentId, SendSocialBody sendSocialBody) {
        LOG.info("sendSocial(agentId='<>', sendSocialBody='<>')", agentId, sendSocialBody);
        messageSCCService.sendSocial(messageSCCService.createAgentHeader(), sendSocialBody);
        LOG.infoExit("sendSocial returns", null);
    }

    @Override
    public EmailAttachmentInfo uploadEmailAttachment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, Attachment entity) {
        LOG.info("uploadEmailAttachment(agentId='<>', entity='<>')", agentId, entity);
        UserPrincipal user = getUser();
        try {
            return LOG.infoExit("uploadEmailAttachment returns '<>'", uploadSCCService.uploadFile(user.getSccTenantId(),
                    user.getSccUserId(), entity));
        } catch (IOException e) {
            throw new F9Exception(-1L, e);
        }
    }

    public EmailAttachmentInfo verifyAttachment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.PATHPARAM) String attachmentId) {
        LOG.info("verifyAttachment(agentId='<>', attachmentId='<>')", agentId, attachmentId);
        UserPrincipal user = getUser();
        try {
            return LOG.infoExit("verifyAttachment returns '<>'", uploadSCCService.verifyFile(user.getSccTenantId(), attachmentId));
        } catch (IOException e) {
            throw new F9Exception(-1L, e);
        }
    }

}
