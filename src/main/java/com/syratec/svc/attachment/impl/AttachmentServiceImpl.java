/*
 * Resolves email attachments to files under a per-tenant attachments directory on the NAS and
 * returns them as streams. Every path is canonicalised and must stay inside that tenant root
 * before it is used. The download permission checks give agents broad access and route supervisors
 * through email monitoring rules. Downloads by attachment id retry while the file has not yet
 * reached disk. Each stream is built by the media file accessor factory, together with the
 * tenant's download-always setting.
 */
package com.syratec.svc.attachment.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.impl.MediaFileAccessor;
import com.syratec.svc.agent.impl.MediaFileAccessorFactory;
import com.syratec.svc.attachment.interfaces.IAttachmentService;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.scc.info.TimezoneInfo;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.supervisor.impl.SupervisorMonitoringAuthorizationManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.io.FilenameUtils;

public class AttachmentServiceImpl implements IAttachmentService {
	/**
	 * Pause in milliseconds between attempts when an attachment's file is not yet on disk.
	 */
	private static final long RETRIES_INTERVAL = 2000L;
	/**
	 * Maximum number of attempts in downloadAttachmentById. Each attempt that finds the file
	 * missing sleeps, so the worst case waits 3 × 2000 ms = 6 s before returning null.
	 */
	private static final long RETRIES_COUNT = 3L;
	
	private static final String ATTACHMENT_ID = "attachmentId";
	private static final String TENANT_ID = "tenantId";
	private static final String INTERACTION_ID = "interactionId";

	private static final ILogger LOG = Log4jLogger.build(AttachmentServiceImpl.class);

	/**
	 * Supplies the "nas.path" property that every attachment path is resolved under.
	 */
	@Resource(name = "entityUtil")
	EntityUtil entityUtil;
	@Resource(name = "messageSCCService")
	private IMessageService messageSCCService;
	@Resource(name = "socialServiceImpl")
	private ISocialService socialSCCService;
	/**
	 * Shared by both download paths. Keys are "tenant|attachmentId" for downloads by id and
	 * "tenant|interaction|fileName" for downloads by name.
	 */
	@Resource(name = "emailAttachmentLocalStore")
	private IDataStore emailAttachmentLocalStore;
	@Resource
	private SupervisorMonitoringAuthorizationManager supervisorMonitoringAutorizationManager;
	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;
	
	@Resource(name = "getAttachmentFileNameQuery")
	private Query getAttachmentFileNameQuery;
	@Resource(name = "getAttachmentFileNameByIdQuery")
	private Query getAttachmentFileNameByIdQuery;
	@Resource(name = "getAttachmentOwnerQuery")
	private Query getAttachmentOwnerQuery;
	@Resource(name = "getAttachmentsInformationQuery")
	private Query getAttachmentsInformationQuery;
	@Resource(name = "getDownloadAlwaysQuery")
	private Query getDownloadAlwaysQuery;
	
	@Resource
	private MediaFileAccessorFactory fileAccessorFactory;
	
	/**
	 * Returns the canonical attachment path, or null if the path escapes the tenant root or cannot
	 * be resolved.
	 */
	private String getAndCheckCanonicalAttachmentPath(Long tenantId, String relativePath) {
		LOG.trace("getAndCheckCanonicalAttachmentPath(tenantId='<>', relativePath='<>')", tenantId, relativePath);
		try {
			String nasPath = entityUtil.getProperty("nas.path");
			// Canonicalising removes ".." segments and resolves links, so the containment check
			// below compares real locations.
			String rootPath = new File(nasPath, String.format("tenants/%s/emailAttachments", tenantId)).getCanonicalPath();
			String attachmentPath = new File(rootPath, relativePath).getCanonicalPath();
			// For example, relativePath "../5/x.pdf" for tenant 4 resolves into tenants/5 and is
			// rejected.
			if (!FilenameUtils.directoryContains(rootPath, attachmentPath)) {
				LOG.error("Attachment path [{}] is outside of attachments root [{}]", attachmentPath, rootPath);
				return LOG.traceExit("getAndCheckCanonicalAttachmentPath returns '<>'", null);
			}
			LOG.debug("Attachment path for tenantId[{}] and relativePath[{}] has been resolved to [{}]", tenantId, relativePath, attachmentPath);
			return LOG.traceExit("getAndCheckCanonicalAttachmentPath returns '<>'", attachmentPath);
		} catch (IOException e) {
			LOG.error("Exception resolving attachment path: {}", e.getMessage());
			LOG.catching(e);
		}
		return LOG.traceExit("getAndCheckCanonicalAttachmentPath returns '<>'", null);
	}
	
	private StreamingOutputInfo getOutputInfo(Long tenantId, String id, String attachmentPath) {
		LOG.trace("getOutputInfo(tenantId='<>', id='<>', attachmentPath='<>')", tenantId, id, attachmentPath);
		// A null path means resolution failed or escaped the root; the null is passed back instead
		// of building a stream.
		if (attachmentPath == null) {
			return LOG.traceExit("getOutputInfo returns '<>'", null);
		}

		String key = String.format("%s|%s", tenantId, id);

		Map<String,Object> params = new HashMap<>();
		params.put(TENANT_ID, tenantId);
		// A tenant setting of 1 forces attachments to be served as downloads; any other value
		// leaves that flag false.
		final int isDownloadAttachments = sqlDataEntity.singletonSelect(getDownloadAlwaysQuery, params, rowData -> rowData.getInt(1));

		final MediaFileAccessor fileAccessor = fileAccessorFactory.createFileAccessor(emailAttachmentLocalStore, key, null, true, true, isDownloadAttachments == 1, () -> attachmentPath);
		return LOG.traceExit("getOutputInfo returns '<>'", fileAccessor.getStream());
	}

	private static UserPrincipal getUser() {
		LOG.trace("getUser()");
		return LOG.traceExit("getUser returns '<>'", SessionHolder.getSession().getUser());
	}

	private Long getAttachmentOwner(String attachmentId){
		LOG.trace("getAttachmentOwner(attachmentId='<>')", attachmentId);
		Map<String,Object> params = new HashMap<>();
		params.put(TENANT_ID, getUser().getSccTenantId());
		params.put(ATTACHMENT_ID, attachmentId);
		// Returns the id of the agent who owns the attachment within the caller's tenant, which
		// feeds the supervisor monitoring check.
		return LOG.traceExit("getAttachmentOwner returns '<>'", sqlDataEntity.singletonSelect(getAttachmentOwnerQuery, params, rowData -> rowData.getLong(1)));
	}

	@Override
	public boolean canDownloadEmailAttachment(String interactionId, String attachmentId){
		LOG.info("canDownloadEmailAttachment(interactionId='<>', attachmentId='<>')", interactionId, attachmentId);
		UserPrincipal user = getUser();
		// Agents are allowed for any attachment without checking the interaction or its owner.
		if(user.hasAgentRole()){
			return LOG.infoExit("canDownloadEmailAttachment returns '<>'", true);
		}
		// A media type of "2000" is what the code treats as email. Any other type, or null, denies
		// supervisors.
		boolean isEmail = "2000".equals(socialSCCService.getMediaType(user.getSccTenantId(), interactionId));
		// The owner query runs only when the supervisor cannot monitor the interaction's owner,
		// because of short-circuit evaluation.
		return LOG.infoExit("canDownloadEmailAttachment returns '<>'", isEmail &&
				supervisorMonitoringAutorizationManager.hasEmailMonitoringPermissions() &&
				(supervisorMonitoringAutorizationManager.canMonitorInteractionOwner(interactionId) || supervisorMonitoringAutorizationManager.canMonitorAgent(getAttachmentOwner(attachmentId))));
	}
	
	@Override
	public boolean canDownloadUnassignedEmailAttachment(String interactionId){
		LOG.info("canDownloadUnassignedEmailAttachment(interactionId='<>')", interactionId);
		UserPrincipal user = getUser();
		// The media type is looked up before the role check, so agents also pay for this call.
		boolean isEmail = "2000".equals(socialSCCService.getMediaType(user.getSccTenantId(), interactionId));
		// An agent is allowed for non-email interactions, or for email interactions if the email
		// media permission is enabled.
		if(user.hasAgentRole() && (!isEmail || user.hasPermission(PermissionEnum.IS_EMAIL_MEDIA_ENABLED)) ){
			return LOG.infoExit("canDownloadUnassignedEmailAttachment returns '<>'", true);
		}
		// Supervisors follow the same rule as for assigned attachments, minus the attachment owner
		// fallback.
		return LOG.infoExit("canDownloadUnassignedEmailAttachment returns '<>'", isEmail &&
				supervisorMonitoringAutorizationManager.hasEmailMonitoringPermissions() &&
				supervisorMonitoringAutorizationManager.canMonitorInteractionOwner(interactionId));
	}
	
	@Override
	public StreamingOutputInfo downloadAttachment(String agentId, String interactionId, String fileName) {
		LOG.info("downloadAttachment(agentId='<>', interactionId='<>', fileName='<>')", agentId, interactionId, fileName);
		// The agentId is only logged; the lookup goes by interaction and file name.
		return LOG.infoExit("downloadAttachment returns '<>'", downloadUnassignedAttachment(interactionId, fileName));
	}
	
	@Override
	public StreamingOutputInfo downloadAttachmentById(String interactionId, String attachmentId, String fileName) {
		LOG.info("downloadAttachmentById(interactionId='<>', attachmentId='<>', fileName='<>')", interactionId, attachmentId, fileName);
		// Each pass re-reads the stored file name, so a record that appears between attempts is
		// picked up.
		for(int i=0; i<RETRIES_COUNT; i++) {
			try {
				String diskFileName = null;
				// Agents look the attachment up by tenant and id only; other users must also match
				// the interaction.
				if (getUser().hasAgentRole()) {
					Map<String, Object> params = new HashMap<>();
					params.put(TENANT_ID, getUser().getSccTenantId());
					params.put(ATTACHMENT_ID, attachmentId);
					diskFileName = sqlDataEntity.singletonSelect(getAttachmentFileNameByIdQuery, params, rowData -> rowData.getString(1));
				} else {
					Map<String, Object> params = new HashMap<>();
					params.put(TENANT_ID, getUser().getSccTenantId());
					params.put(ATTACHMENT_ID, attachmentId);
					params.put(INTERACTION_ID, interactionId);
					diskFileName = sqlDataEntity.singletonSelect(getAttachmentFileNameQuery, params, rowData -> rowData.getString(1));
				}
				// No matching record ends the call at once with null, without retrying.
				if (diskFileName == null) {
					return LOG.infoExit("downloadAttachmentById returns '<>'", null);
				}

				Long tenantId = getUser().getSccTenantId();
				String attachmentPath = getAndCheckCanonicalAttachmentPath(tenantId, diskFileName);
				// Only an in-root path whose file is missing is retried. A null path from the
				// containment check goes straight to getOutputInfo, which returns null.
				if (attachmentPath != null && !new File(attachmentPath).exists()) {
					Thread.sleep(RETRIES_INTERVAL);
				} else {
					return LOG.infoExit("downloadAttachmentById returns '<>'", getOutputInfo(tenantId, attachmentId, attachmentPath));
				}
			} catch (Exception e) {
				LOG.error("Exception getting interaction attachment: {}", e.getMessage());
				LOG.catching(e);
			}
		}
		return LOG.infoExit("downloadAttachmentById returns '<>'", null);
	}
	
	@Override
	public StreamingOutputInfo downloadUnassignedAttachment(String interactionId, String fileName) {
		LOG.info("downloadUnassignedAttachment(interactionId='<>', fileName='<>')", interactionId, fileName);
		Long tenantId = getUser().getSccTenantId();
		String key = String.format("%s|%s|%s", tenantId, interactionId, fileName);
		// The relative path is interactionId/fileName, and it is checked against the tenant root
		// like any other. This method makes a single attempt and does not retry.
		String attachmentPath = getAndCheckCanonicalAttachmentPath(tenantId, interactionId + '/' + fileName);
		if (attachmentPath == null) {
			return LOG.infoExit("downloadUnassignedAttachment returns '<>'", null);
		}

		Map<String,Object> params = new HashMap<>();
		params.put(TENANT_ID, tenantId);
		final int isDownloadAttachments = sqlDataEntity.singletonSelect(getDownloadAlwaysQuery, params, rowData -> rowData.getInt(1));
		
		final MediaFileAccessor mediaFileAccessor = fileAccessorFactory.createFileAccessor(emailAttachmentLocalStore, key, null, true, true, isDownloadAttachments == 1, () -> attachmentPath);
		return LOG.infoExit("downloadUnassignedAttachment returns '<>'", mediaFileAccessor.getStream());
	}
	
	@Override
	public void downloadEmail(String agentId, String interactionId, TimezoneInfo timezoneId) {
		LOG.info("downloadEmail(agentId='<>', interactionId='<>', timezoneId='<>')", agentId, interactionId, timezoneId);
		// timezoneId must be non-null, because its id string is read here. The header is built
		// from the message service for the current call.
		messageSCCService.downloadEmail(messageSCCService.createAgentHeader(), interactionId, timezoneId.getTimezoneId());
		LOG.infoExit("downloadEmail returns", null);
	}

	
}
