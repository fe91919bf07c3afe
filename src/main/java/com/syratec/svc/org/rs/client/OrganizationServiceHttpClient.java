/*
 * Implements the organization service interface as a blocking HTTP client. Each HTTP operation
 * builds a URL from the ClientContext base address plus "/orgs", sends a GET, POST, PUT or DELETE
 * through the client that ClientContext supplies, and maps the JSON reply into the declared return
 * type. Request bodies and replies are converted by a fresh Jackson ObjectMapper per call, with
 * getResponse turning reply bodies into strings for it. Status 435 is parsed as a JSON error
 * wrapper and rethrown as F9RuntimeException with its code and message, and any other status than
 * the one an operation expects is rethrown with that status as the code. The class keeps no state
 * between calls beyond its logger, and the two park methods throw UnsupportedOperationException
 * without sending anything.
 */
package com.syratec.svc.org.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DefaultCloudInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.DomainSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.LoggingConfigInfo;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.PhoneNumberConversionInfo;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AgentsAreLoggedInInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AvailableCampaigns;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.info.TopicIdBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

import javax.ws.rs.core.Response;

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
 * Holds no instance fields, so concurrent calls share nothing here. The base URL and the HTTP
 * client both come from ClientContext.getClientContext(), which each HTTP method reads twice:
 * first for the URL and later for the client.
 */
public class OrganizationServiceHttpClient implements IOrganizationService {

    /**
     * Used by the HTTP methods for two kinds of line. Timings go out at info as the operation
     * name, a comma and the elapsed nanoseconds, for example "OrganizationService
     * getSkills,2048000" for about 2 ms. Bodies of 435 replies go out at error level.
     */
    private static final Logger logger = LogManager.getLogger(OrganizationServiceHttpClient.class.getName());

	/**
	 * Reads the whole response entity into one String. The InputStreamReader decodes the bytes
	 * as UTF-8. readLine drops the line
	 * terminators and nothing is put back between lines, so "{\n\"a\":1\n}" comes back as
	 * "{\"a\":1}". In valid JSON, raw line breaks only occur as whitespace between tokens, so
	 * removing them does not change what the mapper parses.
	 */
	private String getResponse(org.apache.http.HttpResponse response) throws IllegalStateException, IOException{
		BufferedReader rd = new BufferedReader (new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        StringBuffer result = new StringBuffer();
		String line = "";
		// readLine returns null at end of stream, which ends the loop, so an empty body makes this
		// method return "". Callers reach it only for a 435 reply or for a 200 reply whose body is
		// JSON; the 204 paths never call it, because such replies have no body to read.
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}

		return result.toString();
	}

	/**
	 * Converts any value with String.valueOf and then form-encodes it as UTF-8. A space becomes
	 * "+", "&" becomes "%26" and "=" becomes "%3D", so "a b&c" is sent as "a+b%26c". A null
	 * argument becomes the four letters "null" before encoding. The UnsupportedEncodingException
	 * that URLEncoder declares is an IOException, so it lands in the caller's catch.
	 */
	private static String encodeQueryValue(Object value) throws IOException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	
	 /**
	  * POSTs the history body as JSON to /orgs/{orgId}/chatoffers/savehistory/{tenantname} and
	  * succeeds only on 204 No Content, without reading any reply body. With orgId "7" and
	  * tenantname "t1" the target is base + "/orgs/7/chatoffers/savehistory/t1". Both values are
	  * pasted into the path unencoded, so a "/" inside either one adds a path segment.
	  */
	 public void saveChatWebHistory( String orgId ,String tenantname ,ChatWebHistoryBody chatWebHistoryBody) {
	    	
		    try{
			    // A new ObjectMapper per call means no mapper configuration or cache is shared
			    // between operations. The same instance writes the request body and reads the
			    // error reply or the success reply.
			    ObjectMapper mapper = new ObjectMapper();
			    // The base URL is read from the current ClientContext on every call, not stored,
			    // so a changed context takes effect on the next request.
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/chatoffers/savehistory/" + tenantname + "";
			    // There is no query string here. The empty string keeps the url + path +
			    // queryParams shape that operations with parameters also use.
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	// The body is serialized before anything is sent. A serialization failure surfaces
		    	// as an IOException from Jackson and is wrapped by the catch below with code 0. A
		    	// null body is written as the JSON text null and still sent.
		    	String reqJson = mapper.writeValueAsString(chatWebHistoryBody);
		    	// StringEntity encodes the JSON text as UTF-8 bytes. The Content-Type header set
		    	// on the request marks the body as JSON for the server.
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	// Timing starts before the txId header is set, so the logged span covers header
		    	// setup plus the blocking execute call.
		    	long timer = System.nanoTime();

                // txId is the thread name followed directly by a second nanoTime reading, with no
                // separator: thread "worker-3" and reading 918273645 give "worker-3918273645".
                // This reading is separate from timer.
                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	// execute blocks until the status line and headers arrive. A connection or
		    	// protocol failure throws IOException here, which skips the timing log and becomes
		    	// F9RuntimeException(0, e).
		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	// The time is logged for failing statuses too, because the status is checked only
		    	// after this line.
		    	logger.info("OrganizationService saveChatWebHistory," + (endTimer - timer));
		    	        
		        // 435 is tested before the expected-status check. A 435 reply is therefore decoded
		        // as an error body instead of being reported as a bare status code.
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        // The error body is read in full and logged before it is parsed, so an
			        // unparsable body still reaches the log. If parsing then fails, Jackson's
			        // exception is an IOException, so the caller sees code 0 instead of a code
			        // from the body.
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        // The wrapper holds the detail object, and its getErrorCode and getMessage
			        // decide which exception is thrown below.
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        // An errorCode of -1 selects the message-only constructor; any other code,
			        // including 0, is passed through. A detail with code 1002 and message "x"
			        // yields F9RuntimeException(1002, "x").
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.NO_CONTENT.getStatusCode() ) {
			        // Consuming the entity drains and closes its content stream, so the underlying
			        // connection can be released for reuse by the HTTP client before the exception
			        // leaves the method.
			        EntityUtils.consume(response.getEntity());
			        // The status becomes the exception code as a Long: a 500 reply gives code 500L
			        // with the fixed message text.
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }
	    } catch (IOException e) {
	       	// Wraps IOException from encoding, serialization, the network call or JSON parsing
	       	// with code 0. F9RuntimeException is thrown without a throws clause, so it is
	       	// unchecked; it cannot be an IOException and passes through this catch unchanged.
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/phone_number/locales and requires 200. orgId "7" targets base +
 * "/orgs/7/phone_number/locales", and the JSON array becomes a Collection of
 * PhoneNumberLocaleInfo.
 */
public Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/phone_number/locales";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getPhoneNumberLocales," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // The anonymous TypeReference subclass keeps the element type available at
			    // runtime. With a raw Collection.class, Jackson would build LinkedHashMap elements
			    // instead. For the abstract Collection type Jackson supplies an ArrayList, which
			    // keeps the reply's order.
			    return mapper.readValue(result, new TypeReference<Collection<PhoneNumberLocaleInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/uc_settings, requires 200, and binds the single JSON object to
 * UnifiedCommunicationSettingsInfo.
 */
public UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/uc_settings";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getUnifiedCommunicationSettings," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // A plain class literal is enough for one non-generic object; the TypeReference
			    // form is needed only for generic collections and maps.
			    return mapper.readValue(result, UnifiedCommunicationSettingsInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/dispositions and returns the JSON array as a Collection of DispositionInfo.
 * getCampaignDispositions and getNoCampaignDispositions read other paths and return a single
 * DispositionsInfo object instead.
 */
public Collection<DispositionInfo> getDispositions( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/dispositions";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getDispositions," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // An empty JSON array [] yields an empty collection, not null.
			    return mapper.readValue(result, new TypeReference<Collection<DispositionInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * PUTs the contact as JSON to /orgs/{orgId}/contacts/{contactId} and returns the ContactInfo the
 * server sends back with 200. The argument object is not updated from the reply. ContactInfo is
 * written fully qualified because it comes from the agent info package and is not imported.
 */
public com.syratec.svc.agent.info.ContactInfo updateContact( String orgId ,String contactId ,com.syratec.svc.agent.info.ContactInfo info) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	// The whole info object is serialized, so under Jackson's default inclusion,
		    	// fields left null are sent as JSON null.
		    	String reqJson = mapper.writeValueAsString(info);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService updateContact," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // The reply is parsed into a new ContactInfo. Callers who need values the server
			    // assigned must read them from the returned object.
			    return mapper.readValue(result, com.syratec.svc.agent.info.ContactInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/phone_number/localization_options, requires 200, and returns a single
 * PhoneNumberLocalizationOptionsInfo.
 */
public PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/phone_number/localization_options";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getPhoneNumberLocalizationOptions," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // With its default settings Jackson's mapper fails on JSON properties the target
			    // class does not know. That failure is an IOException, so it becomes code 0 in the
			    // catch below.
			    return mapper.readValue(result, PhoneNumberLocalizationOptionsInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs the survey body to /orgs/interactions/survey, a path with no orgId segment, and returns
 * the SurveyRequestInfo from a 200 reply. No identifier goes into the URL, so the request depends
 * on the body alone.
 */
public SurveyRequestInfo sendSurvey( SurveyBody surveyBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/interactions/survey";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	// A null surveyBody is written as the JSON text null and is still posted.
		    	String reqJson = mapper.writeValueAsString(surveyBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService sendSurvey," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, SurveyRequestInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs one speed dial at /orgs/{orgId}/speed_dials/{speedDialId}; orgId "7" and speedDialId "3"
 * give base + "/orgs/7/speed_dials/3". getSpeedDials reads the same path without the trailing id.
 */
public SpeedDialInfo getSpeedDial( String orgId ,String speedDialId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    // The trailing + "" adds nothing. The id is the last segment and is not encoded,
			    // so a null id becomes the segment "null".
			    String path = "/" + orgId + "/speed_dials/" + speedDialId + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getSpeedDial," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, SpeedDialInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/contact_fields and returns a Collection of ContactFieldInfo from a 200 reply.
 */
public Collection<ContactFieldInfo> getContactFields( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contact_fields";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getContactFields," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<ContactFieldInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/campaigns/{campaignId}/dispositions and binds the reply to one
 * DispositionsInfo object, not a collection. orgId "7" and campaignId "c9" give base +
 * "/orgs/7/campaigns/c9/dispositions".
 */
public DispositionsInfo getCampaignDispositions( String orgId ,String campaignId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/campaigns/" + campaignId + "/dispositions";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getCampaignDispositions," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, DispositionsInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/available_campaigns, with no orgId in the path. The tenant and campaign names go only
 * in the query string, and the 200 reply becomes AvailableCampaigns.
 */
public AvailableCampaigns getAvailableCampaigns( String tenantName ,String campaignNames) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/available_campaigns";
			    // Values are URL-encoded as UTF-8. tenantName "t1" and campaignNames "c1" give
			    // "?tenantName=t1&campaignNames=c1". A null argument is sent as the text "null".
			    String queryParams = "?tenantName=" + encodeQueryValue(tenantName) + "&campaignNames=" + encodeQueryValue(campaignNames);
		    	// HttpGet receives the finished string, so no further encoding takes place and the
		    	// values are encoded exactly once, by encodeQueryValue. Encoding "x+y" a second
		    	// time would turn the "+" into "%2B" and change the value the server sees.
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getAvailableCampaigns," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, AvailableCampaigns.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/assistances and returns a Collection of Assistance parsed from the 200 reply.
 */
public Collection<Assistance> getAssistances( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/assistances";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getAssistances," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<Assistance>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/skills and returns a Collection of SkillInfo parsed from the 200 reply.
 */
public Collection<SkillInfo> getSkills( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/skills";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	// The log text names the operation, so timing lines can be filtered per call. A
		    	// reading of 2048000 nanoseconds logs as "OrganizationService getSkills,2048000",
		    	// about 2 ms.
		    	logger.info("OrganizationService getSkills," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<SkillInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs the conversion request to /orgs/{orgId}/phone_number/as_e164 and returns the
 * PhoneNumberConversionInfo from a 200 reply. The request type is fully qualified because
 * PhoneNumberConversionRequest is not among the imports.
 */
public PhoneNumberConversionInfo convertPhoneNumberToE164( String orgId ,com.syratec.svc.org.info.PhoneNumberConversionRequest phoneNumber) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/phone_number/as_e164";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	// The request object is the only input besides orgId; the number to convert
		    	// travels in the JSON body, not in the URL.
		    	String reqJson = mapper.writeValueAsString(phoneNumber);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService convertPhoneNumberToE164," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, PhoneNumberConversionInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/chatwebhistory_by_itemid/{itemId}. getChatWebHistory uses
 * /chatwebhistory/{sessionId} and returns the same element type, so the two differ only in which
 * identifier selects the history.
 */
public Collection<ChatWebHistory> getChatWebHistoryBySocialItemId( String orgId ,String itemId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/chatwebhistory_by_itemid/" + itemId + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getChatWebHistoryBySocialItemId," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<ChatWebHistory>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs a new contact to /orgs/{orgId}/contacts and expects 200, not 201. A 201 Created reply
 * would fail the status check and be thrown with code 201. On success it returns the ContactInfo
 * parsed from the reply.
 */
public com.syratec.svc.agent.info.ContactInfo createContact( String orgId ,com.syratec.svc.agent.info.ContactInfo info) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(info);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService createContact," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // The returned ContactInfo is the server's copy; the info argument is left as it
			    // was passed.
			    return mapper.readValue(result, com.syratec.svc.agent.info.ContactInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Uses PUT, not POST, on /orgs/{orgId}/contacts/{contactId}/note and returns the Note parsed from
 * the 200 reply. deleteContactNote addresses a single note by appending /{noteId} to the same
 * path.
 */
public Note createContactNote( String orgId ,String contactId ,Note info) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "/note";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(info);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService createContactNote," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, Note.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/no_campaign_dispositions. The reply has the same DispositionsInfo shape as
 * getCampaignDispositions, but no campaign id appears in the path.
 */
public DispositionsInfo getNoCampaignDispositions( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/no_campaign_dispositions";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getNoCampaignDispositions," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, DispositionsInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/interactions/session/{id} and returns SessionTextInfo. The Long id is added
 * by string conversion, so 42L gives the segment "42" and a null id gives "null". setSocialText
 * PUTs to the same path.
 */
public SessionTextInfo getSocialText( String orgId ,java.lang.Long id) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/interactions/session/" + id + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getSocialText," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, SessionTextInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/users and returns a Collection of UserInfo. getLoggedInAgents reads the
 * sub-path /users/logged_in_agents, and userSync PUTs to /users/sync.
 */
public Collection<UserInfo> getUsers( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/users";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getUsers," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<UserInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/logging_config and binds the 200 reply to LoggingConfigInfo.
 */
public LoggingConfigInfo getLoggingConfig( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/logging_config";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getLoggingConfig," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, LoggingConfigInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * PUTs the edit body to /orgs/{orgId}/topic/{topicId}, using the singular "topic" as createTopic
 * does, while getTopics reads the plural "/topics". Success is 204 only, and nothing is returned.
 */
public void updateTopic( String orgId ,String topicId ,EditTopicBody editTopicBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/topic/" + topicId + "";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(editTopicBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService updateTopic," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.NO_CONTENT.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/campaigns/{campaignId}/script and parses the whole 200 body as JSON into
 * StreamingOutputInfo. The body passes through getResponse first, so it is held in memory as one
 * string before binding.
 */
public StreamingOutputInfo getCampaignScript( String orgId ,String campaignId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/campaigns/" + campaignId + "/script";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getCampaignScript," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, StreamingOutputInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Advances a history view by PUTting an empty body to
 * /orgs/{orgId}/contacts/{contactId}/history/{viewId}/next, and returns the
 * InteractionHistoryViewInfo from the 200 reply. createContactHistoryView POSTs to the same
 * history path without the view id and the next suffix, and returns the same type.
 */
public InteractionHistoryViewInfo iterateContactHistoryView( String orgId ,String contactId ,String viewId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "/history/" + viewId + "/next";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	// An empty string entity gives a zero-length body. The JSON Content-Type header is
		    	// still set even though there is nothing to parse.
		    	String reqJson = "";
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService iterateContactHistoryView," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, InteractionHistoryViewInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/cold_transfer_settings and returns ColdTransferSettingsInfo from the 200
 * reply.
 */
public ColdTransferSettingsInfo getDomainColdTransferSettingsInfo( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/cold_transfer_settings";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getDomainColdTransferSettingsInfo," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, ColdTransferSettingsInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/features with no filter. getFeatures POSTs to the same path with a list of
 * FeatureFlagRequest, so the HTTP verb alone distinguishes the two calls at the URL level.
 */
public Collection<FeatureFlagInfo> getAllFeatures( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/features";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getAllFeatures," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<FeatureFlagInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/phone_number/format and returns a single PhoneNumberFormatInfo.
 */
public PhoneNumberFormatInfo getPhoneNumberFormat( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/phone_number/format";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getPhoneNumberFormat," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, PhoneNumberFormatInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/authors/{authorId}/preview and returns a Collection of SocialItem. authorId
 * "a1" under orgId "7" reads base + "/orgs/7/authors/a1/preview".
 */
public Collection<SocialItem> getAuthorPreview( String orgId ,String authorId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/authors/" + authorId + "/preview";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getAuthorPreview," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<SocialItem>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/agent_states and returns the JSON object as a String-to-String map.
 */
public Map<String,String> getAgentPresences( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/agent_states";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getAgentPresences," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // For the Map interface Jackson builds a LinkedHashMap, so the entries keep the
			    // order of the keys in the JSON object.
			    return mapper.readValue(result, new TypeReference<Map<String,String>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/users/logged_in_agents and returns one AgentsAreLoggedInInfo object, not a
 * list of users.
 */
public AgentsAreLoggedInInfo getLoggedInAgents( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/users/logged_in_agents";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getLoggedInAgents," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, AgentsAreLoggedInInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/time_zone_ids and returns the JSON string array as a Collection of String.
 * getTimeZones reads /time_zones and has the same result type.
 */
public Collection<String> getTimeZoneIds( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/time_zone_ids";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getTimeZoneIds," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<String>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/clusters and returns a Collection of Cluster from the 200 reply.
 */
public Collection<Cluster> getClusters( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/clusters";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getClusters," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<Cluster>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/not_ready_reason_codes and returns a Collection of ReasonCodeInfo, a type
 * from the agent info package. getLogoutReasonCodes returns the same element type from
 * /logout_reason_codes.
 */
public Collection<ReasonCodeInfo> getNotReadyReasonCodes( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/not_ready_reason_codes";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getNotReadyReasonCodes," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<ReasonCodeInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * PUTs the UserSyncInfo body to /orgs/{orgId}/users/sync and returns the UserSyncResponseInfo
 * parsed from the 200 reply.
 */
public UserSyncResponseInfo userSync( String orgId ,UserSyncInfo userSyncInfo) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/users/sync";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(userSyncInfo);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService userSync," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, UserSyncResponseInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/contacts/{contactId} with a fullTextSearch flag in the query, and returns the
 * ContactInfo from a 200 reply.
 */
public com.syratec.svc.agent.info.ContactInfo getContact( String orgId ,String contactId ,java.lang.Boolean fullTextSearch) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "";
			    // The Boolean is added by string conversion, not through encodeQueryValue. TRUE
			    // gives "?fullTextSearch=true" and null gives "?fullTextSearch=null". Those texts
			    // contain only letters, so they need no encoding.
			    String queryParams = "?fullTextSearch=" + fullTextSearch;
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getContact," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, com.syratec.svc.agent.info.ContactInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Sends DELETE to /orgs/{orgId}/contacts/{contactId}/account/{accountId}. Unlike removeContact, it
 * expects 200 with a body, which is parsed into AuthorAccount.
 */
public AuthorAccount deleteContactAccount( String orgId ,String contactId ,String accountId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "/account/" + accountId + "";
			    String queryParams = "";
		    	// HttpDelete carries no entity, so no Content-Type header is set on this request.
		    	HttpDelete request = new HttpDelete(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService deleteContactAccount," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, AuthorAccount.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs an empty body to
 * /orgs/{orgId}/interactions/{interactionId}/transcript_customer_email/{emailId}. All inputs are
 * in the path, and success is 204 only.
 */
public void saveCustomerEmail( String orgId ,String interactionId ,String emailId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/interactions/" + interactionId + "/transcript_customer_email/" + emailId + "";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	String reqJson = "";
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService saveCustomerEmail," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.NO_CONTENT.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/callbacks and returns a Collection of Callback from the 200 reply.
 */
public Collection<Callback> getCallbacks( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/callbacks";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getCallbacks," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<Callback>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/campaigns and returns a Collection of CampaignInfo. getCampaign appends
 * /{campaignId} and returns a single CampaignInfo.
 */
public Collection<CampaignInfo> getCampaigns( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/campaigns";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getCampaigns," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<CampaignInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs the email body to /orgs/interactions/email, with no orgId in the path, and returns
 * EmailRequestInfo from a 200 reply. Its shape mirrors sendSurvey.
 */
public EmailRequestInfo sendEmail( RequestEmailBody emailBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/interactions/email";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(emailBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService sendEmail," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, EmailRequestInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Sends DELETE to /orgs/{orgId}/contacts/{contactId}/note/{noteId} and parses the 200 body as a
 * Note. A 204 reply here throws with code 204.
 */
public Note deleteContactNote( String orgId ,String contactId ,String noteId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "/note/" + noteId + "";
			    String queryParams = "";
		    	HttpDelete request = new HttpDelete(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService deleteContactNote," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, Note.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * PUTs the session text to /orgs/{orgId}/interactions/session/{id}, the path getSocialText reads,
 * and returns nothing after a 204.
 */
public void setSocialText( String orgId ,java.lang.Long id ,SessionTextBody sessionTextBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/interactions/session/" + id + "";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(sessionTextBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService setSocialText," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.NO_CONTENT.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * PUTs to /orgs/{orgId}/interactions/session with no id segment. Unlike setSocialText, it expects
 * 200 and returns the SessionTextInfo from the reply.
 */
public SessionTextInfo setSessionText( String orgId ,SessionTextBody socialTextBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/interactions/session";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(socialTextBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService setSessionText," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, SessionTextInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/medias. MediaType here is the imported com.syratec.svc.scc.info.MediaType, not
 * the JAX-RS type of the same simple name.
 */
public Collection<MediaType> getMediaTypes( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    // The path is /orgs/{orgId}/medias, with no query string.
			    String path = "/" + orgId + "/medias";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getMediaTypes," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // Elements are bound through TypeReference, and an empty JSON array gives an empty
			    // collection.
			    return mapper.readValue(result, new TypeReference<Collection<MediaType>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/attributes and returns a Collection of Attribute from the 200 reply.
 */
public Collection<Attribute> getAttributes( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/attributes";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getAttributes," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<Attribute>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/settings and binds the 200 reply to DomainSettingsInfo. The cold-transfer
 * settings come from the separate /cold_transfer_settings path.
 */
public DomainSettingsInfo getDomainSettingsInfo( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/settings";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getDomainSettingsInfo," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, DomainSettingsInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/time and binds the 200 reply to NonNullLongValue.
 */
public NonNullLongValue getServerTime( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/time";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getServerTime," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, NonNullLongValue.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs the requested flags to /orgs/{orgId}/features and returns the FeatureFlagInfo collection.
 * A Collection argument is written as a JSON array, so two requests produce [{...},{...}].
 */
public Collection<FeatureFlagInfo> getFeatures( String orgId ,Collection<FeatureFlagRequest> features) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/features";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(features);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getFeatures," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<FeatureFlagInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs the SMS body to /orgs/{orgId}/interactions/{interactionId}/sms and returns after a 204.
 * updateDisposition PUTs to the /sms/disposition sub-path of the same interaction.
 */
public void createSmsInteraction( String orgId ,String interactionId ,CreateSmsBody restCreateSmsBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/interactions/" + interactionId + "/sms";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(restCreateSmsBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService createSmsInteraction," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.NO_CONTENT.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/estimatedwaittime/{mediaType} with the tenant and campaign names in the query.
 * tenantName "t 1", campaignName "c&d" and mediaType "m" give
 * "/orgs/estimatedwaittime/m?tenantName=t+1&campaignName=c%26d".
 */
public EWTInfo getEstimatedWaitTime( String tenantName ,String campaignName ,String mediaType) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    // mediaType goes into the path unencoded, while the two names in the query are
			    // encoded; a null mediaType gives the segment "null".
			    String path = "/estimatedwaittime" + "/" + mediaType + "";
			    String queryParams = "?tenantName=" + encodeQueryValue(tenantName) + "&campaignName=" + encodeQueryValue(campaignName);
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getEstimatedWaitTime," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, EWTInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Sends DELETE to /orgs/{orgId}/contacts/{contactId} and returns after a 204 without reading a
 * body. Compare deleteContactNote, which expects 200 and returns a Note.
 */
public void removeContact( String orgId ,String contactId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "";
			    String queryParams = "";
		    	HttpDelete request = new HttpDelete(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService removeContact," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.NO_CONTENT.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    

	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/password_policies and returns a map from PasswordPolicy to Integer.
 */
public Map<PasswordPolicy,Integer> getPasswordPolicies( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/password_policies";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getPasswordPolicies," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // JSON object keys are always strings, so Jackson's key deserializer converts each
			    // one into a PasswordPolicy. A key it cannot convert fails the parse, which
			    // surfaces as code 0.
			    return mapper.readValue(result, new TypeReference<Map<PasswordPolicy,Integer>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/chatoffers/{tenantname} and returns a Collection of ChatOffer.
 * saveChatWebHistory POSTs under the same chatoffers prefix, at /savehistory/{tenantname}.
 */
public Collection<ChatOffer> getChatOffers( String orgId ,String tenantname) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/chatoffers/" + tenantname + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getChatOffers," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<ChatOffer>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/call_variables and returns a Collection of CallVariableInfo from the 200
 * reply.
 */
public Collection<CallVariableInfo> getCallVariables( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/call_variables";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getCallVariables," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<CallVariableInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/chatwebhistory/{sessionId} and returns a Collection of ChatWebHistory.
 * sessionId "s1" under orgId "7" reads base + "/orgs/7/chatwebhistory/s1".
 */
public Collection<ChatWebHistory> getChatWebHistory( String orgId ,String sessionId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/chatwebhistory/" + sessionId + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getChatWebHistory," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<ChatWebHistory>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/campaigns/{campaignId} and binds the 200 reply to a single CampaignInfo.
 */
public CampaignInfo getCampaign( String orgId ,String campaignId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/campaigns/" + campaignId + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getCampaign," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, CampaignInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/campaigns/{campaignId}/worksheet_questions and returns a Collection of
 * QuestionInfo.
 */
public Collection<QuestionInfo> getWorksheetQuestions( String orgId ,String campaignId) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/campaigns/" + campaignId + "/worksheet_questions";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getWorksheetQuestions," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<QuestionInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/time_zones and returns a Collection of String, the same result type as
 * getTimeZoneIds.
 */
public Collection<String> getTimeZones( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/time_zones";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getTimeZones," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<String>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/topics, filtered by the regEx query value. Encoding keeps characters such as
 * "+" and "?" intact: "a+b?" is sent as "a%2Bb%3F".
 */
public Collection<Topic> getTopics( String orgId ,String  regEx) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/topics";
			    // The pattern is URL-encoded as UTF-8 after "?regEx=". A null pattern is sent as the
			    // text "null".
			    String queryParams = "?regEx=" + encodeQueryValue(regEx);
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getTopics," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<Topic>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Takes no arguments and GETs /orgs/cloud_default. It is the only HTTP operation here with no
 * parameters at all.
 */
public DefaultCloudInfo getDefaultCloudInfo() {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/cloud_default";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getDefaultCloudInfo," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, DefaultCloudInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * PUTs the account to /orgs/{orgId}/contacts/{contactId}/account and returns the AuthorAccount
 * from the 200 reply. deleteContactAccount addresses a single account by appending /{accountId}.
 */
public AuthorAccount createContactAccount( String orgId ,String contactId ,AuthorAccount info) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "/account";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(info);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService createContactAccount," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, AuthorAccount.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Reads contacts page by page with GET /orgs/{orgId}/contacts/, a path that keeps a trailing
 * slash, and returns one ContactLookupResultInfo per call.
 */
public ContactLookupResultInfo getContacts( String orgId ,java.lang.String cursor ,java.lang.Integer limit ,java.lang.String _s) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/";
			    // cursor and _s are encoded, while limit is appended as text. cursor null, limit
			    // 20 and _s "a b" give "?cursor=null&limit=20&_s=a+b", and a null limit gives
			    // "limit=null".
			    String queryParams = "?cursor=" + encodeQueryValue(cursor) + "&limit=" + limit + "&_s=" + encodeQueryValue(_s);
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getContacts," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, ContactLookupResultInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * Issues GET /orgs/{orgId}/interactions/click_to_dial with the number and options in the query. It
 * returns the raw reply text wrapped in a JAX-RS Response, not a parsed object.
 */
public javax.ws.rs.core.Response clickToDial( String orgId ,java.lang.String number ,java.lang.String contactId ,java.lang.String campaignId ,java.lang.Boolean skipDNCCheck ,java.lang.Boolean skipMultipleContactsCheck ,java.lang.Boolean dialImmediately ,java.lang.Boolean autoResolveDialingRules) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/interactions/click_to_dial";
			    // Only number passes through encodeQueryValue; the rest are appended as text.
			    // Number "+1 555", contactId "c1", campaignId "k2" and all flags true give
			    // "?number=%2B1+555&contactId=c1&campaignId=k2&skipDNCCheck=true&skipMultipleContactsCheck=true&dialImmediately=true&autoResolveDialingRules=true".
			    // A null flag is sent as "null".
			    String queryParams = "?number=" + encodeQueryValue(number) + "&contactId=" + contactId + "&campaignId=" + campaignId + "&skipDNCCheck=" + skipDNCCheck + "&skipMultipleContactsCheck=" + skipMultipleContactsCheck + "&dialImmediately=" + dialImmediately + "&autoResolveDialingRules=" + autoResolveDialingRules;
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService clickToDial," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    // The mapper is not used on success. The body string becomes the entity of a 200
			    // Response unchanged, and the reply's headers are not copied into it.
			    return javax.ws.rs.core.Response.ok(result).build();
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/logout_reason_codes and returns a Collection of ReasonCodeInfo, the same
 * element type as getNotReadyReasonCodes.
 */
public Collection<ReasonCodeInfo> getLogoutReasonCodes( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/logout_reason_codes";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getLogoutReasonCodes," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<ReasonCodeInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs the view options to /orgs/{orgId}/contacts/{contactId}/history and returns the
 * InteractionHistoryViewInfo from a 200 reply. iterateContactHistoryView PUTs to
 * .../history/{viewId}/next under the same prefix.
 */
public InteractionHistoryViewInfo createContactHistoryView( String orgId ,String contactId ,InteractionHistoryViewOptions options) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/contacts/" + contactId + "/history";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(options);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService createContactHistoryView," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, InteractionHistoryViewInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/ewt/{type}/{id}/{mediaType}, built from four unencoded path segments: "7",
 * "t", "15" and "m" give base + "/orgs/7/ewt/t/15/m". It returns the same EWTInfo type as
 * getEstimatedWaitTime, which takes its names in the query instead.
 */
public EWTInfo ewt( String orgId ,String type ,String id ,String mediaType) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/ewt/" + type + "/" + id + "/" + mediaType + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService ewt," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, EWTInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * POSTs the CreateTopicBody to /orgs/{orgId}/topic and returns the TopicIdBody from the 200 reply.
 * updateTopic addresses /topic/{topicId} on the same prefix.
 */
public TopicIdBody createTopic( String orgId ,CreateTopicBody createTopicBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/topic";
			    String queryParams = "";
		    	HttpPost request = new HttpPost(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(createTopicBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService createTopic," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, TopicIdBody.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * PUTs the disposition body to /orgs/{orgId}/interactions/{interactionId}/sms/disposition and
 * returns after a 204. Any other status, including 200, throws with that status as the code.
 */
public void updateDisposition( String orgId ,String interactionId ,UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/interactions/" + interactionId + "/sms/disposition";
			    String queryParams = "";
		    	HttpPut request = new HttpPut(url + path + queryParams);
		    	
		    	String reqJson = mapper.writeValueAsString(restUpdateDispositionSmsBody);
		    	StringEntity params = new StringEntity( reqJson, "UTF-8");
		    	request.setEntity(params);
		    	request.setHeader("Content-Type", "application/json");
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService updateDisposition," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.NO_CONTENT.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId} itself, the shortest path under an organization: orgId "7" targets base +
 * "/orgs/7". The 200 reply binds to OrganizationInfo.
 */
public OrganizationInfo getOrganizationInfo( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getOrganizationInfo," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, OrganizationInfo.class);
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

/**
 * GETs /orgs/{orgId}/speed_dials and returns a Collection of SpeedDialInfo. getSpeedDial appends
 * /{speedDialId} for a single entry.
 */
public Collection<SpeedDialInfo> getSpeedDials( String orgId ) {
    	
		    try{
			    ObjectMapper mapper = new ObjectMapper();
			    String url = ClientContext.getClientContext().getUrl() + "/orgs";
			    String path = "/" + orgId + "/speed_dials";
			    String queryParams = "";
		    	HttpGet request = new HttpGet(url + path + queryParams);
		    	
		    	long timer = System.nanoTime();

                request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

		    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		    	
		    	long endTimer = System.nanoTime();
		    	logger.info("OrganizationService getSpeedDials," + (endTimer - timer));
		    	        
		        int status = response.getStatusLine().getStatusCode();
		        if ( status == 435) { 
			        String result = getResponse(response);
			        logger.error("Exception response : " + result);
			        
			        Five9ExceptionDetail exception = ( mapper.readValue(result, F9ExceptionDetailWrapper.class) ).getFive9ExceptionDetail();
			        if ( exception.getErrorCode() != -1) {
				        throw new F9RuntimeException( exception.getErrorCode(), exception.getMessage() );
			        } else {
				        throw new F9RuntimeException( exception.getMessage() );
			        }
		 
		        } else if ( status != Response.Status.OK.getStatusCode() ) {
			        EntityUtils.consume(response.getEntity());
			        throw new F9RuntimeException( Long.valueOf(status), "Error Code recieved." );
		        }

			    String result = getResponse(response);
			    return mapper.readValue(result, new TypeReference<Collection<SpeedDialInfo>>() {});
	    } catch (IOException e) {
	       	throw new F9RuntimeException( 0, e);
	    }
    }

    // The REST resource exposes no park endpoint.
    @Override
    public void parkInteraction(Long interactionId, Long agentId, String parkId, com.syratec.svc.scc.info.ParkBody parkBody) {
        // Throws before any request is built, so there is no HTTP traffic, no timing log and no
        // ClientContext access. UnsupportedOperationException is unchecked and reaches the caller
        // unchanged.
        throw new UnsupportedOperationException("parkInteraction is not served over REST");
    }

    @Override
    public void unparkInteraction(Long interactionId, Long agentId, String parkId) {
        // The message names the method, so a caller's stack trace shows which of the two park
        // operations was refused.
        throw new UnsupportedOperationException("unparkInteraction is not served over REST");
    }
}
