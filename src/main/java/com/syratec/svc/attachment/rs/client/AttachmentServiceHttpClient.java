/*
 * Implements the attachment service as an HTTP client of the /attachments REST routes at the base
 * URL given by ClientContext. Each remote method builds the route path and sends a GET, or a PUT
 * with a JSON body, carrying a txId header, then logs how many nanoseconds the exchange took.
 * Status 435 is read as a JSON error wrapper and rethrown as an F9RuntimeException. Any other
 * unexpected status drains the body and throws with the status as the code, and a success status
 * has its body parsed into the result. IOExceptions, which include Jackson parse failures, become
 * F9RuntimeException with code 0. The two permission checks throw at once, because they have no
 * REST route.
 */
package com.syratec.svc.attachment.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.attachment.interfaces.IAttachmentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.scc.info.TimezoneInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class AttachmentServiceHttpClient implements IAttachmentService {
    private static final Logger logger = LogManager.getLogger(AttachmentServiceHttpClient.class.getName());

    /**
     * Reads the whole response body. Line breaks are dropped because readLine strips them and
     * nothing re-adds them. The reader decodes the bytes as UTF-8.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException{
        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

        StringBuffer result = new StringBuffer();
        String line = "";
        // readLine returns null at end of stream, which ends the loop.
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    private static String encodeSegment(String segment) throws IOException {
        // URLEncoder does form encoding, so spaces become '+', which is then swapped for %20 for
        // use in a path. For example, "my file.pdf" becomes "my+file.pdf" and then
        // "my%20file.pdf". A real '+' has already become %2B, so the replace leaves it alone, and
        // '/' becomes %2F, which keeps the name a single segment.
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }

    @Override
    public StreamingOutputInfo downloadUnassignedAttachment(
            String interactionId,
            String fileName
    ) {
        try {
            // A new mapper is created for each call and used both to parse the result and to parse
            // any error body.
            ObjectMapper mapper = new ObjectMapper();
            // The base URL and the HTTP client both come from the ClientContext, which is looked
            // up separately for each.
            String url = ClientContext.getClientContext().getUrl() + "/attachments";

            // The path segments are concatenated without URL encoding, except fileName, which is
            // URL-encoded as a single path segment.
            String path = "/interactions/email/" + interactionId + "/attachment/" + encodeSegment(fileName) + "";
            // Always empty and appended as is.
            String queryParams = "";

            HttpGet request = new HttpGet(url + path + queryParams);
            // The timed span covers only execute; reading and parsing the body come after
            // endTimer.
            long timer = System.nanoTime();
            // The header value is the thread name followed directly by nanoTime digits, e.g.
            // thread "main" gives "main" plus a long number.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadUnassignedAttachment," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();

            // A 435 body holds the wrapped exception detail. An error code of -1 means none was
            // given, so only the message is used; any other code, e.g. 1001, is passed with the
            // message.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                // Drains and closes the response body before throwing, since nothing else reads it
                // on this path.
                EntityUtils.consume(response.getEntity());
                // The HTTP status becomes the error code, e.g. a 404 response throws with code
                // 404.
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            // Only status 200 reaches this point; the JSON body is mapped onto
            // StreamingOutputInfo.
            String result = getResponse(response);
            return mapper.readValue(result, StreamingOutputInfo.class);

        } catch (IOException e) {
            // Also catches the UnsupportedEncodingException that encodeSegment can throw and
            // Jackson parse errors, which are IOExceptions.
            throw new F9RuntimeException(0, e);
        }
    }

    @Override
    public StreamingOutputInfo downloadAttachment(
            String agentId,
            String interactionId,
            String fileName
    ) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/attachments";

            // agentId and interactionId are concatenated without encoding; only fileName goes
            // through encodeSegment.
            String path = "/" + agentId + "/interactions/email/" + interactionId + "/attachment/" + encodeSegment(fileName) + "";
            String queryParams = "";

            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadAttachment," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            return mapper.readValue(result, StreamingOutputInfo.class);

        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    @Override
    public void downloadEmail(
            String agentId,
            String interactionId,
            TimezoneInfo timezoneId
    ) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/attachments";

            String path = "/" + agentId + "/interactions/email/" + interactionId + "/download";
            String queryParams = "";

            // PUT with a body, matching the REST route for downloadEmail.
            HttpPut request = new HttpPut(url + path + queryParams);


            String reqJson = mapper.writeValueAsString(timezoneId);
            // The JSON text is sent UTF-8 encoded, and the explicit header marks the body as
            // application/json.
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadEmail," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Cannot be invoked by REST
     */
    @Override
    public boolean canDownloadEmailAttachment(
            String interactionId,
            String attachmentId
    ) {
        // Throws on every call without any HTTP exchange, because the method has no REST route.
        throw new F9RuntimeException("Cannot be invoked by REST");

    }

    @Override
    public StreamingOutputInfo downloadAttachmentById(
            String interactionId,
            String attachmentId,
            String fileName
    ) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/attachments";

            // Both interactionId and attachmentId are concatenated without encoding; only fileName
            // is encoded.
            String path = "/interactions/email/" + interactionId + "/attachment_by_id/" + attachmentId + "/" + encodeSegment(fileName) + "";
            String queryParams = "";

            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadAttachmentById," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            // Status 200 is the only success case, and its body is parsed just as in the other
            // download methods.
            return mapper.readValue(result, StreamingOutputInfo.class);

        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Cannot be invoked by REST
     */
    @Override
    public boolean canDownloadUnassignedEmailAttachment(
            String interactionId
    ) {
        // Like canDownloadEmailAttachment, this always throws and sends no request.
        throw new F9RuntimeException("Cannot be invoked by REST");

    }

}
