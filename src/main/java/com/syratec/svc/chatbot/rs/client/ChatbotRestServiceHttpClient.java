/*
 * Sends the chatbot callback to a remote service as JSON over HTTP, using the base URL and HTTP
 * client held by ClientContext. A 204 reply means success. A 435 reply carries a JSON exception
 * detail that is turned into F9RuntimeException, and any other status becomes F9RuntimeException
 * with the status as its code.
 */
package com.syratec.svc.chatbot.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.services.chatproxy.client.dto.CallbackPayload;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.chatbot.interfaces.IChatbotRestService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class ChatbotRestServiceHttpClient implements IChatbotRestService {

    private static final Logger logger = LogManager.getLogger(ChatbotRestServiceHttpClient.class.getName());

    /**
     * Reads the whole body as UTF-8 line by line and joins the lines with no separator, so a body
     * of "a\nb" yields "ab".
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

        StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    @Override
    public void callback(com.syratec.services.chatproxy.client.dto.CallbackPayload payload) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/chatbot";
            String path = "/callback";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            final String reqJson = mapper.writeValueAsString(payload);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            // The txId header is the current thread name followed directly by a nanoTime value.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            // Logs the elapsed nanoseconds for the execute call only.
            logger.info("ChatbotRestService callback," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 means none was supplied, so only the message is used.
                if (exception.getErrorCode() != -1)
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                else
                    throw new F9RuntimeException(exception.getMessage());
            } else if (status == 204) {
                return;
            } else {
                // Drains the body before throwing so the response content is fully consumed.
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
        } catch (IOException ex) {
            // IOExceptions from serialization, transport and body reading are wrapped with code 0.
            throw new F9RuntimeException(Long.valueOf(0), ex);
        }
    }

}
