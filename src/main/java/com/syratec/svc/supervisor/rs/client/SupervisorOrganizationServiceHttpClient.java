/*
 * Implements the supervisor organization service interface as blocking HTTP calls to a remote REST
 * endpoint, taking both the base URL and the HTTP client from the shared ClientContext on every
 * call. Each method builds a URL under the base plus "/orgs/{orgId}", may serialise one argument
 * as a JSON body, tags the request with a txId header, runs it, and logs how long the round trip
 * took. The status is then handled the same way in every method. A 435 carries a structured error
 * that is parsed and rethrown. Any other code that is not the expected one is drained and rethrown
 * with that code, and a success is read through getResponse and deserialised by Jackson. The PUT
 * commands expect 204 and return nothing, the GET and POST queries expect 200 and return the
 * decoded body, and I/O or JSON failures surface as F9RuntimeException with code 0.
 */
package com.syratec.svc.supervisor.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.supervisor.info.CampaignListDetailsInfo;
import com.syratec.svc.supervisor.info.CampaignResetInfo;
import com.syratec.svc.supervisor.info.CampaignSystemMessageInfo;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.OutboundCampaignListStatsInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignProfileInfo;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;
import com.syratec.svc.supervisor.info.SupervisorListInfo;
import com.syratec.svc.supervisor.info.SupervisorReasonCodeInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.supervisor.info.SupervisorUserProfileInfo;
import com.syratec.svc.supervisor.info.UserSessionInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorOrganizationService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Map;

import org.apache.http.HttpResponse;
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
 * Holds no instance fields. Each call keeps its own ObjectMapper, request and response in locals,
 * and only the static logger is shared between calls and threads.
 */
public class SupervisorOrganizationServiceHttpClient implements ISupervisorOrganizationService {
	
	
	/**
	 * Gets one info line per call, of the form "SupervisorOrganizationService <method>,<elapsed
	 * nanoseconds>", plus an error line with the raw body whenever a call receives status 435.
	 */
	private static final Logger logger = LogManager.getLogger(SupervisorOrganizationServiceHttpClient.class.getName());
	
	/**
	 * Reads the whole response body into one string, line by line, as UTF-8. readLine drops
	 * the line breaks, so a multi-line body comes back joined with no
	 * separators. That is harmless for JSON but would merge lines of plain text. An empty body
	 * yields "".
	 */
	private String getResponse(final HttpResponse response) throws IllegalStateException, IOException
	{
		// The entity's content stream is read once here. Each caller calls this at most once per
		// response, because the 435 branch always throws before the success path would read the
		// body a second time.
		BufferedReader rd = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		StringBuffer result = new StringBuffer();
		String line = "";
		// The loop stops when readLine returns null at the end of the stream, so a last line
		// without a trailing line break is still appended.
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}
	
	/**
	 * Sends a PUT to {base}/orgs/{orgId}/campaigns/{campaignId}/reset with the CampaignResetInfo
	 * as JSON, and treats only 204 as success; nothing is read from a successful response. For
	 * orgId "12" and campaignId "7" the target is the base URL followed by
	 * "/orgs/12/campaigns/7/reset".
	 */
	@Override
	public void resetCampaign(String orgId, String campaignId, CampaignResetInfo campaignResetInfo)  {
		
		try
		{
			// A new mapper is made for each call. It writes the request body and, if the status is
			// 435, parses the error body; no mapper is shared across calls.
			ObjectMapper mapper = new ObjectMapper();
			
			// The base URL is fetched from ClientContext at call time rather than kept in a field,
			// and every path in this class sits under its "/orgs" segment.
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/campaigns/" + campaignId + "/reset";
			String queryParams = "";
			// The ids are joined without URL encoding, and HttpPut parses the string with
			// URI.create. An id containing a character not allowed in a URI, such as a space,
			// therefore throws IllegalArgumentException here, which the IOException handler does
			// not catch. A null id becomes the text "null" in the path.
			HttpPut request = new HttpPut(url + path + queryParams);

			String reqJson;
			// If serialisation fails, Jackson throws an IOException subtype. The catch at the end
			// wraps it with code 0, and no request is sent.
			reqJson = mapper.writeValueAsString(campaignResetInfo);
			// StringEntity is built from the serialised JSON as UTF-8, the encoding JSON is read
			// in. The Content-Type header is set separately on the line below.
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			// This header is set on the request itself. HttpClient adds the entity's own content
			// type only when no Content-Type header is present, so this value is the one sent.
			request.setHeader("Content-Type", "application/json");

			// The clock starts before the txId header is built and stops right after execute
			// returns. The logged figure is therefore the header setup plus the full network round
			// trip, in nanoseconds.
			long timer = System.nanoTime();
			// The txId is the thread name with a fresh nanoTime appended and no separator; for
			// example, thread "pool-1-thread-2" at 5000 gives "pool-1-thread-25000". This nanoTime
			// is a second reading and differs from timer.
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			// The client also comes from ClientContext on each call. A connection or protocol
			// failure throws IOException, which ends in the catch below with code 0.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService resetCampaign," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			// Status 435 is checked first. It is not a standard HTTP code, and the service uses it
			// to return a JSON error detail instead of a result.
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				// If the 435 body is not valid JSON in the wrapper's shape, readValue throws an
				// IOException and the caller sees code 0 instead of the service's error. The raw
				// body has already been logged by then.
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				// An error code of -1 means the detail carries no code, so the message-only
				// constructor is used. Any other value, zero included, is passed on together with
				// the message.
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				// Draining the entity before throwing releases the connection back to the client.
				// The body is discarded and only the status survives; for example, a 500 becomes
				// code 500 with a fixed message.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
		} catch (final IOException e) {
			// Only I/O and JSON errors reach this point. The F9RuntimeExceptions thrown above are
			// unchecked, so they cannot be IOException subtypes, and they propagate unwrapped with
			// their own codes.
			throw new F9RuntimeException(0, e);
		}
		
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/reason_codes and expects 200 with a JSON array, which it
	 * returns as a collection of reason-code objects.
	 */
	@Override
	public Collection<SupervisorReasonCodeInfo> getReasonCodes(String orgId)  {
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/reason_codes";
			String queryParams = "";
			// A GET carries no entity, so no Content-Type header is set on it, unlike the PUT and
			// POST calls.
			HttpGet request = new HttpGet(url + path + queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getReasonCodes," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			// Error mapping matches the other methods: the structured 435 is checked first, then
			// any code that is not 200.
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				// Unlike the 435 body, the drained body is never logged, so for these failure
				// codes the status is the only detail the caller gets.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			// The body is read only after the status checks pass. On an error the body is read
			// solely by the 435 branch and discarded by the others.
			final String result = getResponse(response);
			
			// The anonymous TypeReference subclass keeps the element type at run time, so Jackson
			// builds SupervisorReasonCodeInfo objects instead of generic maps. An empty body ends
			// in the IOException handler, and a literal JSON null returns null.
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorReasonCodeInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/campaigns/{campaignId}/system_message and decodes a
	 * single CampaignSystemMessageInfo from a 200 response.
	 */
	@Override
	public CampaignSystemMessageInfo getCampaignSystemMessage(String orgId, String campaignId)  {
		
		try 
		{
			// In this GET the mapper only decodes, either the error detail or the result; there is
			// no request body to write.
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/campaigns/" + campaignId + "/system_message";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getCampaignSystemMessage," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			// Reached only on 200. The body is read here for the first and only time.
			final String result = getResponse(response);
			
			// Binds the whole body to one object, and a body of JSON null yields null. Malformed
			// JSON surfaces as code 0 through the catch below.
			return mapper.readValue(result, CampaignSystemMessageInfo.class);
							
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/agent_states and returns the JSON object of a 200
	 * response as a map from each key to its value.
	 */
	@Override
	public Map<String, String> getAgentPresences(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/agent_states";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			// Like every call here, this blocks the calling thread until the client returns or
			// fails.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getAgentPresences," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			// Each JSON value must be a scalar to bind to String, so a number such as 3 arrives as
			// "3". A nested object or array as a value fails mapping and surfaces as code 0.
			return 
				mapper.readValue(
						result,
						new TypeReference<Map<String, String>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
		
	}
	
	/**
	 * Sends a PUT to {base}/orgs/{orgId}/campaigns/{campaignId}/start with an empty body, and
	 * treats only 204 as success.
	 */
	@Override
	public void startCampaign(String orgId, String campaignId) {
		
		try
		{
			// Nothing is serialised in this method; the mapper is used only if a 435 error body
			// has to be parsed.
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/campaigns/" + campaignId + "/start";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			String reqJson = "";
			// A zero-length entity gives the PUT a body of length 0 instead of none. StringEntity
			// without a charset defaults to a plain-text type, which the explicit header below
			// overrides on the wire.
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService startCampaign," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
		} catch (final IOException e) {
			// A timeout or dropped connection while starting the campaign reaches the caller as
			// code 0 with the IOException as cause. The caller cannot tell from this whether the
			// server acted on the request.
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/text_dispositions. The result has the same element type
	 * as getDispositions but comes from a separate path.
	 */
	@Override
	public Collection<SupervisorDispositionInfo> getTextDispositions(String orgId)
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/text_dispositions";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getTextDispositions," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			// Elements bind to SupervisorDispositionInfo. A top-level JSON object instead of an
			// array fails mapping and surfaces as code 0.
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorDispositionInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/skills and returns the SkillInfo elements of a 200
	 * response.
	 */
	@Override
	public Collection<SkillInfo> getSkills(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/skills";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// Each log line carries the method name, so the timings of the different endpoints can
			// be told apart in the log.
			logger.info("SupervisorOrganizationService getSkills," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			// An empty JSON array yields an empty collection rather than null.
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<SkillInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Reads the feature flags with a GET to {base}/orgs/{orgId}/features. getFeatures uses the
	 * same path with POST and a request body.
	 */
	@Override
	public Collection<FeatureFlagInfo> getAllFeatures(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/features";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getAllFeatures," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			// The 435 body is logged at error level before it is parsed, so it stays in the log
			// even when parsing fails.
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<FeatureFlagInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/lists and returns the SupervisorListInfo elements of a
	 * 200 response.
	 */
	@Override
	public Collection<SupervisorListInfo> getLists(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/lists";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getLists," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				// Any status other than 435 and 200, such as 404 for an unknown organization,
				// becomes an F9RuntimeException whose code equals that status.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorListInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/dispositions; text dispositions are read separately by
	 * getTextDispositions.
	 */
	@Override
	public Collection<SupervisorDispositionInfo> getDispositions(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/dispositions";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getDispositions," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorDispositionInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/campaign_profiles and returns the
	 * SupervisorCampaignProfileInfo elements of a 200 response.
	 */
	@Override
	public Collection<SupervisorCampaignProfileInfo> getCampaignProfiles(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/campaign_profiles";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getCampaignProfiles," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorCampaignProfileInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * POSTs the ComplianceStatusFilter as JSON to {base}/orgs/{orgId}/compliances/status and
	 * decodes a ComplianceStatusResult. Unlike the PUT commands, this POST expects 200, because it
	 * returns a body.
	 */
	@Override
	public ComplianceStatusResult status(String orgId, ComplianceStatusFilter filter) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/compliances/status";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			String reqJson;
			// A null filter serialises as the JSON text null and is still sent.
			reqJson = mapper.writeValueAsString(filter);
			// The JSON text is encoded as UTF-8 bytes, so non-ASCII characters in filter values
			// are sent as multi-byte sequences.
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService status," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			// The result is decoded only after the status check has confirmed 200.
			return mapper.readValue(result,
					ComplianceStatusResult.class);
			
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
		
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/campaigns/{campaignId}/lists/{listId}/details with step
	 * as the only query parameter, and returns the CampaignListDetailsInfo elements of a 200
	 * response.
	 */
	@Override
	public Collection<CampaignListDetailsInfo> getCampaignListDetails(String orgId, String campaignId, String listId, int step) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			// Three caller-supplied ids are joined into the path unencoded, so each one must
			// already be valid URI path text.
			String path = "/" + orgId + "/campaigns/" + campaignId + "/lists/" + listId + "/details";
			
			// The int is appended as decimal text, so step 3 gives "?step=3" and a negative step
			// gives "?step=-2"; the server decides how to treat such values.
			String queryParams = "?step=" + step;

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getCampaignListDetails," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<CampaignListDetailsInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/assistances and returns the Assistance elements of a 200
	 * response.
	 */
	@Override
	public Collection<Assistance> getAssistances(String orgId) {
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/assistances";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getAssistances," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<Assistance>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/time_zones and returns a 200 response's JSON array as a
	 * collection of strings.
	 */
	@Override
	public Collection<String> getTimeZones(String orgId) {
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/time_zones";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getTimeZones," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			// Each element must be a JSON scalar: a string such as "UTC" is kept as is, while an
			// object element fails mapping with code 0.
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<String>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a POST, not an HTTP DELETE, to {base}/orgs/{orgId}/compliances/delete with the
	 * ComplianceDeleteRequest as JSON, and decodes a ComplianceDeleteResult from a 200 response.
	 */
	@Override
	public ComplianceDeleteResult delete(String orgId, ComplianceDeleteRequest deleteRequest) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/compliances/delete";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			String reqJson;
			// A null request serialises as the JSON text null and is still posted.
			reqJson = mapper.writeValueAsString(deleteRequest);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService delete," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return mapper.readValue(result,
					ComplianceDeleteResult.class);
							
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/attributes and returns the Attribute elements of a 200
	 * response.
	 */
	@Override
	public Collection<Attribute> getAttributes(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/attributes";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getAttributes," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<Attribute>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * POSTs the given FeatureFlagRequest collection as a JSON array to
	 * {base}/orgs/{orgId}/features, the same path getAllFeatures reads with GET. It decodes the
	 * 200 body as FeatureFlagInfo elements.
	 */
	@Override
	public Collection<FeatureFlagInfo> getFeatures(String orgId, Collection<FeatureFlagRequest> features) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/features";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			String reqJson;
			// An empty collection is sent as [] and a null one as null; both still produce a
			// request.
			reqJson = mapper.writeValueAsString(features);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getFeatures," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return 
				mapper.readValue(
						result,
						new TypeReference<Collection<FeatureFlagInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/user_profiles and returns the SupervisorUserProfileInfo
	 * elements of a 200 response.
	 */
	@Override
	public Collection<SupervisorUserProfileInfo> getUserProfiles(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/user_profiles";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getUserProfiles," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorUserProfileInfo>>() {
						});
			
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a GET to {base}/orgs/{orgId}/time and decodes the body of a 200 response as a single
	 * NonNullLongValue.
	 */
	@Override
	public NonNullLongValue getServerTime(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/time";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			// The logged duration includes the network delay, so the value returned is already
			// older by that amount when the caller receives it.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getServerTime," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			// Decodes the whole body into one NonNullLongValue; the JSON shape it needs is fixed
			// by that class.
			return mapper.readValue(result, NonNullLongValue.class);
			
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}
	
	/**
	 * Sends a PUT with an empty body to {base}/orgs/{orgId}/user_sessions/{sessionId}/logout, and
	 * treats only 204 as success.
	 */
	@Override
	public void logoutUserSession(String orgId, String sessionId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			// The session id goes into the path unencoded, like the org id, so it must already be
			// valid URI path text.
			String path = "/" + orgId + "/user_sessions/" + sessionId + "/logout";
			String queryParams = "";

			HttpPut request = new HttpPut(url + path + queryParams);
			
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService logoutUserSession," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a PUT with an empty body to
	 * {base}/orgs/{orgId}/campaigns/{campaignId}/statistics/refresh, and treats only 204 as
	 * success. It returns nothing, so fresh figures must be read by a separate call such as
	 * getCampaignListsStatistics.
	 */
	@Override
	public void refreshCampaignStatistics(String orgId, String campaignId) 
	{
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/campaigns/" + campaignId + "/statistics/refresh";
			String queryParams = "";

			HttpPut request = new HttpPut(url + path + queryParams);
			
			String reqJson = "";
			// Same empty-entity pattern as the other commands: length 0, with the JSON
			// Content-Type taken from the explicit header.
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService refreshCampaignStatistics," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a GET to {base}/orgs/{orgId}/agent_groups and returns the SupervisorAgentGroupInfo
	 * elements of a 200 response.
	 */
	@Override
	public Collection<SupervisorAgentGroupInfo> getAgentGroups(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/agent_groups";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getAgentGroups," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorAgentGroupInfo>>() {
						});
			
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a GET to {base}/orgs/{orgId}/campaigns/{campaignId}/lists/statistics/ and returns the
	 * OutboundCampaignListStatsInfo elements of a 200 response.
	 */
	@Override
	public Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics(String orgId, String campaignId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			// Unlike the other paths here, this one ends with a slash, which is sent as is with no
			// query string after it.
			String path = "/" + orgId + "/campaigns/" + campaignId + "/lists/statistics/";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getCampaignListsStatistics," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return
				mapper.readValue(
						result,
						new TypeReference<Collection<OutboundCampaignListStatsInfo>>() {
						});
			
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * POSTs the ComplianceSearchFilter as JSON to {base}/orgs/{orgId}/compliances/search and
	 * decodes a ComplianceSearchResult from a 200 response.
	 */
	@Override
	public ComplianceSearchResult search(String orgId, ComplianceSearchFilter filter) 
	{
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/compliances/search";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			String reqJson;
			reqJson = mapper.writeValueAsString(filter);
			// The filter's JSON is sent as UTF-8, and the header below labels it as JSON.
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService search," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return mapper.readValue(result, ComplianceSearchResult.class);
							
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a GET to {base}/orgs/{orgId}/clusters and returns the Cluster elements of a 200
	 * response.
	 */
	@Override
	public Collection<Cluster> getClusters(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/clusters";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getClusters," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return
				mapper.readValue(
						result,
						new TypeReference<Collection<Cluster>>() {
						});
			
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a GET to {base}/orgs/{orgId}, the organization resource itself rather than a sub-path,
	 * and decodes an OrganizationInfo from a 200 response.
	 */
	@Override
	public OrganizationInfo getOrganizationInfo(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			// Appending the empty string leaves just a slash and the id; for example, orgId "12"
			// gives "/12" and a full target of base plus "/orgs/12".
			String path = "/" + orgId + "";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getOrganizationInfo," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return mapper.readValue(result, OrganizationInfo.class);
							
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a GET to {base}/orgs/{orgId}/campaigns and returns the SupervisorCampaignInfo elements
	 * of a 200 response.
	 */
	@Override
	public Collection<SupervisorCampaignInfo> getCampaigns(String orgId) 
	{
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/campaigns";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getCampaigns," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorCampaignInfo>>() {
						});
			
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a GET to {base}/orgs/{orgId}/users and returns the SupervisorUserInfo elements of a
	 * 200 response.
	 */
	@Override
	public Collection<SupervisorUserInfo> getUsers(String orgId) 
	{
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/users";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getUsers," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return
				mapper.readValue(
						result,
						new TypeReference<Collection<SupervisorUserInfo>>() {
						});
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a PUT with an empty body to {base}/orgs/{orgId}/campaigns/{campaignId}/stop, with
	 * force as a query parameter, and treats only 204 as success.
	 */
	@Override
	public void stopCampaign(String orgId, String campaignId, boolean force) 
	{
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/campaigns/" + campaignId + "/stop";
			// The boolean is turned into text by string concatenation, so the query is exactly
			// "?force=true" or "?force=false".
			String queryParams = "?force=" + force;
			HttpPut request = new HttpPut(url + path + queryParams);

			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService stopCampaign," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
		} catch (final IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a GET to {base}/orgs/{orgId}/user_sessions and returns the UserSessionInfo elements of
	 * a 200 response. logoutUserSession acts on one session under the same path by its id.
	 */
	@Override
	public Collection<UserSessionInfo> getActiveUserSessions(String orgId) 
	{
		
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/orgs";
			String path = "/" + orgId + "/user_sessions";
			String queryParams = "";

			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",
					Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorOrganizationService getActiveUserSessions," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				final String result = getResponse(response);
				logger.error("Exception response : " + result);
				final Five9ExceptionDetail exception = mapper.readValue(
						result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(),
							exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(
						Long.valueOf(status),
						"Error Code recieved.");
			}
			final String result = getResponse(response);
			
			return
				mapper.readValue(
						result,
						new TypeReference<Collection<UserSessionInfo>>() {
						});
			
		} catch (final IOException e) {
			// As everywhere in this class, code 0 marks a local I/O or JSON failure rather than a
			// status returned by the server.
			throw new F9RuntimeException(0, e);
		}
	}

}
