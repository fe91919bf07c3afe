/*
 * Declares the Response-returning forms of the three attachment downloads, which the REST class
 * builds by streaming its StreamingOutputInfo results.
 */
package com.syratec.svc.attachment.rs;

import java.io.Serializable;

import javax.ws.rs.core.Response;

public interface IAttachmentServiceStreamingOutput extends Serializable {

    Response downloadUnassignedAttachmentResponse(String interactionId, String fileName);

    Response downloadAttachmentByIdResponse(String interactionId, String attachmentId, String fileName);

    Response downloadAttachmentResponse(String agentId, String interactionId, String fileName);
}
