/*
 * Implements the attachment service interface as a blocking HTTP client for the attachments
 * endpoint under the base URL held by the shared client context. Each call builds a path and sends
 * a GET or PUT through the context's HTTP client with a txId header. It logs the time spent in
 * execute() in nanoseconds and then reads the status. The success status either returns the
 * Jackson-mapped body or, for the email download, nothing. Status 435 carries a JSON error detail
 * that is rethrown as an F9RuntimeException, any other status is rethrown carrying that status,
 * and I/O failures are wrapped with error code 0.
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
     * Reads the whole body with readLine and joins the lines with no separator, so line
     * terminators are dropped. No charset is given to InputStreamReader, so the platform default
     * is used to decode.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(response.getEntity().getContent()));
        StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    /**
     * URLEncoder does form encoding, which turns a space into '+', so '+' is swapped for %20 to
     * make the result valid in a path. A literal '+' is already %2B before the replace, so only
     * spaces change. Example: "q1 report+v2.pdf" becomes "q1%20report%2Bv2.pdf".
     */
    private static String encodeSegment(String segment) throws IOException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }
    
	/**
	 * Returns the mapped streaming descriptor only on HTTP 200; every other outcome ends in an
	 * F9RuntimeException.
	 */
	public StreamingOutputInfo downloadAttachment(String agentId, String interactionId, String fileName) {
		try {
			// One mapper per call reads both the success body and the 435 error body.
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/attachments";
			// Path segments are joined as given, except fileName, which is URL-encoded as a
			// single path segment.
			String path = "/"+agentId+"/"+"interactions"+"/"+"email"+"/"+interactionId+"/"+"attachment"+"/"+encodeSegment(fileName)+"";
            String queryParams = "";
            // queryParams is empty. For agent a1, interaction i9 and file "x y.pdf", the URL is
            // the context URL plus /attachments/a1/interactions/email/i9/attachment/x%20y.pdf.
            HttpGet request = new HttpGet(url+path+queryParams);
            // The timer spans only execute(), so body reading and JSON parsing are not in the
            // logged figure.
            long timer = System.nanoTime();
            // The header value is the thread name followed by a nanoTime reading, for example
            // "worker-3" and 123456789 give "worker-3123456789".
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadAttachment,"+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            // Bodies that will not be read are consumed first so the connection can be released.
            // Bodies for 200 and 435 are left for getResponse.
            if(status != 200 && status != 435) EntityUtils.consume(response.getEntity());
            if(status == 435){
                String result = getResponse(response);
                logger.error("Exception response : "+result);
                // The 435 body is a wrapper object whose inner detail supplies the error code and
                // message.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                    .getFive9ExceptionDetail();            
                // A code of -1 yields an exception built from the message alone. Any other code,
                // including 0, is passed through as the error code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            }
            else if(status != 200){
                // Any other status besides 200 is thrown with the HTTP status as its error code,
                // and the body is discarded unread.
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            else{
            	String result = getResponse(response);
                return mapper.readValue(result, StreamingOutputInfo.class);
            }
        } catch (IOException e) {
            // Catches encoding, network, read and Jackson mapping failures, since the mapping
            // exceptions are IOExceptions. Rethrows them with code 0 and the original as cause.
            throw new F9RuntimeException(0l, e);
        }          
	}

	/**
	 * Follows the same status handling as downloadAttachment, but the path has no agent segment
	 * and names the attachment by id. attachmentId is inserted raw; only fileName is encoded.
	 */
	public StreamingOutputInfo downloadAttachmentById(String interactionId, String attachmentId, String fileName) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/attachments";
			String path = "/"+"interactions"+"/"+"email"+"/"+interactionId+"/"+"attachment_by_id"+"/"+attachmentId+"/"+encodeSegment(fileName)+"";
            String queryParams = "";
            HttpGet request = new HttpGet(url+path+queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadAttachmentById,"+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            if(status != 200 && status != 435) EntityUtils.consume(response.getEntity());
            if(status == 435){
                String result = getResponse(response);
                logger.error("Exception response : "+result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                    .getFive9ExceptionDetail();            
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            }
            else if(status != 200){
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            else{
            	String result = getResponse(response);
                return mapper.readValue(result, StreamingOutputInfo.class);
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }         
	}

	/**
	 * Sends a PUT to .../email/{interactionId}/download with the timezone as the JSON body.
	 * Success is 204 No Content, so there is no body to read and nothing is returned.
	 */
	public void downloadEmail(String agentId, String interactionId, TimezoneInfo timezoneId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/attachments";
			String path = "/"+agentId+"/"+"interactions"+"/"+"email"+"/"+interactionId+"/"+"download";
            String queryParams = "";
            HttpPut request = new HttpPut(url+path+queryParams);
            // When timezoneId is null, Jackson writes the JSON literal null as the body.
            String reqJson = mapper.writeValueAsString(timezoneId);
            request.setEntity(new StringEntity(reqJson));
            // Set explicitly because an entity built from a plain string would otherwise declare
            // plain text.
            request.setHeader("Content-Type","application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadEmail,"+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            // Here 204 replaces 200 as the success status, so an unexpected 200 is consumed and
            // thrown like any other status.
            if(status != 204 && status != 435) EntityUtils.consume(response.getEntity());
            if(status == 435){
                String result = getResponse(response);
                logger.error("Exception response : "+result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                    .getFive9ExceptionDetail();            
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            }
            else if(status != 204){
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }else{
                return;
            }
		} catch (IOException e) {
			throw new F9RuntimeException(0l, e);
		} 
	}

	/**
	 * Differs from downloadAttachment only in omitting the agent segment from the path. The status
	 * handling and return value are identical.
	 */
	public StreamingOutputInfo downloadUnassignedAttachment(String interactionId, String fileName) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/attachments";
			String path = "/"+"interactions"+"/"+"email"+"/"+interactionId+"/"+"attachment"+"/"+encodeSegment(fileName)+"";
            String queryParams = "";
            HttpGet request = new HttpGet(url+path+queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AttachmentService downloadUnassignedAttachment,"+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            if(status != 200 && status != 435) EntityUtils.consume(response.getEntity());
            if(status == 435){
                String result = getResponse(response);
                logger.error("Exception response : "+result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                    .getFive9ExceptionDetail();            
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            }
            else if(status != 200){
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            else{
            	String result = getResponse(response);
                return mapper.readValue(result, StreamingOutputInfo.class);
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }          
	}

	/**
	 * Both permission checks throw unconditionally, with no error code and without any network
	 * call.
	 */
	@Override
	public boolean canDownloadEmailAttachment(String interactionId, String attachmentId) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public boolean canDownloadUnassignedEmailAttachment(String interactionId) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

}
