package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.EmailAttachmentInfo;

import java.io.IOException;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.json.JSONArray;

public interface IUploadService {

	/**
	 * File calls here are keyed by nsTenantId, but getFileUploads takes an sccTenantId.
	 */
	EmailAttachmentInfo uploadFile(Long nsTenantId, String ownerId, Attachment fileDetail) throws IOException;

	EmailAttachmentInfo verifyFile(Long nsTenantId, String fileId) throws IOException;

	/**
	 * Returns a boxed Boolean, so check for null before unboxing it.
	 */
	Boolean fileExists(Long nsTenantId, String fileId);

	JSONArray getFileUploads(Long sccTenantId, String[] fileIds);
}
