/*
 * Stores and serves one e-mail draft per interaction, tenant and user in a SQL table, always keyed
 * by the session user's SCC tenant and user ids rather than by the agentId argument. Reads map one
 * row into EmailDraftData and turn the stored upload ids into attachment metadata through the
 * upload service. Writes check that the interaction is e-mail and assigned, resolve the campaign
 * to a profile, check each attachment's owner, then insert the key row and update its content.
 * After a write or delete the message service is told to create, update or delete its copy, and
 * draftExists and touch let other code probe or refresh a row for any given principal.
 */
package com.syratec.svc.draft.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.draft.info.DraftAttachmentInfo;
import com.syratec.svc.draft.info.DraftInfo;
import com.syratec.svc.draft.info.EmailDraft;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.draft.info.EmailDraftType;
import com.syratec.svc.draft.info.InteractionType;
import com.syratec.svc.draft.interfaces.IDraftContentService;
import com.syratec.svc.draft.interfaces.IDraftService;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.IUploadService;
import com.syratec.svc.scc.interfaces.IUserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DraftServiceImpl implements IDraftService {

    private static final Logger LOG = LogManager.getLogger(DraftServiceImpl.class);

    /**
     * Keys shared by the SQL parameter maps, the result-row columns and the JSON objects returned
     * by the upload service.
     */
    private static final String CAMPAIGN_ID = "campaignId";
    private static final String CREATION_TIME = "creationTime";
    private static final String UPDATE_TIME = "updateTime";
    private static final String ITEM_ID = "itemId";
    private static final String UPLOAD_ID = "uploadId";
    /**
     * Passed to List.toArray only to fix the result type as String[].
     */
    private static final String[] EMPTY_STRINGS_ARRAY = new String[0];
    private static final String PARENT_ID = "parentId";
    private static final String USER_ID = "userId";
    private static final String TENANT_ID = "tenantId";
    private static final String MEDIA_TYPE = "mediaType";
    private static final String INCLUDE_ORIGINAL_ATTACHMENTS = "includeOriginalAttachments";
    private static final String DRAFT_TYPE = "draftType";

    @Resource(name = "sccUserServiceImpl")
    private IUserService userSCCService;
    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;
    @Resource(name = "uploadServiceImpl")
    private IUploadService uploadSCCService;
    @Resource(name = "draftContentServiceImpl")
    private IDraftContentService draftContentService;
    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;
    @Resource(name = "profileSCCService")
    private IProfileService profileService;
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Named queries that all take the same key of parentId (the interaction id), tenantId and
     * userId.
     */
    @Resource(name = "selectEmailDraftQuery")
    private Query selectEmailDraftQuery;
    @Resource(name = "selectDraftsQuery")
    private Query selectDraftsQuery;
    @Resource(name = "insertEmailDraftQuery")
    private Query insertEmailDraftQuery;
    @Resource(name = "updateEmailDraftQuery")
    private Query updateEmailDraftQuery;
    @Resource(name = "deleteEmailDraftQuery")
    private Query deleteEmailDraftQuery;

    /**
     * Every public method except the two taking a UserPrincipal needs a session to be bound to the
     * current thread.
     */
    private static UserPrincipal getUser() {
        return SessionHolder.getSession().getUser();
    }

    /**
     * Returned rather than thrown, so call sites write throw; the message is built with
     * String.format.
     */
    private static RuntimeException createEmailAttachmentAccessForbiddenException(String format, Object... arguments) {
        return new F9RuntimeException(13036L, String.format(format, arguments));
    }

    /**
     * A zero-length array gives an immutable empty list; otherwise each upload object yields one
     * entry, with optString falling back to an empty string and a missing fileSize becoming -1.
     */
    private static List<DraftAttachmentInfo> toAttachmentsList(JSONArray attachmentsData) {
        if (attachmentsData.length() == 0) {
            return Collections.emptyList();
        }

        List<DraftAttachmentInfo> result = new ArrayList<>(attachmentsData.length());
        for (int i = 0; i < attachmentsData.length(); i++) {
            JSONObject attachmentData = attachmentsData.getJSONObject(i);
            result.add(new DraftAttachmentInfo(attachmentData.optString(UPLOAD_ID),
                    attachmentData.optString("origFileName"),
                    attachmentData.optLong("fileSize", -1L)));
        }
        return result;
    }

    private static String[] toArray(JSONArray array) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getString(i));
        }
        return result.toArray(EMPTY_STRINGS_ARRAY);
    }

    /**
     * Throws code 6 unless the social service reports the literal media type "2000" for this
     * interaction; it runs before any query, so a wrong interaction never reaches the draft table.
     */
    private void checkInteractionType(Long sccTenantId, String interactionId) {
        boolean isEmail = "2000".equals(socialSCCService.getMediaType(sccTenantId, interactionId));

        if (!isEmail) {
            throw new F9RuntimeException(6L, "Interaction is not e-mail interaction");
        }
    }

    @Override
    public boolean canAccessEmailDraft(String agentId, String interactionId) {
        UserPrincipal user = getUser();
        // Short-circuiting makes a null agentId return false before user.getId() is compared; all
        // four conditions must hold.
        return agentId != null && agentId.equals(user.getId()) && user.hasAgentRole() &&
                user.hasPermission(PermissionEnum.IS_EMAIL_MEDIA_ENABLED);
    }

    /**
     * The argument is ignored, so every draft is reported as EMAIL whatever its stored media type.
     */
    private static InteractionType getInteractionType(String unused) {
        return InteractionType.EMAIL;
    }

    /**
     * Lists the session user's drafts in the tenant, one DraftInfo per row; no rows gives an empty
     * list.
     */
    @Override
    public List<DraftInfo> getDrafts(String agentId) {

        UserPrincipal user = getUser();

        Map<String, Object> params = new HashMap<>();
        params.put(TENANT_ID, user.getSccTenantId());
        params.put(USER_ID, user.getSccUserId());

        List<DraftInfo> result = new ArrayList<>();
        sqlDataEntity.select(selectDraftsQuery, params, row -> {
            final String interactionId = row.getString("interactionId");
            final String mediaType = row.getString(MEDIA_TYPE);
            result.add(new DraftInfo(interactionId, getInteractionType(mediaType)));
        });
        return result;
    }

    @Override
    public EmailDraftData getEmailDraft(String agentId, String interactionId) {
        return readEmailDraftData(interactionId);
    }

    /**
     * Order matters: a non-e-mail interaction throws, while an assignment failure is logged and
     * yields an empty EmailDraftData instead of an error.
     */
    private EmailDraftData readEmailDraftData(String interactionId) {
        EmailDraftData result;
        final UserPrincipal user = getUser();
        final Long tenantId = user.getSccTenantId();
        checkInteractionType(tenantId, interactionId);
        try {
            userSCCService.checkInteractionAssignment(interactionId);
        } catch (Exception e) {
            LOG.info("Agent {} does not own interaction {}, returning empty response", user.getSccUserId(), interactionId);
            LOG.debug(e.getMessage(), e);
            return new EmailDraftData();
        }

        result = null;
        final Long agentId = IdConverter.convert(user.getSccUserId());
        final Map<String, Object> params = new HashMap<>();
        // holds the attachments column read inside the row mapper
        final String[] attachmentsString = new String[1];
        final List<DraftAttachmentInfo> attachments = new ArrayList<>();
        params.put(PARENT_ID, interactionId);
        params.put(TENANT_ID, tenantId);
        params.put(USER_ID, agentId);
        // The mapper runs only when a row matches; a null result is treated below as a missing
        // draft.
        result = sqlDataEntity.singletonSelect(selectEmailDraftQuery, params, data -> {
            final EmailDraftData emailDraft = new EmailDraftData();
            emailDraft.setInteractionId(interactionId);
            emailDraft.setCreationTime(data.getLongObject(CREATION_TIME));
            emailDraft.setUpdateTime(data.getLongObject(UPDATE_TIME));
            emailDraft.setSubject(data.getString("title"));
            emailDraft.setToAddresses(data.getString("toAddresses"));
            emailDraft.setCcAddresses(data.getString("ccAddresses"));
            emailDraft.setBccAddresses(data.getString("bccAddresses"));
            emailDraft.setDispositionId(IdConverter.convert(data.getLongObject("dispositionId")));
            emailDraft.setCampaignId(IdConverter.convert(data.getLongObject(CAMPAIGN_ID)));
            emailDraft.setProfileId(IdConverter.convert(data.getLongObject("profileId")));
            emailDraft.setInteractionType(getInteractionType(data.getString(MEDIA_TYPE)));
            emailDraft.setDraftType(EmailDraftType.fromCodeValue(data.getInt(DRAFT_TYPE)));
            emailDraft.setIncludeOriginalAttachments(data.getBoolean(INCLUDE_ORIGINAL_ATTACHMENTS));
            // The lambda can only assign to effectively final locals, so the raw column is passed
            // out through the one-element array.
            attachmentsString[0] = data.getString("attachments");
            return emailDraft;
        });

        LOG.debug("readEmailDraftData returns {}.", result);

        if (result == null) {
            LOG.info("E-mail draft agentId=[{}], interactionId=[{}] does not exist, returning empty draft object", agentId, interactionId);
            result = new EmailDraftData();
        } else {
            // The column holds a JSON array of upload ids, such as ["u1","u2"], which is resolved
            // to file name and size; a null or empty column leaves the list empty.
            if (StringUtils.isNotEmpty(attachmentsString[0])) {
                JSONArray selectedAttachments = new JSONArray(attachmentsString[0]);
                attachments.addAll(toAttachmentsList(uploadSCCService.getFileUploads(user.getSccTenantId(),
                        toArray(selectedAttachments))));
            }

            // A found draft always gets a non-null attachments list, while a missing draft returns
            // a fresh EmailDraftData with none set.
            result.setAttachments(attachments);
        }

        return result;
    }

    @Override
    public EmailDraftData createOrUpdateEmailDraft(String agentId, String interactionId, EmailDraft emailDraft) {
        UserPrincipal user = getUser();
        final Long tenantId = user.getSccTenantId();
        checkInteractionType(tenantId, interactionId);
        // Unlike the read path, an assignment failure propagates here and stops the write.
        userSCCService.checkInteractionAssignment(interactionId);

        // Resolved before any write, so an unknown campaign aborts with nothing stored.
        final Long profileId = getSCCProfileId(emailDraft, tenantId);
        final Long agentId1 = IdConverter.convert(user.getSccUserId());
        // The insert needs only the key; all content columns go through the update that follows,
        // so the same update serves new and existing rows.
        final Map<String, Object> insertParams = new HashMap<>();
        insertParams.put(PARENT_ID, interactionId);
        insertParams.put(TENANT_ID, tenantId);
        insertParams.put(USER_ID, agentId1);
        final Map<String, Object> updateParams = new HashMap<>();
        updateParams.put(PARENT_ID, interactionId);
        updateParams.put(TENANT_ID, tenantId);
        updateParams.put(USER_ID, agentId1);
        updateParams.put("title", emailDraft.getSubject());
        updateParams.put("toAddresses", emailDraft.getToAddresses());
        updateParams.put("ccAddresses", emailDraft.getCcAddresses());
        updateParams.put("bccAddresses", emailDraft.getBccAddresses());
        updateParams.put("dispositionId", emailDraft.getDispositionId());
        updateParams.put("profileId", profileId);
        // A null flag is stored as false.
        updateParams.put(INCLUDE_ORIGINAL_ATTACHMENTS, Boolean.TRUE.equals(emailDraft.isIncludeOriginalAttachments()));
        // The draft type must be non-null, since its code is read directly.
        updateParams.put(DRAFT_TYPE, emailDraft.getDraftType().getCode());
        final JSONArray attachmentsData = uploadSCCService.getFileUploads(user.getSccTenantId(),
                emailDraft.getAttachments().toArray(EMPTY_STRINGS_ARRAY));
        // An upload without a userId must carry this interaction's id as itemId; one with a userId
        // must match the session user, compared as strings, so a numeric 42 matches "42". Any
        // mismatch throws code 13036 before anything is written.
        for (int i = 0; i < attachmentsData.length(); i++) {
            final JSONObject attachment = attachmentsData.getJSONObject(i);
            if (!attachment.has(USER_ID)) {
                final String attachmentInteractionId = attachment.optString(ITEM_ID);
                if (!interactionId.equals(attachmentInteractionId)) {
                    LOG.error("Unexpected interaction id: expected[{}], actual[{}]", interactionId, attachmentInteractionId);
                    throw createEmailAttachmentAccessForbiddenException("Attachment %s belongs to another interaction", attachment.get(UPLOAD_ID));
                }
            } else {
                if (!user.getSccUserId().equals(String.valueOf(attachment.get(USER_ID)))) {
                    LOG.error("Unexpected user id: expected[{}], actual[{}]", user.getSccUserId(), attachment.get(USER_ID));
                    throw createEmailAttachmentAccessForbiddenException("Attachment %s does not belong to the agent %s", attachment.get(UPLOAD_ID), user.getSccUserId());
                }
            }
        }
        // An empty list is stored as SQL null; otherwise the ids are serialised, for example
        // ["a","b"] becomes the text ["a","b"].
        updateParams.put("attachments", emailDraft.getAttachments().isEmpty() ? null : new JSONArray(emailDraft.getAttachments()).toString());
        // Insert runs before update; an inserted count of 1 is taken below to mean the draft is
        // new, any other count that it already existed.
        SQLResult result = sqlDataEntity.insert(insertEmailDraftQuery, insertParams);
        final int insertedCount = result.getUpdatedCount();

        LOG.debug("createOrUpdateEmailDraft inserted {} rows.", insertedCount);

        result = sqlDataEntity.update(updateEmailDraftQuery, updateParams);
        LOG.debug("createOrUpdateEmailDraft updated {} rows.", result.getUpdatedCount());

        // Re-read so the message service and the caller get the stored state, including resolved
        // attachment metadata.
        final EmailDraftData emailDraftData = readEmailDraftData(interactionId);
        if (insertedCount == 1) {
            messageSCCService.createEmailDraft(interactionId, emailDraftData);
        } else {
            messageSCCService.updateEmailDraft(interactionId, emailDraftData);
        }
        return emailDraftData;
    }

    /**
     * No campaign gives a null profile id; otherwise the campaign id is converted and looked up as
     * a profile, a missing profile fails with INVALID_PARAMETER_VALUE, and the found profile's id
     * is returned converted.
     */
    private Long getSCCProfileId(EmailDraft emailDraft, Long tenantId) {
        Long profileId = null;
        if (emailDraft.getCampaignId() != null) {
            Profile profile = profileService.getProfileByVccId(tenantId,
                    IdConverter.convert(emailDraft.getCampaignId(), CAMPAIGN_ID));
            if (profile == null) {
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE,
                        String.format("Campaign with id=[%s] does not exist", emailDraft.getCampaignId()));
            }
            profileId = IdConverter.convert(profile.getId(), CAMPAIGN_ID);
        }
        return profileId;
    }

    /**
     * Checks the interaction type but not its assignment; the key is the session user's own row.
     */
    @Override
    public void deleteEmailDraft(String agentId, String interactionId) {
        final UserPrincipal user = getUser();
        final Long tenantId = user.getSccTenantId();
        checkInteractionType(tenantId, interactionId);
        final Long agentId1 = IdConverter.convert(user.getSccUserId());

        Map<String, Object> params = new HashMap<>();
        params.put(PARENT_ID, interactionId);
        params.put(TENANT_ID, tenantId);
        params.put(USER_ID, agentId1);

        // Runs the delete query through update() to get the affected row count.
        final SQLResult result = sqlDataEntity.update(deleteEmailDraftQuery, params);
        final int updatedCount = result.getUpdatedCount();
        LOG.debug("deleteEmailDraft updated {} rows.", updatedCount);
        // Draft content is deleted whether or not a row was removed, but the message service is
        // only notified when at least one row changed.
        draftContentService.deleteDraftContent(interactionId);
        if (updatedCount > 0) {
            messageSCCService.deleteEmailDraft(interactionId);
        }
    }
    // Used by IDraftService (called by the draft content service): the draft row of the user's
    // interaction exists / has its update time set to now.
    @Resource(name = "touchEmailDraftQuery")
    private Query touchEmailDraftQuery;

    /**
     * Builds the same three-part key used elsewhere, but from the given principal instead of the
     * session user.
     */
    private static Map<String, Object> draftKey(UserPrincipal user, String interactionId) {
        Map<String, Object> params = new HashMap<>();
        params.put(PARENT_ID, interactionId);
        params.put(TENANT_ID, user.getSccTenantId());
        params.put(USER_ID, IdConverter.convert(user.getSccUserId()));
        return params;
    }

    @Override
    public boolean draftExists(UserPrincipal userPrincipal, String interactionId) {
        // The mapper returns a non-null marker, so any matching row gives true and no row gives
        // false.
        return sqlDataEntity.singletonSelect(selectEmailDraftQuery, draftKey(userPrincipal, interactionId), data -> Boolean.TRUE) != null;
    }

    @Override
    public void touch(UserPrincipal userPrincipal, String interactionId) {
        // The affected count is ignored, so touching a missing draft neither fails nor creates a
        // row.
        sqlDataEntity.update(touchEmailDraftQuery, draftKey(userPrincipal, interactionId));
    }
}
