// Stand-in for the SCC cloud gateway (outside this program) at the domains' cloud_config service URI, started by the
// program on chatbot.host / chatbot.port: the chat proxy's requests go to ChatbotServerStandIn; the SCC
// cloud services that the compliance deletion calls (FilesClientsCacheImpl, EmailServiceClientCacheImpl,
// SendSmsClientsCacheImpl) delete what the domain's SCC tenant keeps of them: a file, the e-mail attachment
// (scc_email_attachment) and its file under nas.path; an e-mail, the copy of a sent e-mail that the SCC server's
// stand-in wrote under nas.path (tenants/<tenant>/emails/<e-mail id>.eml, named in email_threads); an interaction's
// SMS, the send-sms service's messages (sms_messages). What is not there is 404.
package com.syratec.svc.scc.cloud.standin;

import com.syratec.chatbot.standin.ChatbotServerStandIn;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.security.service.DatabaseContextUtils;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.standin.HttpStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

public class SccCloudGatewayStandIn extends HttpStandIn {

    private static final Pattern FILE = Pattern.compile("/file-svc/v1/domains/(\\d+)/files/([^/]+)");
    private static final Pattern EMAIL = Pattern.compile("/v1/domains/(\\d+)/emails/([^/]+)");
    private static final Pattern SMS = Pattern.compile("/send-sms-svc/v1/system/domains/(\\d+)/messages/([^/]+)");

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource(name = "cloudAttachmentQuery")
    private Query attachmentQuery;

    @Resource(name = "cloudDeleteAttachmentQuery")
    private Query deleteAttachmentQuery;

    @Resource(name = "cloudEmailQuery")
    private Query emailQuery;

    @Resource(name = "cloudDeleteSmsQuery")
    private Query deleteSmsQuery;

    private final HttpHandler chatProxy = new ChatbotServerStandIn();

    public SccCloudGatewayStandIn(String host, int port) {
        super(host, port, "/");
    }

    /** The folder of the tenant's e-mail attachments on the NAS, or the file in it that the names give (joined as Paths.get joins). */
    public static Path emailAttachments(String nasPath, Object tenantId, String... names) {
        return Paths.get(Paths.get(nasPath, "tenants", String.valueOf(tenantId), "emailAttachments").toString(), names);
    }

    /** The file of a sent e-mail's copy that the cloud e-mail service keeps for the tenant. */
    public static Path emailFile(String nasPath, Long tenantId, String emailId) {
        return Paths.get(nasPath, "tenants", String.valueOf(tenantId), "emails", emailId + ".eml");
    }

    @Override
    protected HttpHandler handler() {
        return exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/chat-proxy/")) {
                chatProxy.handle(exchange);
            } else {
                exchange.sendResponseHeaders(delete(exchange), -1);
                exchange.close();
            }
        };
    }

    /** The status of a cloud service's delete: 204 done, 404 nothing there, 405 another request. */
    private int delete(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher file = FILE.matcher(path);
        Matcher email = EMAIL.matcher(path);
        Matcher sms = SMS.matcher(path);
        Matcher found = file.matches() ? file : email.matches() ? email : sms.matches() ? sms : null;
        if (found == null || !"DELETE".equals(exchange.getRequestMethod())) {
            return found == null ? 404 : 405;
        }
        Long domainId = Long.valueOf(found.group(1));
        Map<String, Object> params = new HashMap<>();
        params.put("domainId", domainId);
        params.put("id", found.group(2));
        // no user's session here: the domain's customer database is named in the execution context
        ExecutionContext.put(DatabaseContextUtils.DATASOURCE_NAME, securityService.getOrgMetadata(domainId, false).getDataSourceName());
        try {
            String nasPath = entityUtil.getProperty("nas.path");
            if (found == file) {
                Map<String, Object> attachment = sqlDataEntity.singletonSelect(attachmentQuery, params,
                        row -> Map.of("tenantId", row.getLong("tenant_id"), "file", row.getString("disk_file_name")));
                if (attachment == null) {
                    return 404;
                }
                Files.deleteIfExists(emailAttachments(nasPath, attachment.get("tenantId"), (String) attachment.get("file")));
                sqlDataEntity.delete(deleteAttachmentQuery, params);
                return 204;
            }
            if (found == email) {
                Long tenantId = sqlDataEntity.singletonSelect(emailQuery, params, row -> row.getLong(1));
                return tenantId != null && Files.deleteIfExists(emailFile(nasPath, tenantId, found.group(2))) ? 204 : 404;
            }
            return sqlDataEntity.delete(deleteSmsQuery, params).getUpdatedCount() > 0 ? 204 : 404;
        } finally {
            ExecutionContext.clearContext(DatabaseContextUtils.DATASOURCE_NAME);
        }
    }
}
