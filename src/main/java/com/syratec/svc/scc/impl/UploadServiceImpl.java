/*
 * Stores uploaded outbound email attachments on a shared file area, records each upload in the
 * database, and looks uploads up again by upload id. uploadFile reads the attachment into memory
 * and derives a file name. It writes the file under
 * nas.path/tenants/<tenant>/emailAttachments/outbound/<user>/ and inserts a row whose disk file
 * name is relative to the emailAttachments folder. verifyFile and getFileUploads both run the
 * selectFileUpload query with an array of upload ids and a tenant id. verifyFile then calls
 * fileExists, which rebuilds the absolute path from that relative disk name.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.interfaces.IUploadService;
import com.syratec.svc.scc.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.activation.DataSource;
import javax.annotation.Resource;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.cxf.helpers.IOUtils;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadServiceImpl implements IUploadService {
    private static final String TENANT_ID = "tenantId";
    private static Logger LOG = LogManager.getLogger(UploadServiceImpl.class);
    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource(name = "insertFileUpload")
    private Query insertFileUpload;

    @Resource(name = "selectFileUpload")
    private Query selectFileUpload;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Override
    public EmailAttachmentInfo uploadFile(Long sccTenantId, String sccUserId, Attachment entity) throws IOException {
        EmailAttachmentInfo info = null;

        // A random UUID identifies the upload; it is stored in the row and returned as both upload
        // id and file name, so later lookups use it rather than the disk name.
        final String uploadId = UUID.randomUUID().toString();
        final DataSource handler = entity.getDataHandler().getDataSource();
        InputStream handlerInputStream = null;
        boolean streamIsClosed = false;
        try {
            handlerInputStream = handler.getInputStream();
            byte[] fileContent = IOUtils.readBytesFromStream(handlerInputStream);
            // Set once reading returns, so the finally block closes the stream only when reading
            // failed or never started.
            streamIsClosed = true;

            final String fileExtension;
            final String fileNameWithoutExtension;

            String originalFileName = tryToDecode(handler.getName());
            {
                String nameWithoutExtension = originalFileName;

                // Names without a usable dot get a png extension. "report.pdf" splits into
                // "report" and "pdf", while "scan" and ".cfg" (dot at index 0) keep their whole
                // text as the base name, and the stored original name becomes "scan.png" or
                // ".cfg.png".
                String extension = "png";
                int indexLastDot = originalFileName.lastIndexOf(".");
                if (indexLastDot > 0) {
                    extension = originalFileName.substring(indexLastDot + 1);
                    nameWithoutExtension = originalFileName.substring(0, indexLastDot);
                } else {
                    originalFileName = originalFileName + "." + extension;
                }

                fileNameWithoutExtension = nameWithoutExtension;
                fileExtension = extension;
            }

            final String attachmentsDir = entityUtil.getProperty("nas.path") + "/tenants/" + sccTenantId + "/emailAttachments/outbound/" + sccUserId + "/";
            final File targetDirectory = new File(attachmentsDir);
            if (!targetDirectory.exists()) {
                // A failed mkdirs is only logged; the upload carries on, and a missing directory
                // would surface as an exception from the copy below.
                boolean result = targetDirectory.mkdirs();
                if (!result) {
                    LOG.error("Unable to create target directory [{}]", targetDirectory);
                }
            }

            final long now = System.currentTimeMillis() / 1000L;
            // Seconds are used here, so "report.pdf" uploaded at epoch second 1000 becomes
            // out_1000_report.pdf before any uniqueness change.
            String targetFileName = "out_" + now + "_" + fileNameWithoutExtension + "." + fileExtension;
            final File targetFile = FileUtil.generateFileWithUniqueName(new File(attachmentsDir, targetFileName)).getCanonicalFile();
            // The possibly renamed canonical file name replaces the derived one, so the stored
            // disk name matches what is written.
            targetFileName = targetFile.getName();

            long fileSize = 0;
            final String targetDirectoryPath = targetDirectory.getCanonicalPath();
            final String targetFilePath = targetFile.getCanonicalPath();
            // Comparing canonical paths keeps the written file inside the user's folder even if
            // the decoded name contains path segments such as "../". When the check fails nothing
            // is written and fileSize stays 0, but the row below is still inserted.
            if (FilenameUtils.directoryContains(targetDirectoryPath, targetFilePath)) {
                try (ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(fileContent)) {
                    // Files.copy throws FileAlreadyExistsException rather than overwrite, and it
                    // returns the number of bytes written, which becomes the recorded size.
                    fileSize = Files.copy(bytesInputStream, targetFile.toPath());
                }
            } else {
                LOG.error("Unable to save target file[{}] to target directory [{}]", targetFileName, targetDirectory);
            }

            final Map<String, Object> paramValues = new HashMap<>();
            paramValues.put("uploadId", uploadId);
            paramValues.put(TENANT_ID, sccTenantId);
            paramValues.put("userId", sccUserId);
            paramValues.put("origFileName", originalFileName);
            // Relative to the tenant's emailAttachments folder, the same base that fileExists
            // prepends.
            paramValues.put("diskFileName", "outbound/" + sccUserId + "/" + targetFileName);
            paramValues.put("fileSize", fileSize);
            // Unlike the file name prefix, the upload time is stored in milliseconds.
            paramValues.put("uploadEpoch", System.currentTimeMillis());
            paramValues.put("interactionId", null);
            paramValues.put("replyId", null);

            sqlDataEntity.insert(insertFileUpload, paramValues);

            info = new EmailAttachmentInfo(targetFileName);
            info.setUploadId(uploadId);
            info.setFileName(uploadId);
            info.setOrigFileName(originalFileName);
            info.setFileSize(String.valueOf(fileSize));
        } finally {
            if (! streamIsClosed && handlerInputStream != null) {
                // reading did not complete, so the stream is still open
                try {
                    handlerInputStream.close();
                } catch (IOException ioe) {
                    LOG.error("Failed to close input stream", ioe);
                }
            }
        }

        return info;
    }

    @Override
    public EmailAttachmentInfo verifyFile(Long sccTenantId, String uploadId) throws IOException {
        // The result starts as not existing and is only filled in when the query returns a row, so
        // an unknown id, or any failure, yields exists false.
        final EmailAttachmentInfo info = new EmailAttachmentInfo(uploadId);
        info.setExists(false);

        try {
            final Map<String, Object> paramValues = new HashMap<>();
            final String[] uploadIds = { uploadId };
            paramValues.put("uploadIds", uploadIds);
            final UserPrincipal userp = SessionHolder.getSession().getUser();
            // The query's tenant filter comes from the session user, while the disk check below
            // uses the sccTenantId argument.
            paramValues.put(TENANT_ID, userp.getSccTenantId());

            sqlDataEntity.select(selectFileUpload, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    // Each row overwrites the same object, so if several rows come back the last
                    // one wins.
                    info.setUploadId(uploadId);
                    info.setFileName(uploadId);
                    info.setOrigFileName(data.getString("orig_file_name"));
                    info.setFileSize(data.getString("file_size"));
                    info.setExists(fileExists(sccTenantId, data.getString("disk_file_name")));
                }
            });
        } catch (Exception e) {
            // Errors are logged and swallowed; the partly filled info is still returned.
            LOG.error("Unable to verify file!", e);
        }

        return info;
    }

    @Override
    public Boolean fileExists(Long sccTenantId, String diskFileName) {
        // For example, diskFileName outbound/7/out_1000_a.pdf under tenant 3 resolves to
        // nas.path/tenants/3/emailAttachments/outbound/7/out_1000_a.pdf.
        Path fileName = Paths.get(entityUtil.getProperty("nas.path") + "/tenants/" + sccTenantId + "/emailAttachments/", diskFileName);
        return Files.exists(fileName);
    }

    @Override
    public JSONArray getFileUploads(final Long sccTenantId, String[] fileNames) {
        final JSONArray fileUploads = new JSONArray();
        // A null or empty array skips the query and returns an empty JSON array.
        if (!ArrayUtils.isEmpty(fileNames)) {
            final Map<String, Object> params = new HashMap<>();
            params.put("uploadIds", fileNames);
            params.put(TENANT_ID, sccTenantId);

            sqlDataEntity.select(selectFileUpload, params, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    final JSONObject fileUpload = new JSONObject();
                    fileUpload.put("uploadId", data.getString("upload_id"));
                    fileUpload.put("tenantId", data.getLong("tenant_id"));
                    fileUpload.put("userId", data.getLong("user_id"));
                    fileUpload.put("origFileName", data.getString("orig_file_name"));
                    fileUpload.put("diskFileName", data.getString("disk_file_name"));
                    fileUpload.put("fileSize", data.getLong("file_size"));
                    fileUpload.put("uploadMillisec", data.getLong("upload_millisec"));
                    fileUpload.put("itemId", data.getString("socialitem_id"));
                    fileUpload.put("replyId", data.getString("reply_id"));

                    fileUploads.put(fileUpload);
                }
            });
        }

        return fileUploads;
    }

    /**
     * Returns null unchanged; otherwise it reinterprets the string's ISO-8859-1 bytes as UTF-8,
     * which restores UTF-8 names that were read as single-byte characters. On an encoding error
     * the input is returned unchanged.
     */
    private String tryToDecode(String message) {
        if (message == null) {
            return message;
        }

        try {
            message = new String(message.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException encEx) {
            LOG.error("Failed to decode uploaded file name", encEx);
        }

        return message;
    }
}
