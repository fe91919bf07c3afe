/*
 * Implements the server-status service interface as an HTTP client, but only getChannelStatuses
 * and getStatus make calls; every other method throws F9RuntimeException at once. Both calling
 * methods build a GET URL from the shared ClientContext base URL plus "/server" and a fixed path.
 * They tag each request with a txId header, execute it through the context's HTTP client and log
 * the elapsed time. A 435 reply is parsed as a JSON exception detail and rethrown, any other
 * non-200 status becomes an exception carrying that status, and a 200 body is read by getResponse
 * and mapped by Jackson.
 */
package com.syratec.core.status.rs.client;

import com.syratec.core.db.data.SourceType;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.data.ServerStatus;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * REST HTTP Client for the ServerStatusService class.
 */
public class ServerStatusServiceHttpClient implements IServerStatusService {
	private static final Logger logger = LogManager.getLogger(ServerStatusServiceHttpClient.class.getName());

	// get response string from http response
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
		// Decodes the entity as UTF-8 and reads its stream to the end, so the body can be read
		// only once per response.
		BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

		StringBuffer result = new StringBuffer();
		String line = "";
		// readLine strips line terminators, so a multi-line body is joined without newlines, which
		// does not change how the JSON parses.
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}

	@Override
	public boolean isAerospikeQualifiedToConnect() {
		// The local connection queries and setters have no REST endpoint in this client, so
		// calling any of them here always fails.
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public boolean isSCCRabbitMQConnected() {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public void setSolrConnected(boolean connected) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public boolean isAerospikeConnected() {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public ChannelStatuses getChannelStatuses() {
		try {
			ObjectMapper mapper = new ObjectMapper();

			// base path
			String url = ClientContext.getClientContext().getUrl() + "/server";
			// path of the service URI
			String path = "/channel_statuses";
			// query params for the service URI
			String queryParams = "";

			// The query string is empty, so the final URL is the base URL plus
			// "/server/channel_statuses".
			HttpGet request = new HttpGet(url + path + queryParams);

			// ************logging************
			long timer = System.nanoTime();
			// The thread name and a fresh nanoTime are joined with no separator, e.g. thread
			// "http-1" at 123456 gives "http-1123456".
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

			// ************logging************
			long endTimer = System.nanoTime();
			// The logged figure is in nanoseconds and covers only the execute call, not reading or
			// parsing the body.
			logger.info("ServerStatusService getChannelStatuses," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			// handle exception response (status[435])
			if (status == 435) {
				// The 435 body is read once here and the same string is used both for the error
				// log and for parsing.
				String result = getResponse(response);
				logger.error("Exception response : " + result);

				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				// An error code of -1 means the detail carries no code, so the message-only
				// constructor is used.
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				// No body is read on this path, so the entity is consumed to release the
				// connection before throwing.
				EntityUtils.consume(response.getEntity());
				// The HTTP status becomes the error code, e.g. a 503 reply raises an exception
				// with code 503 and a fixed message.
				throw new F9RuntimeException((Long.valueOf(status)).longValue(), "Error Code recieved.");
			}

			// read the response if status is success (status[200])
			String result = getResponse(response);
			// Jackson maps the JSON body onto ChannelStatuses; a malformed body raises an
			// IOException that the catch below wraps.
			ChannelStatuses returnObject = mapper.readValue(result, ChannelStatuses.class);

			return returnObject;
		} catch (IOException e) {
			// Jackson's parse errors are IOExceptions, so failures in the 435 parsing and in
			// reading a 200 body all end here with code 0.
			throw new F9RuntimeException(0l, e);
		}
	}

	@Override
	public boolean isSCCMySQLConnected(Long tenantId) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public boolean isVCCRabbitMQConnected() {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public boolean isSCCRabbitMQQualifiedToConnect() {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public String getStatus() {
		try {
			ObjectMapper mapper = new ObjectMapper();

			// base path
			String url = ClientContext.getClientContext().getUrl() + "/server";
			// path of the service URI
			String path = "/status";
			// query params for the service URI
			String queryParams = "";

			// Same request, timing and status handling as getChannelStatuses; only the path
			// differs.
			HttpGet request = new HttpGet(url + path + queryParams);

			// ************logging************
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

			// ************logging************
			long endTimer = System.nanoTime();
			logger.info("ServerStatusService getStatus," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			// handle exception response (status[435])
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
				throw new F9RuntimeException((Long.valueOf(status)).longValue(), "Error Code recieved.");
			}

			// read the response if status is success (status[200])
			String result = getResponse(response);
			// The body must be a JSON string literal, e.g. "\"UP\"" yields UP; unquoted plain text
			// fails to parse and surfaces as the wrapped IOException.
			String returnObject = mapper.readValue(result, String.class);

			return returnObject;
		} catch (IOException e) {
			throw new F9RuntimeException(0l, e);
		}
	}

	@Override
	public boolean isSolrConnected() {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public void setSCCRabbitMQConnected(boolean connected) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public void setVCCRabbitMQConnected(boolean connected) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public ServerStatus getServerStatus() {
		// The full ServerStatus object is not served over REST, so only channel statuses and the
		// status string can be fetched remotely.
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public void setSCCMySQLConnected(Long tenantId, boolean connected, SourceType sourceType) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public boolean isSolrQualifiedToConnect() {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public void setAerospikeConnected(boolean connected) {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}

	@Override
	public boolean isVCCRabbitMQQualifiedToConnect() {
		throw new F9RuntimeException("Cannot be invoked by REST");
	}
}
