/*
 * Implements the login service interface as an HTTP client of a REST endpoint under '/auth'. Each
 * method reads the base URL and the shared HTTP client from the client context on every call,
 * builds a GET, POST or PUT, tags it with a txId header, and logs how long execute() took. Every
 * method applies the same status rule. Status 435 carries a JSON exception detail that becomes an
 * F9RuntimeException, and any other unexpected status is thrown with the status itself as the
 * code. For methods that return a value, a 200 body is mapped from JSON to the return type. Any
 * IOException, including Jackson parse errors, is rethrown as an F9RuntimeException with code 0.
 */
package com.syratec.svc.login.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.CustomerPortalData;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.auth.data.UserIdData;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;
import com.syratec.svc.login.interfaces.ILoginService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
 * Holds no instance fields, only the static logger, so nothing carries over between calls; each
 * call looks up the client context again, so the base URL and HTTP client in force at call time
 * are the ones used.
 */
public class LoginServiceHttpClient implements ILoginService {

	/**
	 * Each request logs its elapsed nanoseconds through this logger, and 435 bodies are logged
	 * here at error level in full.
	 */
	private static final Logger logger = LogManager.getLogger(LoginServiceHttpClient.class.getName());
	
	/**
	 * Reads the whole entity body into one string. readLine drops line breaks, so a multi-line
	 * body comes back joined with no separators. This is harmless for JSON but changes any text
	 * that relies on newlines. The reader decodes the bytes as UTF-8.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
			
		// Callers use this only on a 435 reply or on the success status of a value-returning
		// method, where a body is expected to be present.
		BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		StringBuffer result = new StringBuffer();
		String line = "";
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
		
	}
	
	/**
	 * Fetches login page information from GET <base>/auth/login_page_info as a flat map of strings
	 * to strings. The steps noted in this method recur almost unchanged in the methods below.
	 */
	@Override
	public java.util.Map<String,String> info()    {

		try {

			// A new mapper is built per call and serves both to decode a 435 error body and to
			// decode the success body.
			ObjectMapper objectMapper = new ObjectMapper();
			// The context's base URL has '/auth' appended and then the endpoint path, so a base of
			// B gives B/auth/login_page_info.
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/login_page_info";
			// Left empty here; only login(AnonUser, ...) and metadata put anything in the query
			// string.
			String queryParams = "";
			HttpGet getRequest = new HttpGet( url+path+queryParams ) ;
			
			
			// Stays null unless the success branch runs, because every other branch throws; a null
			// return can only come from a 200 body that is the JSON literal null.
			Map<String, String> map = null;

			// The timer brackets only execute(), so the logged figure covers the round trip up to
			// the response headers, not the reading or parsing of the body.
			long startTimer = System.nanoTime();
			// txId is the thread name directly followed by the current nanoTime with no separator,
			// e.g. thread 'main' at 123456 gives 'main123456'.
			getRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(getRequest);
			long finishTimer = System.nanoTime();
			// The log line is the method label, a comma, then elapsed nanoseconds, e.g.
			// 'LoginService info,1520000'.
			logger.info("LoginService info,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Status 435 is treated apart from other errors because its body is expected to hold
			// an exception detail wrapper in JSON, which is parsed to build the thrown exception.
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				// An error code of -1 selects the message-only constructor; any other value,
				// including 0, is passed on together with the message.
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				// Consuming the entity drains the unread body so the connection can be released
				// before throwing; the status becomes the code, so a 404 reply throws code 404
				// with the fixed message.
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
				// The anonymous TypeReference subclass keeps the generic Map<String,String> type
				// at runtime, so Jackson knows to build a map of strings rather than raw objects.
				map = objectMapper.readValue(response, new TypeReference<Map<String,String>>(){});
			}
			return map;
		
		} catch (IOException e) {
			// Network, entity and Jackson mapping failures all arrive as IOException and are
			// rethrown unchecked with code 0. The F9RuntimeException thrown inside the try is
			// unchecked, so it is not an IOException and passes through this catch untouched.
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Requests a token for one organization from GET <base>/auth/orgs/<orgId>/token and maps the
	 * body onto Token.
	 */
	@Override
	public com.syratec.core.security.service.auth.data.Token getToken( String orgId )    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			// orgId is concatenated into the path without encoding, so it must already be a valid
			// single path segment; a null orgId becomes the literal segment 'null'.
			String path="/orgs/" + orgId + "/token";
			String queryParams = "";
			HttpGet getRequest = new HttpGet( url+path+queryParams ) ;
			
			
			Token token = null;

			long startTimer = System.nanoTime();
			getRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(getRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService getToken,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
					token = objectMapper.readValue(response, Token.class);
			}
			return token;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Follows the same GET-and-map flow as info(), against /settings, and again yields a map of
	 * strings to strings.
	 */
	@Override
	public java.util.Map<String,String> getClientSettings()    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/settings";
			String queryParams = "";
			HttpGet getRequest = new HttpGet( url+path+queryParams ) ;
			
			
			Map<String, String> map = null;

			long startTimer = System.nanoTime();
			getRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(getRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService getClientSettings,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
				map = objectMapper.readValue(response, new TypeReference<Map<String,String>>(){});
			}
			return map;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Posts to /login_by_token and maps the reply to a Token. The request carries only the txId
	 * and Content-Type headers and an empty body, so anything else the server needs must come from
	 * the client taken from the context.
	 */
	@Override
	public Token loginByToken()    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/login_by_token";
			String queryParams = "";
			HttpPost postRequest = new HttpPost(  url+path+queryParams );
			
			String postString = "";
			// An empty string entity gives a zero-length body while the request still advertises
			// JSON.
			StringEntity postEntity = new StringEntity(postString);
          	postRequest.setEntity(postEntity);
			// The Content-Type header is set on the request itself, which takes precedence over
			// the entity's own text type, because HttpClient only adds the entity's type when no
			// Content-Type header is already present.
			postRequest.setHeader("Content-Type", "application/json");
			
			Token token = null;

			long startTimer = System.nanoTime();
			postRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(postRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService loginByToken,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
  			token = objectMapper.readValue(response, Token.class);
			}
			return token;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Fetches CustomerPortalData from GET /orgs/<orgId>/customer_portal; orgId goes into the path
	 * under the same unencoded rule as in getToken.
	 */
	@Override
	public CustomerPortalData getCustomerPortalUrl( String orgId )    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/orgs/" + orgId + "/customer_portal";
			String queryParams = "";
			HttpGet getRequest = new HttpGet( url+path+queryParams ) ;
			
			
			CustomerPortalData customerPortalData = null;

			long startTimer = System.nanoTime();
			getRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(getRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService getCustomerPortalUrl,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
				customerPortalData = objectMapper.readValue(response, CustomerPortalData.class);
			}
			return customerPortalData;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Posts the credentials as JSON to /orgs/<orgId>/verify_credentials and returns the user data
	 * from the reply.
	 */
	@Override
	public UserIdData verifyCredentials( String orgId, PasswordCredentials credentials)    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/orgs/" + orgId + "/verify_credentials";
			String queryParams = "";
			HttpPost postRequest = new HttpPost(  url+path+queryParams );
			
			// Serialized with the same mapper used for the reply; a null credentials object
			// serializes to the JSON literal null rather than failing here.
			String jsonString = objectMapper.writeValueAsString(credentials);		
			// The charset is given explicitly, so non-ASCII characters in the credentials reach
			// the server as UTF-8 bytes.
			StringEntity postEntity = new StringEntity(jsonString, "UTF-8");
          	postRequest.setEntity(postEntity);
			postRequest.setHeader("Content-Type", "application/json");
			
			UserIdData userIdData = null;

			long startTimer = System.nanoTime();
			postRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(postRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService verifyCredentials,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
  			userIdData = objectMapper.readValue(response, UserIdData.class);
			}
			return userIdData;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Reads the caller's permissions from GET /permissions as a set of enum constants.
	 */
	@Override
	public Set<PermissionEnum> getPermissions()    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/permissions";
			String queryParams = "";
			HttpGet getRequest = new HttpGet( url+path+queryParams ) ;
			
			
			Set<PermissionEnum> set = null;

			long startTimer = System.nanoTime();
			getRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(getRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService getPermissions,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
				// Jackson maps each JSON string to the PermissionEnum constant of the same name. A
				// string that matches no constant makes readValue throw, which surfaces as code 0,
				// and duplicate names collapse into one set entry.
				set = objectMapper.readValue(response, new TypeReference<Set<PermissionEnum>>(){});
			}
			return set;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Anonymous login: POSTs the AnonUser as JSON to /anon, with the cookieless flag and client
	 * application name in the query string, and returns the issued Token.
	 */
	@Override
	public com.syratec.core.security.service.auth.data.Token login(AnonUser anonUser , boolean cookieless, String clientApp)    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/anon";
			// Both values are appended without encoding. cookieless prints as true or false, so
			// true with a clientApp of 'web' gives '?cookieless=true&clientApp=web'. A null
			// clientApp is sent as the text 'null'.
			String queryParams = "?cookieless=" + cookieless + "&clientApp=" + clientApp;
			HttpPost postRequest = new HttpPost(  url+path+queryParams );
			
			String jsonString = objectMapper.writeValueAsString(anonUser);		
			// No charset argument is given, so StringEntity's default text content type and
			// charset apply to this JSON body.
			StringEntity postEntity = new StringEntity(jsonString);
          	postRequest.setEntity(postEntity);
			postRequest.setHeader("Content-Type", "application/json");
			
			Token token = null;

			long startTimer = System.nanoTime();
			postRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(postRequest);
			long finishTimer = System.nanoTime();
			// Both login overloads log under the same 'LoginService login' label, so the log line
			// alone does not show which one ran.
			logger.info("LoginService login,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
			token = objectMapper.readValue(response, Token.class);
			}
			return token;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * Credential login: POSTs the Auth data as UTF-8 JSON to /login and returns the Token from a
	 * 200 reply.
	 */
	@Override
	public com.syratec.core.security.service.auth.data.Token login(Auth authData )    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/login";
			String queryParams = "";
			HttpPost postRequest = new HttpPost(  url+path+queryParams );
			
			String jsonString = objectMapper.writeValueAsString(authData);		
			StringEntity postEntity = new StringEntity(jsonString, "UTF-8");
          	postRequest.setEntity(postEntity);
			postRequest.setHeader("Content-Type", "application/json");
			
			Token token = null;

			long startTimer = System.nanoTime();
			postRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(postRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService login,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
  			token = objectMapper.readValue(response, Token.class);
			}
			return token;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * GET /metadata with the role passed as a query parameter; the reply is mapped onto Token, the
	 * same type the login calls return.
	 */
	@Override
	public com.syratec.core.security.service.auth.data.Token metadata(String role )    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/metadata";
			// role is appended without encoding, so a role containing '&' or spaces changes the
			// query, and a null role is sent as 'role=null'.
			String queryParams = "?role=" + role;
			HttpGet getRequest = new HttpGet( url+path+queryParams ) ;
			
			
			Token token = null;

			long startTimer = System.nanoTime();
			getRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(getRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService metadata,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
				token = objectMapper.readValue(response, Token.class);
			}
			return token;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

	/**
	 * POSTs an empty JSON request to /logout and returns nothing; this call accepts 204 No
	 * Content, not 200, as success.
	 */
	@Override
	public void logout()    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/logout";
			String queryParams = "";
			HttpPost postRequest = new HttpPost(  url+path+queryParams );
			
			String postString = "";
			StringEntity postEntity = new StringEntity(postString);
          	postRequest.setEntity(postEntity);
			postRequest.setHeader("Content-Type", "application/json");
			
			
			long startTimer = System.nanoTime();
			postRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(postRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService logout,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_NO_CONTENT) {
				// Because 204 is the only accepted status, a 200 reply also lands here and is
				// thrown with code 200.
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}
			// On 204 nothing is read, since that status carries no body to drain.
			return;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

    /**
     * Sends the exception details as JSON with PUT to /exceptions; like logout, it accepts only
     * 204 and returns nothing.
     */
    @Override
    public void putExceptions( com.syratec.svc.base.excp.Five9ExceptionDetailWrapper exceptionDetails )    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/exceptions";
			String queryParams = "";
			HttpPut putRequest = new HttpPut(  url+path+queryParams );
			
			// If the details cannot be serialized, Jackson throws an IOException before any
			// request is sent, and it surfaces as code 0.
			String jsonString = objectMapper.writeValueAsString(exceptionDetails);		
			StringEntity postEntity = new StringEntity(jsonString);
			putRequest.setEntity(postEntity);
			putRequest.setHeader("Content-Type", "application/json");
			
			
			long startTimer = System.nanoTime();
			putRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(putRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService putExceptions,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_NO_CONTENT) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}
			return;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

    /**
     * Reads role names from GET /roles as a set of strings.
     */
    @Override
    public Set<String> getRoles()    {

		try {

			ObjectMapper objectMapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/auth";
			String path="/roles";
			String queryParams = "";
			HttpGet getRequest = new HttpGet( url+path+queryParams ) ;
			
			
			Set<String> set = null;

			long startTimer = System.nanoTime();
			getRequest.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse httpResponse = ClientContext.getClientContext().getClient().execute(getRequest);
			long finishTimer = System.nanoTime();
			logger.info("LoginService getRoles,"+ (finishTimer-startTimer));

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 435) {
				String response = getResponse(httpResponse);
				logger.error("Exception response : " + response);
				F9ExceptionDetailWrapper wrapper = objectMapper.readValue(response, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail details = wrapper.getFive9ExceptionDetail();
				if (details.getErrorCode() != -1) {
					throw new F9RuntimeException(details.getErrorCode(), details.getMessage());
				} else {
					throw new F9RuntimeException(details.getMessage());
				}
			} else if (statusCode != HttpStatus.SC_OK) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new F9RuntimeException((long) statusCode, "Error Code recieved.");
			}  else { // everything is fine
				String response = getResponse(httpResponse);
				// Duplicate names in the JSON array collapse into one entry, and the set type is
				// Jackson's default, so callers should not rely on the order of the returned
				// roles.
				set = objectMapper.readValue(response, new TypeReference<Set<String>>(){});
			}
			return set;
		
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	};

}
