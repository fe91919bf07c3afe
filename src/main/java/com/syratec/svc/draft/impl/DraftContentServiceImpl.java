/*
 * Stores, serves and deletes per-agent HTML drafts of e-mail interactions as files in a NAS
 * directory tree. Each of the three file operations first requires the interaction's media type to
 * be "2000", then resolves the file through getDraftsRoot and getDraft, which keep the name inside
 * the interaction's drafts folder. Reads stream the file as HTM or answer 204 No Content. Writes
 * go to a uniquely named temporary file through a size-capped stream, then replace the final file,
 * after which the draft and message services are notified. canReadDraft and canWriteDraft hold the
 * access rules.
 */
package com.syratec.svc.draft.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserData;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.media.convert.FileStreamingUtil;
import com.syratec.svc.base.media.convert.MediaType;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.draft.interfaces.IDraftContentService;
import com.syratec.svc.draft.interfaces.IDraftService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.supervisor.impl.SupervisorMonitoringAuthorizationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class DraftContentServiceImpl implements IDraftContentService {

   /**
    * Byte cap on the UTF-8 encoded draft enforced by MaxSizeLimitOutputStream; reaching exactly
    * this size is allowed, one more byte fails.
    */
   private static final long MAX_DRAFT_SIZE = 1049600L;

   private static final ILogger LOG = Log4jLogger.build(DraftContentServiceImpl.class);

   @Resource(name = "entityUtil")
   private EntityUtil entityUtil;

   @Resource(name = "messageSCCService")
   private IMessageService messageSCCService;

   @Resource(name = "fileStreamingUtil")
   private FileStreamingUtil fileStreamingUtil;

   @Resource(name = "sccUserServiceImpl")
   private IUserService userSCCService;

   @Resource(name = "socialServiceImpl")
   private ISocialService socialSCCService;

   @Resource
   private IDraftService draftService;

   @Resource
   private SupervisorMonitoringAuthorizationManager supervisorMonitoringAutorizationManager;

   @Resource(name = "securityService")
   private ISecurityService securityService;

   private static UserPrincipal getUser() {
      LOG.trace("getUser()");
      return LOG.traceExit("getUser returns '<>'", SessionHolder.getSession().getUser());
   }

   /**
    * With nas.path "/mnt/nas", tenant 7 and interaction "abc", this yields
    * /mnt/nas/tenants/7/emailAttachments/abc/drafts after normalization.
    */
   private File getDraftsRoot(Long tenantId, String interactionId) {
      LOG.trace("getDraftsRoot(tenantId='<>', interactionId='<>')", tenantId, interactionId);
      String nasPath = entityUtil.getProperty("nas.path");
      return LOG.traceExit(
       "getDraftsRoot returns '<>'",
       new File(FilenameUtils.normalize(String.format("%s/tenants/%s/emailAttachments/%s/drafts", nasPath, tenantId, interactionId))));
   }

   /**
    * The permanent draft is named by the user id alone; a temporary one adds "_" plus a random
    * UUID, so concurrent writers never share a temp file. A null sccUserId fails on unboxing.
    */
   private File getDraft(Long tenantId, String interactionId, Long sccUserId, boolean temporaryFile) throws IOException {
      LOG.trace("getDraft(tenantId='<>', interactionId='<>', sccUserId='<>', temporaryFile='<>')", tenantId, interactionId, sccUserId, temporaryFile);
      String userIdString = Long.toString(sccUserId);

      String fileName;
      if (temporaryFile) {
         fileName = String.format("%s_%s", userIdString, UUID.randomUUID().toString());
      } else {
         fileName = userIdString;
      }

      File draftsRoot = getDraftsRoot(tenantId, interactionId);
      File draftFile = new File(draftsRoot, fileName).getCanonicalFile();
      // Compares canonical paths so that a file name resolving outside the drafts root is
      // rejected.
      if (!FilenameUtils.directoryContains(draftsRoot.getCanonicalPath(), draftFile.getCanonicalPath())) {
         throw new IllegalArgumentException("File name is incorrect: " + fileName);
      }

      return LOG.traceExit("getDraft returns '<>'", draftFile);
   }

   /**
    * Direct agent access needs the agent role, the same id as the caller, and the e-mail media
    * permission; a null agentId always denies.
    */
   private static boolean canAgentAccesDraft(UserPrincipal user, String agentId) {
      LOG.trace("canAgentAccesDraft(user='<>', agentId='<>')", user, agentId);

      return LOG.traceExit(
       "canAgentAccesDraft returns '<>'",
       user.hasAgentRole() && agentId != null && agentId.equals(user.getId()) && user.hasPermission(PermissionEnum.IS_EMAIL_MEDIA_ENABLED));
   }

   private void checkInteractionType(Long sccTenantId, String interactionId) {
      LOG.trace("checkInteractionType(sccTenantId='<>', interactionId='<>')", sccTenantId, interactionId);

      // Any other value, including null, rejects the interaction.
      boolean isEmail = "2000".equals(socialSCCService.getMediaType(sccTenantId, interactionId));
      if (!isEmail) {
         throw new F9RuntimeException(6L, "Interaction is not e-mail interaction");
      }

      LOG.traceExit("checkInteractionType returns", null);
   }

   public boolean canReadDraft(String agentId, String interactionId) {
      LOG.info("canReadDraft(agentId='<>', interactionId='<>')", agentId, interactionId);

      // && binds tighter than ||, so the supervisor path requires both the monitoring permission
      // and the right to monitor this interaction's owner.
      return LOG.infoExit(
       "canReadDraft returns '<>'",
       canAgentAccesDraft(getUser(), agentId) || supervisorMonitoringAutorizationManager.hasEmailMonitoringPermissions() && supervisorMonitoringAutorizationManager
        .canMonitorInteractionOwner(interactionId));
   }

   public boolean canWriteDraft(String agentId, String interactionId) {
      LOG.info("canWriteDraft(agentId='<>', interactionId='<>')", agentId, interactionId);
      // Writing has no supervisor path, unlike reading.
      return LOG.infoExit("canWriteDraft returns '<>'", canAgentAccesDraft(getUser(), agentId));
   }

   public Response getDraftContent(String agentIdString, String interactionId) {
      LOG.info("getDraftContent(agentIdString='<>', interactionId='<>')", agentIdString, interactionId);

      UserPrincipal user = getUser();
      Long tenantId = user.getSccTenantId();

      checkInteractionType(tenantId, interactionId);

      // The file read is the requested agent's draft, not the caller's, so a supervisor can view
      // it; a null agentIdString fails here with a NullPointerException.
      if (!agentIdString.equals(socialSCCService.getVccUserIdByItemId(interactionId))) {
         LOG.info("Agent {} does not own interaction, returning empty response", agentIdString);
         return LOG.infoExit("getDraftContent returns '<>'", Response.noContent().build());
      }

      // Maps the agent id to the SCC user id that names the draft file.
      UserData userData = securityService.loadSCCUserData(user.getDomainId(), agentIdString);
      if (userData == null) {
         LOG.info("Agent {} not found, returning empty response", agentIdString);
         return LOG.infoExit("getDraftContent returns '<>'", Response.noContent().build());
      }

      try {
         File draftFile = getDraft(tenantId, interactionId, userData.getUserId(), false);
         // A missing draft is normal and yields 204 rather than an error.
         if (!draftFile.exists()) {
            LOG.info("File [{}] does not exist, returning empty string response", draftFile);

            return LOG.infoExit("getDraftContent returns '<>'", Response.noContent().build());
         }

         return LOG.infoExit("getDraftContent returns '<>'", fileStreamingUtil.buildStream(new StreamingOutputInfo(draftFile, MediaType.HTM)));
      } catch (IOException e) {
         throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
      }
   }

   /**
    * Always writes the session user's own draft; the first parameter is not read beyond logging.
    * The caller's Reader is closed here.
    */
   public void upsertDraftContent(String unused, String interactionId, Reader content) {
      LOG.info("upsertDraftContent(unused='<>', interactionId='<>', content='<>')", unused, interactionId, content);

      UserPrincipal user = getUser();
      checkInteractionType(user.getSccTenantId(), interactionId);

      if (!draftService.draftExists(user, interactionId)) {
         throw new F9RuntimeException(13037L, String.format("Draft does not exist for interaction [%s]", interactionId));
      }

      // Checks the interaction's assignment before any file is touched.
      userSCCService.checkInteractionAssignment(interactionId, Integer.valueOf(2000));

      Long tenantId = user.getSccTenantId();
      Long agentId = IdConverter.convert(user.getSccUserId());

      File temporaryDraftFile = null;
      try {

         temporaryDraftFile = getDraft(tenantId, interactionId, agentId, true);

         File draftFile = getDraft(tenantId, interactionId, agentId, false);

         // The temp and final files share this directory, so creating it once covers both.
         File draftFileDirectory = draftFile.getParentFile();
         if (!draftFileDirectory.exists()) {
            boolean result = draftFileDirectory.mkdirs();
            if (!result) {
               throw new IOException("Failed to create directory: " + draftFileDirectory);
            }
         }

         try (Reader contentReader = content) {
            // Resources close in reverse order, so the writer flushes its encoder into the capped
            // stream and file before the move below; moving earlier could leave a truncated draft.
            try (OutputStream fileStream = new FileOutputStream(temporaryDraftFile); OutputStream maxSizeLimitOutputStream = new MaxSizeLimitOutputStream(fileStream, MAX_DRAFT_SIZE); OutputStreamWriter draftFileWriter = new OutputStreamWriter(maxSizeLimitOutputStream, StandardCharsets.UTF_8)) {
               IOUtils.copy(contentReader, draftFileWriter);
            }
         }

         // Replacing in one move means readers see either the old or the new full draft, never a
         // partial write.
         Files.move(temporaryDraftFile.toPath(), draftFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
         draftService.touch(user, interactionId);
         messageSCCService.createOrUpdateDraftContent(interactionId);
      } catch (F9RuntimeException e) {
         FileUtils.deleteQuietly(temporaryDraftFile);
         throw e;
      } catch (Exception e) {
         FileUtils.deleteQuietly(temporaryDraftFile);
         throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
      }
   }

   /**
    * Deletes only the caller's own draft; a file that does not exist is not an error.
    */
   @Override
   public void deleteDraftContent(String interactionId) {
      LOG.info("deleteDraftContent(interactionId='<>')", interactionId);

      UserPrincipal user = getUser();
      Long tenantId = user.getSccTenantId();

      checkInteractionType(tenantId, interactionId);

      Long agentId = IdConverter.convert(user.getSccUserId());
      try {
         File draftFile = getDraft(tenantId, interactionId, agentId, false);
         Files.deleteIfExists(draftFile.toPath());
      } catch (IOException e) {
         throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
      }
   }

   /**
    * Counts every byte passed to the wrapped stream and throws an unchecked F9RuntimeException
    * before forwarding the write that would exceed maxSize, so that chunk never reaches the file.
    */
   private static final class MaxSizeLimitOutputStream extends FilterOutputStream {

      private final long maxSize;

      private long currentSize;

      public MaxSizeLimitOutputStream(OutputStream out, long maxSize) {
         super(out);
         this.maxSize = maxSize;
      }

      private void adjustAndCheckLimit(long numBytes) {
         currentSize += numBytes;
         if (currentSize > maxSize) {
            throw new F9RuntimeException(5L, "Content is too long");
         }
      }

      @Override
      public void write(byte b[]) throws IOException {
         adjustAndCheckLimit(b.length);
         out.write(b);
      }

      /**
       * Overriding the array writes forwards them in one call and counts each byte once;
       * FilterOutputStream's default would route them through write(int).
       */
      @Override
      public void write(byte b[], int off, int len) throws IOException {
         adjustAndCheckLimit(len);
         out.write(b, off, len);
      }

      @Override
      public void write(int b) throws IOException {
         adjustAndCheckLimit(1);
         out.write(b);
      }
   }
}
