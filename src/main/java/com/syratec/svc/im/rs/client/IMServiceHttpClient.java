/*
 * Implements the message contract as HTTP calls to a remote service whose base URL and HttpClient
 * come from ClientContext. Each method builds the URL from the base, /messages/{agentId}/messages
 * and either a message id or a query string. Bodies are serialized to JSON with Jackson, and each
 * request carries a txId header. The call is timed and the elapsed nanoseconds are logged. A
 * status of 435 is parsed as a JSON error detail and rethrown as F9RuntimeException; any other
 * unexpected status is drained and thrown with the status as its code. An IOException becomes an
 * F9RuntimeException with code 0.
 */
package com.syratec.svc.im.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class IMServiceHttpClient implements IIMService {

	private static final Logger logger = LogManager.getLogger(IMServiceHttpClient.class.getName());

	/**
	 * Reads the whole body as UTF-8 text and joins the lines with no separator, so line breaks
	 * vanish: the lines {"a": and 1} come back as {"a":1}.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
		BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		StringBuffer result = new StringBuffer();
		String line = "";
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return (result.toString());
	}

	@Override
	public void sendMessage(String agentId, ExchangeMessageBody messageBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// With base URL B and agentId 42, the request goes to B/messages/42/messages.
			String url = ClientContext.getClientContext().getUrl() + "/messages";
			String path = "/" + agentId + ("/messages");
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(messageBody);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			// txId is the thread name followed by a second nanoTime reading, so thread worker-1
			// yields worker-1 followed by a string of digits.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The measured interval starts just before the txId header is set and ends when
			// execute() returns.
			logger.info("IMService sendMessage," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			// A 435 carries a structured error. An error code of -1 produces an exception built
			// from the message alone, while any other code is kept on the thrown exception.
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
				// Reached for any status other than 435 and 204, even 200. The entity is consumed
				// so the connection can be reused, then the status becomes the error code.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");
			}
		} catch (IOException e) {
			// Covers IOExceptions from JSON writing, transport and body reading, reported with
			// code 0.
			throw new F9RuntimeException(0, e);
		}
	}

	@Override
	public Collection<ExchangeMessage> getMessages(String agentId, String conversationId, Integer pageSize, Long creationTime) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/messages";
			String path = "/" + agentId + ("/messages");
			// Values are concatenated as given, and null ones appear as the text null: a null
			// pageSize gives pageSize=null.
			String queryParams = "?conversationId=" + conversationId + "&pageSize=" + pageSize + "&creationTime=" + creationTime;
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("IMService getMessages," + (endTimer - timer));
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
				// Any status other than 435 and 200 ends here, drained and thrown with the status
				// as code.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {
				// Only a 200 reaches this point. The body is parsed as a JSON array of
				// ExchangeMessage, and the anonymous TypeReference keeps the generic element type
				// that a plain class literal would lose.
				String result = getResponse(response);
				Collection<ExchangeMessage> responseObj = mapper.readValue(result, new TypeReference<Collection<ExchangeMessage>>() {
				});
				return responseObj;
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	@Override
	public void sendMessageWithId(String agentId, String messageId, ExchangeMessageBody messageBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/messages";
			// The message id becomes the last path segment: agent 42 and message m1 give
			// /42/messages/m1.
			String path = "/" + agentId + ("/messages") + "/" + messageId + "";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(messageBody);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("IMService sendMessageWithId," + (endTimer - timer));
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
				// As in sendMessage, only 204 counts as success; any other non-435 status is
				// drained and thrown.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

}
