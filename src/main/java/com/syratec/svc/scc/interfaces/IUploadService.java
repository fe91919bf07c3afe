/*
 * Declares upload, verification, existence checks and listing of uploaded files for a tenant;
 * upload and verify may throw IOException.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.EmailAttachmentInfo;

import java.io.IOException;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.json.JSONArray;

public interface IUploadService {

	/**
	 * Every call here is keyed by the SCC tenant id.
	 */
	EmailAttachmentInfo uploadFile(Long sccTenantId, String sccUserId, Attachment fileDetail) throws IOException;

	EmailAttachmentInfo verifyFile(Long sccTenantId, String uploadId) throws IOException;

	/**
	 * Returns a boxed Boolean, so callers that unbox it must allow for null.
	 */
	Boolean fileExists(Long sccTenantId, String diskFileName);

	JSONArray getFileUploads(Long sccTenantId, String[] fileIds);
}
