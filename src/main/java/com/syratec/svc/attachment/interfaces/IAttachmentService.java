/*
 * Contract for fetching interaction attachments and emails: three download calls return a
 * StreamingOutputInfo, downloadEmail returns nothing, and two boolean checks answer whether a
 * given attachment or an unassigned one can be downloaded.
 */
package com.syratec.svc.attachment.interfaces;

import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.scc.info.TimezoneInfo;

public interface IAttachmentService {

    StreamingOutputInfo downloadUnassignedAttachment(String interactionId, String fileName);

    StreamingOutputInfo downloadAttachmentById(String interactionId, String attachmentId, String fileName);

    void downloadEmail(String agentId, String interactionId, TimezoneInfo timezoneId);

    boolean canDownloadEmailAttachment(String interactionId, String attachmentId);

    boolean canDownloadUnassignedEmailAttachment(String interactionId);

    StreamingOutputInfo downloadAttachment(String agentId, String interactionId, String fileName);
}
