/*
 * Implements the client-tools service interface as a blocking HTTP client for the /client_tools
 * endpoints, using the base URL and HTTP client that ClientContext supplies. Each method builds
 * its request, sends a JSON body where one is needed, tags the request with a txId header and logs
 * the elapsed nanoseconds. It then maps the status code: 435 is parsed into an exception detail
 * and rethrown, and any status other than the expected success code becomes an exception carrying
 * that status. Write and delete calls expect 204, while read calls expect 200 and parse the body
 * with Jackson.
 */
package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.StashItemInfo;
import com.syratec.svc.agent.interfaces.IClientToolsService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ClientToolsServiceHttpClient implements IClientToolsService {

	private static final Logger logger = LogManager.getLogger(ClientToolsServiceHttpClient.class.getName());

	/**
	 * Reads the whole entity as UTF-8 text line by line and joins the lines with no separator, so
	 * line breaks are dropped. JSON still parses because raw line breaks can only appear between
	 * tokens. Reading consumes the entity stream, so it can be called only once per response.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException
	{
		BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		StringBuffer result = new StringBuffer();
		String line = "";
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}
	/**
	 * Encodes a value as one URL path segment. URLEncoder uses form encoding, which turns a space
	 * into '+', so each '+' is replaced by %20; a literal '+' in the input is already %2B and is
	 * left alone. For example, "a b/c" becomes "a%20b%2Fc", and null becomes the text "null".
	 */
	private String encodePathSegment(String value) throws IOException
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
	}
	public void removeKeyValue(String key)
	{
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			// Every request is built from the ClientContext base URL plus the same /client_tools
			// prefix that the REST resource is mounted on.
			String url = ClientContext.getClientContext().getUrl() + "/client_tools";
			// The key is URL encoded as a single path segment, so '/', '?' or spaces in it
			// do not change the request path.
			String path = "/key_store/" + encodePathSegment(key) + "";
			String queryParams = "";
			HttpDelete request = new HttpDelete(url + path + queryParams);
			
			// The timer starts before the header is set, so the logged figure covers header setup
			// and the full round trip, in nanoseconds.
			long timer = System.nanoTime();
			// txId is the thread name followed immediately by a nanosecond reading; for example,
			// thread "worker-3" at reading 1200 gives "worker-31200".
			request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("ClientToolsService removeKeyValue," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			// 435 carries a serialized exception detail from the server
			if (status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				// A body that does not parse makes Jackson throw an IOException, which the catch
				// below wraps with code 0 in place of the server's detail.
				F9ExceptionDetailWrapper exceptionWrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = exceptionWrapper.getFive9ExceptionDetail();
				// An error code of -1 marks a detail with no code, so only the message is passed
				// on; any other value is kept in the thrown exception.
				if (exception.getErrorCode() != -1L)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != HttpStatus.SC_NO_CONTENT)
			{
				// Consumes the unread body so the connection can be released for reuse, then
				// throws with the raw HTTP status as the error code.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");				
			}
		}
		catch(IOException e)
		{
			// I/O and Jackson failures are reported with code 0 and keep the original exception as
			// the cause.
			throw new F9RuntimeException(0, e);
		}
	}
	public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails)
	{
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/client_tools";
			String path = "/exceptions";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// The wrapper is serialized by Jackson and sent as UTF-8 with an explicit JSON content
			// type, matching what the resource's @Consumes declares.
			String reqJson = mapper.writeValueAsString(exceptionDetails);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// Elapsed time is logged before the status is checked, so failed calls are timed too.
			logger.info("ClientToolsService putExceptions," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exceptionWrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = exceptionWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1L)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != HttpStatus.SC_NO_CONTENT)
			{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");				
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0, e);
		}
	}
	public Map <String,StashItemInfo> getValues(String category)
	{
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/client_tools";
			String path = "/key_store/";
			String queryParams = "";
			// The category is URL encoded; a null category is sent as the text "null".
			queryParams = "?category=" + URLEncoder.encode(String.valueOf(category), "UTF-8");
			// Spaces in the category become '+', which is the standard form encoding for query
			// strings, unlike the %20 used for path segments.
			HttpGet request = new HttpGet(url + path + queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("ClientToolsService getValues," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exceptionWrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = exceptionWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1L)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != HttpStatus.SC_OK)
			{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");				
			}
			// Reached only on status 200; the body is expected to be a JSON object that maps keys
			// to items.
			String result = getResponse(response);
			// The TypeReference keeps the generic value type, so Jackson builds StashItemInfo
			// values instead of plain maps; an empty JSON object yields an empty map.
			return (Map <String,StashItemInfo>)mapper.readValue(result,new TypeReference<Map <String,StashItemInfo>>(){});
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0, e);
		}
	}
	public StashItemInfo getKeyValue(String key)
	{
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/client_tools";
			// Uses the same single-segment encoding as removeKeyValue, so a key containing '/'
			// cannot add path levels.
			String path = "/key_store/" + encodePathSegment(key) + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("ClientToolsService getKeyValue," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exceptionWrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = exceptionWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1L)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != HttpStatus.SC_OK)
			{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");				
			}
			String result = getResponse(response);
			// The body is mapped to a single StashItemInfo; a JSON null yields null, and an empty
			// body fails with an IOException that is wrapped with code 0.
			return mapper.readValue(result,StashItemInfo.class);
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0, e);
		}
	}
	public void putKeyValue(String key, StashItemInfo itemInfo)
	{
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/client_tools";
			// The key goes in the path with segment encoding, while the item travels as the JSON
			// body below.
			String path = "/key_store/" + encodePathSegment(key) + "";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(itemInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("ClientToolsService putKeyValue," + (endTimer - timer));
			// Success here is 204 and the response body is not read; as in every method, 435 and
			// all other statuses throw.
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exceptionWrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = exceptionWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1L)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != HttpStatus.SC_NO_CONTENT)
			{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");				
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0, e);
		}
	}
	

}
