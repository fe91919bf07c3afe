/*
 * Accepts an agent's issue report sent as a multipart body. It resolves the org's client-logs FTP
 * URL and active data center name, builds an Issue from the description stream, uploads the logs
 * archive, and files a case addressed to the configured email2case value. A bad FTP URL or a
 * missing attachment raises an exception before any Issue is built. Once issue processing starts,
 * each AttachmentDataSource attachment is drained and closed at the end, whether or not the work
 * succeeded.
 */
package com.syratec.svc.issue.impl;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.util.QueryUtils;
import com.syratec.svc.vcc.exceptions.F9InvalidParameterException;
import com.google.common.base.CharMatcher;
import com.google.common.base.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.activation.DataSource;
import javax.annotation.Resource;

import org.apache.cxf.attachment.AttachmentDataSource;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;

/**
 * Service handling issue reporting requests.
 */
public class IssueReportingService {
    /**
     * A new issue is submitted by an agent. User principal is used to access
     * resources used in the process.
     *
     * @param principal Security principal of the agent.
     * @param body Issue description ("description" attachment) and logs archive ("logs" attachment).
     */
    public void postIssue(final UserPrincipal principal, final MultipartBody body) {
        final OrgMetadata orgMetadata = securityService.getOrgMetadata(principal.getOrgId(), false);

        // The configured URL is parsed before any attachment is touched, so a misconfigured org
        // fails fast with INTERNAL_ERROR and the original MalformedURLException as the cause.
        final URL ftpUrl;
        try {
            ftpUrl = new URL(orgMetadata.getClientLogsFtpServer());
        } catch (final MalformedURLException e) {
            LOG.error(
                    "Invalid URL configured in SAT => Provider Properties[id=" + principal.getProviderId()
                    + "] => Client Logs FTP Server"
            );
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Invalid configuration", e);
        }

        final Attachment issueDescr = body.getAttachment(ISSUE_DESCRIPTION_ATTACHMENT);
        final Attachment logs = body.getAttachment(ISSUE_LOGS_ATTACHMENT);
        // Must run before the Issue is built, since both attachments are dereferenced below
        // without further null checks.
        checkIssueAttachmentsNotNull(issueDescr, logs);

        final String dcName = securityService.getMetadata(principal.getOrgId()).getActiveDataCenter().getName();

        try {
            final Issue issue = new Issue(
                    principal, dcName, farmInfoService.getFarm(), ftpUrl,
                    issueDescr.getDataHandler().getInputStream()
            );
            try {
                issue.uploadLogs(logs.getDataHandler().getInputStream());
            } finally {
                // Filing runs in a finally, so a case is filed even when the log upload throws. If
                // filing throws too, its exception replaces the upload's.
                issue.fileCase(getEmail2Case());
            }
        } catch (final IOException e) {
            // IOExceptions from the attachment streams, the upload or the filing are wrapped
            // unchecked.
            throw new F9RuntimeException(e);
        } finally {
            // Runs after success or failure, so streams the Issue did not fully read are still
            // consumed.
            exhaustMultipartBodyAttachments(body);
        }
    }

    private String getEmail2Case() {
        String email2case = QueryUtils.loadPropertyValue("email2case", sqlDataEntity, loadPropertyValueQuery);
        // Surrounding whitespace is trimmed first, so a value of only spaces becomes empty and is
        // rejected below.
        email2case = CharMatcher.whitespace().trimFrom(email2case);
        if (Strings.isNullOrEmpty(email2case)) {
            throw new F9RuntimeException("email2case is not configured");
        }
        return email2case;
    }

    private static void checkIssueAttachmentsNotNull(final Attachment descr, final Attachment logs) {
        if (descr == null) {
            throw new F9InvalidParameterException("Issue description is not specified", "description", null);
        }
        if (logs == null) {
            throw new F9InvalidParameterException("Logs are not attached", "logs", null);
        }
    }

    @SuppressWarnings("ChainOfInstanceofChecks")
    private static void exhaustMultipartBodyAttachments(final MultipartBody body) {
        for (final Attachment attachment : body.getAllAttachments()) {
            final String attachmentName = attachment.getContentDisposition().getParameter("name");
            final DataSource ds = attachment.getDataHandler().getDataSource();

            // Only AttachmentDataSource instances are drained. Any other data source is left
            // untouched.
            if (ds instanceof AttachmentDataSource) {
                try {
                    final InputStream is = ds.getInputStream();
                    try {
                        // A cached source is not read again, but its stream is still closed in the
                        // finally.
                        if (!((AttachmentDataSource) ds).isCached()) {
                            LOG.debug("going to exhaust attachment data source: name={}", attachmentName);
                            while (is.read() != -1) {
                                continue;
                            }
                            LOG.debug("exhausted attachment data source: name={}", attachmentName);
                        }
                    } finally {
                        is.close();
                        LOG.debug("closed attachment data source: name={}", attachmentName);
                    }
                } catch (final IOException e) {
                    // A failure on one attachment is logged, and the loop goes on with the next.
                    LOG.error("Failed to cleanup attachment: name={}" + attachmentName, e);
                }
            }
        }
    }


    private static final ILogger LOG = Log4jLogger.build(IssueReportingService.class);

    private static final String ISSUE_DESCRIPTION_ATTACHMENT = "description";

    private static final String ISSUE_LOGS_ATTACHMENT = "logs";

    /**
     * Supplies both the org metadata holding the FTP server and the metadata naming the active
     * data center.
     */
    @Resource
    private ISecurityService securityService;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    /**
     * Used with loadPropertyValueQuery to look up the email2case property.
     */
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "loadPropertyValueQuery")
    private Query loadPropertyValueQuery;

}
