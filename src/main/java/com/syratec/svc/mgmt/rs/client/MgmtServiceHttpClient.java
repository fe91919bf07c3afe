/*
 * Implements IMgmtService as a blocking JSON-over-HTTP client for management endpoints under the
 * client context's base URL plus "/mgmt". Every interface method runs the same sequence. It builds
 * a path from its arguments, creates a GET, POST, PUT or DELETE request, and serializes the body
 * argument, if any, with a fresh Jackson ObjectMapper. It then tags the request with a txId
 * header, executes it through the client context's HTTP client, logs the elapsed nanoseconds and
 * maps the status code. Status 435 is parsed as a wrapped exception detail and rethrown; any
 * status other than the expected 200 (methods that return data) or 204 (void methods) throws with
 * that status as the code; IOExceptions are wrapped with code 0. The only shared state is the
 * static logger, and getResponse is the common body reader.
 */
package com.syratec.svc.mgmt.rs.client;

import com.syratec.core.data.DataStoreData;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.StatLite;
import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleServiceInfo;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.mgmt.data.UserLite;
import com.syratec.svc.mgmt.interfaces.IMgmtService;
import com.syratec.svc.sat.data.Farm;
import com.syratec.svc.sat.data.FarmDomains;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Holds no instance fields, so each call builds its own mapper, URL and request, and calls share
 * nothing inside this class except the logger.
 */
public class MgmtServiceHttpClient implements IMgmtService {
	
	/**
	 * Timings are logged at info level in the form "MgmtService <method>,<nanoseconds>", and 435
	 * error bodies are logged at error level before being rethrown.
	 */
	private static final Logger logger = LogManager.getLogger(MgmtServiceHttpClient.class.getName());

	/**
	 * Reads the whole response body into one string. Line terminators are dropped, so a body of
	 * "a\nb" comes back as "ab". The reader decodes the bytes as UTF-8.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException,IOException	{
		// Each caller invokes this once on a given response, either for the 435 error body or for
		// the success body, never both.
		BufferedReader rd = new BufferedReader
				(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

		StringBuffer result = new StringBuffer();
		String line = "";
		// readLine returns null only at end of stream, so an empty body ends the loop at once and
		// the method returns an empty string.
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}
	
	/**
	 * Creates a throttle configuration by POSTing it as JSON and returns the configuration the
	 * server sends back. The returned object is parsed from the 200 body, so it is a separate
	 * instance from the argument.
	 */
	@Override
	public ThrottleConfigInfo addThrottleConfigInfo(
			ThrottleConfigInfo throttleConfigInfo) {
				// The try covers serialization, execution and parsing, so an IOException from any
				// of them becomes an F9RuntimeException with code 0. F9RuntimeExceptions thrown
				// inside pass through untouched, because the method declares no checked
				// exceptions, so they must be unchecked and cannot be IOExceptions.
				try{
					// A new mapper per call means no mapper configuration is shared between calls
					// or threads here.
					ObjectMapper mapper = new ObjectMapper();
					// The base URL is fetched from the client context on every call rather than
					// kept in this class, so the request goes to whatever URL the context holds at
					// that moment.
					String url = ClientContext.getClientContext().getUrl() + "/mgmt";
					String path = "/throttling/configurations";
					String queryParams = "";
					// The resulting URL is "<base>/mgmt/throttling/configurations", the same
					// collection that getThrottleConfigurations reads.
					HttpPost request = new HttpPost(url + path + queryParams);
					// Jackson turns the configuration into a JSON object from its bean properties;
					// a serialization failure is an IOException and ends in the catch below.
					String reqJson = mapper.writeValueAsString(throttleConfigInfo);
					// The charset argument makes the entity encode the JSON text as UTF-8 bytes,
					// matching the UTF-8 decoding that getResponse uses on replies.
					request.setEntity(new StringEntity(reqJson, "UTF-8"));
					request.setHeader("Content-Type", "application/json");
		
					// The timer starts before the txId header is built, so the logged time covers
					// header building plus the whole execute call.
					long timer = System.nanoTime();
					// The txId is the thread name followed by a second nanoTime reading, e.g.
					// thread "worker-3" at 123456789 gives "worker-3123456789"; it differs from
					// the timer value because nanoTime is read again.
					request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
					// execute blocks until the server's response arrives; transport failures
					// surface as IOException and are wrapped with code 0.
					HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
					long endTimer = System.nanoTime();
					// The logged figure is raw nanoseconds, e.g. timer 1,000,000 and endTimer
					// 4,500,000 log "MgmtService addThrottleConfigInfo,3500000".
					logger.info("MgmtService addThrottleConfigInfo," + (endTimer - timer));
					
					int status = response.getStatusLine().getStatusCode();
					// Status 435 is checked first because only that status carries a structured
					// error body; every other non-success status has its body discarded.
					if (status == 435)	{
						String result =  getResponse(response);
						logger.error("Exception response : " + result);
						// The body must match the wrapper shape; if it does not, Jackson raises an
						// IOException, and the caller sees code 0 instead of the server's error
						// code.
						Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
						// An error code of -1 selects the message-only constructor, so the thrown
						// exception carries no numeric code; any other value, including 0, is
						// passed on with the message.
						if (exception.getErrorCode() != -1)	{
							throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
						}
						else {
							throw new F9RuntimeException(exception.getMessage());
						}
					}
					else if (status != 200)	{
						// consume reads and closes the remaining entity content so the connection
						// is released before the exception leaves the method.
						EntityUtils.consume(response.getEntity());
						// The HTTP status becomes the exception code, e.g. a 500 reply throws code
						// 500L with the fixed message text.
						throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
					}
					String result = getResponse(response);
					
					// Only a 200 reaches this point, and its body is parsed as a single
					// ThrottleConfigInfo object.
					return mapper.readValue(result, ThrottleConfigInfo.class);
				}
				catch(IOException e)	{
					// Code 0 marks a local I/O or JSON failure, distinguishing it from the HTTP
					// status codes used in the branch above.
					throw new F9RuntimeException(0L,e);
				}
	}

	/**
	 * Lists all throttle configurations with a bodyless GET on the same collection path that
	 * addThrottleConfigInfo posts to.
	 */
	@Override
	public Collection<ThrottleConfigInfo> getThrottleConfigurations() {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/throttling/configurations";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getThrottleConfigurations," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The anonymous TypeReference subclass keeps the generic element type, so each JSON
			// array element becomes a ThrottleConfigInfo instead of a plain map; an empty array []
			// yields an empty collection.
			return mapper.readValue(result, new TypeReference<Collection<ThrottleConfigInfo>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Reads the global log level with a GET on "/global_log_level", the path that
	 * setGlobalLogLevel writes and resetGlobalLogLevel extends with "/reset".
	 */
	@Override
	public String getGlobalLogLevel() {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/global_log_level";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getGlobalLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The body is parsed as JSON, so it must be a quoted string literal; a body of "INFO"
			// with quotes yields INFO, and a JSON null yields null.
			return mapper.readValue(result, String.class);
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Fetches the names of logged-in users for one org within one farm.
	 */
	@Override
	public Set<String> getLoggedInUsers(String orgId, String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The parameters arrive as orgId then farmId, but the path puts the farm first, e.g.
			// orgId "o1", farmId "f1" gives "/farms/f1/orgs/o1/loggedInUsers"; a null argument
			// becomes the text "null" in the path.
			String path = "/farms/" + farmId + "/orgs/" + orgId + "/loggedInUsers";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getLoggedInUsers," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// Parsing into a Set collapses repeated names, e.g. ["a","b","a"] becomes a
			// two-element set of a and b.
			return mapper.readValue(result, new TypeReference<Set<String>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Looks up the log levels of the given users; the ids travel in a POST body, and the reply is
	 * read as a map.
	 */
	@Override
	public Map<String, String> getUsersLogLevel(Collection<String> userIds) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/users/log_levels";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			// A collection serializes as a JSON array, e.g. ids u1 and u2 become ["u1","u2"]; an
			// empty collection sends [].
			String reqJson = mapper.writeValueAsString(userIds);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getUsersLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The 200 body must be a JSON object of string values, e.g. {"u1":"DEBUG"} gives a
			// one-entry map from u1 to DEBUG.
			return mapper.readValue(result, new TypeReference<Map<String, String>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Fetches every data-store entry held for one user in one farm.
	 */
	@Override
	public List<DataStoreData> getAllUserData(String farmId, String username) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The username is appended directly after "/users/", e.g. farm "f1" and user "bob"
			// give "/farms/f1/users/bob"; the trailing empty string adds nothing.
			String path = "/farms/" + farmId + "/users/" + username + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getAllUserData," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The reply must be a JSON array whose elements map onto DataStoreData; the
			// TypeReference keeps that element type for Jackson.
			return mapper.readValue(result, new TypeReference<List<DataStoreData>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Lists all farms with a GET on the farms root.
	 */
	@Override
	public Collection<Farm> getFarms() {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// This path keeps a trailing slash, so the request goes to "<base>/mgmt/farms/", while
			// the per-farm methods build "/farms/<id>/..." without it.
			String path = "/farms/";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getFarms," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			return mapper.readValue(result, new TypeReference<Collection<Farm>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Restores the default log level for the given users; unlike getUsersLogLevel, it expects no
	 * data back.
	 */
	@Override
	public void resetUsersLogLevel(Collection<String> userIds) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The "/reset" suffix on the same "/users/log_levels" base separates this POST from
			// the lookup POST in getUsersLogLevel.
			String path = "/users/log_levels/reset";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(userIds);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService resetUsersLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Resets the global log level; the request needs no arguments, so the body is built from a
	 * fixed value.
	 */
	@Override
	public void resetGlobalLogLevel() {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/global_log_level/reset";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			// An empty string becomes a zero-length body, yet the request is still sent as a POST
			// labelled application/json.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService resetGlobalLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Removes one throttle configuration, addressed by its key under the configurations
	 * collection.
	 */
	@Override
	public void deleteThrottleConfigInfo(String key) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The key is appended as given, e.g. key "k1" gives "/throttling/configurations/k1",
			// the same URL that updateThrottleConfigInfo PUTs to.
			String path = "/throttling/configurations/" + key + "";
			String queryParams = "";
			HttpDelete request = new HttpDelete(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService deleteThrottleConfigInfo," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Fetches the org listing of one farm and returns it as a single FarmDomains object, not as a
	 * collection.
	 */
	@Override
	public FarmDomains getFarmDomains(String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The path ends in "/orgs", which getLoggedInUsers extends with
			// "/<orgId>/loggedInUsers".
			String path = "/farms/" + farmId + "/orgs";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getFarmDomains," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			return mapper.readValue(result, FarmDomains.class);
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Deletes one metric configuration; the same URL serves getMetric with GET and setMetric with
	 * PUT.
	 */
	@Override
	public void deleteMetric(String configKey, String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The farm id comes before the config key in the path even though the parameters are
			// ordered key first, e.g. key "c1", farm "f1" gives "/farms/f1/stats/configs/c1".
			String path = "/farms/" + farmId + "/stats/configs/" + configKey + "";
			String queryParams = "";
			HttpDelete request = new HttpDelete(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService deleteMetric," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}



	/**
	 * Sets the global log level with a PUT on the path that getGlobalLogLevel reads.
	 */
	@Override
	public void setGlobalLogLevel(String level) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/global_log_level";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// Serializing a String produces a quoted JSON literal, e.g. WARN is sent as "WARN"
			// with quotes and a null level as null, which is the form getGlobalLogLevel parses
			// back.
			String reqJson = mapper.writeValueAsString(level);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService setGlobalLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Lists the services under throttling, a different collection from the configurations handled
	 * by the other throttling methods.
	 */
	@Override
	public Collection<ThrottleServiceInfo> getThrottledServices() {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/throttling/services";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getThrottledServices," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// Each array element becomes a ThrottleServiceInfo; an empty array gives an empty
			// collection.
			return mapper.readValue(result, new TypeReference<Collection<ThrottleServiceInfo>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}



	/**
	 * Reads one metric configuration from the key-addressed URL shared with deleteMetric and
	 * setMetric.
	 */
	@Override
	public MetricConfig getMetric(String configKey, String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/farms/" + farmId + "/stats/configs/" + configKey + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getMetric," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// A 200 body is parsed as one MetricConfig object; getAllMetric reads the collection
			// form of the same resource.
			return mapper.readValue(result, MetricConfig.class);
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Replaces the throttle configuration at the given key and returns the configuration the
	 * server sends back.
	 */
	@Override
	public ThrottleConfigInfo updateThrottleConfigInfo(String key,
			ThrottleConfigInfo throttleConfigInfo) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The key in the URL and any key inside the serialized configuration are sent
			// independently; this method does not compare them.
			String path = "/throttling/configurations/" + key + "";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(throttleConfigInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService updateThrottleConfigInfo," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			return mapper.readValue(result, ThrottleConfigInfo.class);
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Reads one value from a named data store in a farm using a single key.
	 */
	@Override
	public String getData(String dataStoreName, String key, String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The path has the form "/farms/<farm>/dataStores/<store>/data/key/<key>", e.g. farm
			// "f1", store "s", key "k" gives "/farms/f1/dataStores/s/data/key/k".
			String path = "/farms/" + farmId + "/dataStores/" + dataStoreName + "/data/key/" + key + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// Both getData overloads log under the same "getData" label, so their timings cannot
			// be told apart in the log.
			logger.info("MgmtService getData," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The stored value must arrive as a JSON string literal; it is returned as the decoded
			// text.
			return mapper.readValue(result, String.class);
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Writes one metric configuration with a PUT to the key-addressed URL that getMetric reads.
	 */
	@Override
	public void setMetric(String configKey, MetricConfig metricConfig,
			String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/farms/" + farmId + "/stats/configs/" + configKey + "";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// The MetricConfig becomes the JSON body; success is signalled by 204 with no body to
			// parse.
			String reqJson = mapper.writeValueAsString(metricConfig);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService setMetric," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Lists all metric configurations of a farm from "/stats/configs", the parent of the per-key
	 * URL used by getMetric.
	 */
	@Override
	public List<MetricConfig> getAllMetric(String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/farms/" + farmId + "/stats/configs";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getAllMetric," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The TypeReference keeps MetricConfig as the element type, so the reply must be a
			// JSON array of such objects.
			return mapper.readValue(result, new TypeReference<List<MetricConfig>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Sets per-user log levels with a PUT carrying the whole map.
	 */
	@Override
	public void setUsersLogLevel(Map<String, String> logLevels) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/users/log_levels";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// A map serializes as a JSON object keyed by user id, e.g. u1 to DEBUG becomes
			// {"u1":"DEBUG"}; an empty map sends {}.
			String reqJson = mapper.writeValueAsString(logLevels);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService setUsersLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Restores default log levels for the given orgs with a POST to "/orgs/log_levels/reset",
	 * mirroring resetUsersLogLevel for orgs.
	 */
	@Override
	public void resetOrgsLogLevel(Collection<String> orgIds) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/orgs/log_levels/reset";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(orgIds);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService resetOrgsLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Reads one value from a data store addressed by two keys instead of one.
	 */
	@Override
	public String getData(String dataStoreName, String key, String key2,
			String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// Both keys go into separate path segments, e.g. key "a", key2 "b" gives
			// ".../data/key1/a/key2/b", while the single-key overload uses ".../data/key/<key>".
			String path = "/farms/" + farmId + "/dataStores/" + dataStoreName + "/data/key1/" + key + "/key2/" + key2 + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getData," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			return mapper.readValue(result, String.class);
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Lists logged-in users across a whole farm; unlike getLoggedInUsers, the path has no org
	 * segment and the result holds UserLite objects instead of names.
	 */
	@Override
	public List<UserLite> getAllDomainUsers(String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/farms/" + farmId + "/loggedInUsers";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getAllDomainUsers," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The reply must be a JSON array of UserLite objects; a list keeps any repeated
			// entries, unlike the Set in getLoggedInUsers.
			return mapper.readValue(result, new TypeReference<List<UserLite>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Fetches the statistics of one farm.
	 */
	@Override
	public List<StatLite> getStats(String farmId) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			// The path ends at "/stats/" with a trailing slash, which keeps it separate from the
			// "/stats/configs" metric configuration paths.
			String path = "/farms/" + farmId + "/stats/";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getStats," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			return mapper.readValue(result, new TypeReference<List<StatLite>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Looks up the log levels of the given orgs; the ids are sent as a JSON array in a POST body,
	 * as in getUsersLogLevel.
	 */
	@Override
	public Map<String, String> getOrgsLogLevel(Collection<String> orgIds) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/orgs/log_levels";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(orgIds);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService getOrgsLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 200)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
			String result = getResponse(response);
			
			// The reply must be a JSON object mapping org id to level text, e.g. {"o1":"INFO"}.
			return mapper.readValue(result, new TypeReference<Map<String, String>>(){});
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}


	/**
	 * Sets per-org log levels with a PUT of the whole map to the path that getOrgsLogLevel POSTs
	 * to.
	 */
	@Override
	public void setOrgsLogLevel(Map<String, String> logLevels) {
		try{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/mgmt";
			String path = "/orgs/log_levels";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(logLevels);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
		
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("MgmtService setOrgsLogLevel," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			if (status == 435)	{
				String result =  getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)	{
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204)	{
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status),"Error Code recieved.");
			}
		}
		catch(IOException e)	{
			throw new F9RuntimeException(0L,e);
		}
	}

}
