package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import java.io.IOException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/*
 * HTTP client for the agent service REST calls: reading and setting state,
 * previews, callbacks, interactions and migration metadata.
 */
public class AgentServiceHttpClient implements IAgentService 
{
    /**
     * The logger is keyed by class name, so the timing lines and error bodies from every method
     * here share one logger category.
     */
    private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

    /**
     * Reads the station state of one agent with a GET. Only 200 counts as success; its body must
     * be JSON for StationState. 435 becomes a server error exception; any other status becomes an
     * exception carrying that status.
     */
    @Override
    public StationState getStationState(String agentId) {

            try{
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            StationState stationStateObj = null;

            // Ids are joined into the path without URL encoding, so agentId must not contain "/",
            // "?" or "#", or the request goes to a different resource. A null id becomes the text
            // "null" in the path.
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/station_state";
            // queryParams is always empty here, so the request URL is simply base URL + "/agents"
            // + path.
            String queryParams = ""; 

            // create get request with all parameters
            HttpGet request = new HttpGet(url + path + queryParams);

            // Only the execute call is timed, so the logged figure leaves out building the request
            // and parsing the response. It is in nanoseconds: 2500000 is 2.5 ms.
            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            // The message is the operation name and the elapsed nanoseconds, split by a comma, for
            // example "AgentService getStationState,2500000", so log tooling can split it on the
            // comma. Keep this format the same in every method.
            logger.info("AgentService getStationState,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            // Status 435 is not a standard HTTP code; the server uses it to return a structured
            // error in JSON, so it must be tested before the generic non-200 branch, or every
            // server error would surface only as a bare status code.
            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                // The raw body is logged before parsing, so the server's error text stays in the
                // log even if it cannot be mapped to the wrapper and the parse throws.
                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     // An error code of -1 marks an untyped error, so only other codes are passed
                     // on; callers that branch on the code see the server's value unchanged.
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            stationStateObj = mapper.readValue(result, StationState.class);

            return stationStateObj;
            }catch (IOException e) {
            // Any IOException lands here with code 0: transport failures from execute, read
            // failures, and JSON mapping failures, which Jackson reports as IOException
            // subclasses. Code 0 therefore means "no server answer could be used", not a server
            // error code.
            throw new F9RuntimeException(0L, e);
            }
    }


    /**
     * Sets an agent's presence with a PUT carrying the PresenceInfo as JSON, and returns the full
     * state the server sends back. Success is only 200.
     */
    @Override
    public FullStateInfo setPresence(String agentId,  PresenceInfo state) {

        try{
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        FullStateInfo state1 = null;

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/presence";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(state);

        // StringEntity declares UnsupportedEncodingException, an IOException, so building the body
        // is inside the try and any failure there ends up in the code 0 branch below.
        HttpEntity reqEntity = new StringEntity(reqJson);
        request.setEntity(reqEntity);
        // The Content-Type is set by hand because a StringEntity built from a string alone does
        // not mark its body as JSON.
        request.setHeader("Content-Type", "application/json");

        // The timer starts after the body is serialized, so serialization time is not part of the
        // logged figure.
        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService setPresence,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        // The 435 branch always throws, whether or not the server gave a typed code; no path
        // through it returns a value.
        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 200) {
            //- Any code other then 200 is a connectivity error
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 

        //- Extract the string content from the response. it's basically the JSON string to
        //- be used by Jackson to convert it into an Object
        String result = getResponse(response);

        //- Use Jackson to convert the JSON String into a typed object for convenience
        state1 = mapper.readValue(result, FullStateInfo.class);

        // The returned object is the server's full state after the change, not the PresenceInfo
        // that was sent.
        return state1;
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }
    }


    /**
     * Adds users to a chat interaction with a POST. This endpoint answers 204 with no body, so
     * nothing is parsed on success, and a 200 counts as an error here.
     */
    @Override
    public void chatAddUsers (String agentId, String interactionId,  AddChatUsersBody addChatUsersBody ) {



        try {
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // Both agentId and interactionId go into the path unencoded, under the same rules as
            // in getStationState.
            String path = "/" + agentId + "/interactions/chat/" + interactionId + "/add_users";
            String queryParams = ""; 

            // create post request with all parameters
            HttpPost request = new HttpPost(url + path + queryParams);

            // Create and set message body entity 
            String reqJson = mapper.writeValueAsString(addChatUsersBody);

            HttpEntity reqEntity = new StringEntity(reqJson);
            request.setEntity(reqEntity);
            request.setHeader("Content-Type", "application/json");

            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService chatAddUsers,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            // Same error handling as in the other methods: 435 carries a JSON error detail, and
            // anything but 204 is reported by its status.
            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                //- Any code other then 204 is a connectivity error
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Ends a preview with a PUT that has no body content and returns the PreviewInfo the server
     * sends on 200.
     */
    @Override
    public PreviewInfo endPreview(String agentId,  String previewId) {

        try{
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        PreviewInfo previewObj = null;

        // The preview id goes into the path unencoded, like the agent id.
        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/previews/" + previewId + "/end";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // The PUT is sent with a zero-length body that is still labelled application/json; the
        // endpoint takes its input from the path only.
        String reqJson = "";

        HttpEntity reqEntity = new StringEntity(reqJson);
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService endPreview,"+(endTimer-timer));

        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 200) {
            //- Any code other then 200 is a connectivity error
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 

        //- Extract the string content from the response. it's basically the JSON string to
        //- be used by Jackson to convert it into an Object
        String result =  getResponse(response);

        //- Use Jackson to convert the JSON String into a typed object for convenience
        previewObj = mapper.readValue(result, PreviewInfo.class);

        // On 200 the caller gets a fresh PreviewInfo parsed from the reply; previewId is not
        // checked against it.
        return previewObj;
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }
        
    }

    /**
     * Deletes one callback. Success is only 204, and no body is read on success.
     */
    @Override
    public void removeCallback (String agentId, String callbackId) {

        try {
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The trailing empty string adds nothing; the path ends with the callback id.
            String path = "/" + agentId + "/callbacks/" + callbackId + "";
            String queryParams = ""; 

            // create delete request with all parameters
            HttpDelete request = new HttpDelete(url + path + queryParams);

            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService removeCallback,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                //- Any code other then 204 is a connectivity error
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 
        }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Puts a callback off until a given time. The NonNullLongValue is serialized as the JSON body,
     * so the body has that object's shape rather than a bare number. Success is 204.
     */
    @Override
    public void snoozeCallback (String agentId, String callbackId,  NonNullLongValue untilTimestamp) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/callbacks/" + callbackId + "/snooze";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(untilTimestamp);

        HttpEntity reqEntity = new StringEntity(reqJson);
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService snoozeCallback,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Starts a call for a callback to the given destination with a POST. Success is 204, and no
     * body is read.
     */
    @Override
    public void makeCallback (String agentId, String callbackId,  CallbackDestinationInfo callbackDestinationInfo ) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/callbacks/" + callbackId + "/make_call";
        String queryParams = ""; 

        // create post request with all parameters
        HttpPost request = new HttpPost(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(callbackDestinationInfo);

        HttpEntity reqEntity = new StringEntity(reqJson);
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService makeCallback,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }



    /**
     * Reads the agent's switchover metadata with a GET. Success is only 200, and the body must be
     * JSON for SwitchoverMetadata.
     */
    @Override
    public SwitchoverMetadata getMigrationState(String agentId) {

            try{
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            // The error body uses the name result1 because result already holds the typed return
            // value in this method.
            SwitchoverMetadata result=null;

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/switchover_metadata";
            String queryParams = ""; 

            // create get request with all parameters
            HttpGet request = new HttpGet(url + path + queryParams);

            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService getMigrationState,"+(endTimer-timer));

            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result1 = getResponse(response);

                logger.error("Exception response : " + result1);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result1, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result1 = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            result = mapper.readValue(result1, SwitchoverMetadata.class);

            // A non-null result is returned whenever the server sends a JSON object. A JSON null
            // body would make Jackson return null.
            return result;
            }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }
    }

    /**
     * Engages a preview interaction with a PUT carrying the EngageBody, and reads the server's
     * EngageBody from a 200 reply. The object returned is the one the server sent back, not the
     * argument passed in.
     */
    @Override
    public EngageBody engagePreviewInteraction(String agentId, String interactionId, EngageBody engageBody) {

        try{
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        EngageBody result=null;

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/interactions/" + interactionId + "/engage_preview";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(engageBody);

        HttpEntity reqEntity = new StringEntity(reqJson);
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService engagePreviewInteraction,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result1 = getResponse(response);

            logger.error("Exception response : " + result1);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result1, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 200) {
            //- Any code other then 200 is a connectivity error
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 

        //- Extract the string content from the response. it's basically the JSON string to
        //- be used by Jackson to convert it into an Object
        String result1 = getResponse(response);

        //- Use Jackson to convert the JSON String into a typed object for convenience
        result = mapper.readValue(result1, EngageBody.class);

        return result;
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }


    }

    /**
     * Sets the disposition of a call with a PUT carrying DisposeOptionsInfo, and returns the
     * updated CallInfo on 200.
     */
    @Override
    public CallInfo setCallDisposition(String agentId, String callId, DisposeOptionsInfo info ) {

            try {
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            CallInfo callObj = null;

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The callId is inserted unencoded under interactions/calls, so it must be path-safe,
            // like the agent id.
            String path = "/" + agentId + "/interactions/calls/" + callId + "/dispose";
            String queryParams = ""; 

            // create put request with all parameters
            HttpPut request = new HttpPut(url + path + queryParams);

            // Create and set message body entity 
            String reqJson = mapper.writeValueAsString(info);

            HttpEntity reqEntity = new StringEntity(reqJson);
            request.setEntity(reqEntity);
            request.setHeader("Content-Type", "application/json");

            long timer=System.nanoTime();
              
            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService setCallDisposition,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            callObj = mapper.readValue(result, CallInfo.class);

            // The CallInfo comes from the dispose reply, so it reflects the server's state after
            // the disposition.
            return callObj;
            }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Adds an internal agent to a call's conference with a POST. Unlike the other POSTs here, this
     * one expects 200 and a CallInfo body, not 204.
     */
    @Override
    public CallInfo addConferenceAgentParticipant (String agentId, String callId, ConferenceInternalParticipantInfo addParticipantBody  ) {

            try{
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            CallInfo callinfo = null;

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/add_agent_to_conference";
            String queryParams = ""; 

            // create post request with all parameters
            HttpPost request = new HttpPost(url + path + queryParams);

            // Create and set message body entity 
            String reqJson = mapper.writeValueAsString(addParticipantBody);

            HttpEntity reqEntity = new StringEntity(reqJson);
            request.setEntity(reqEntity);
            request.setHeader("Content-Type", "application/json");

            long timer=System.nanoTime();
              
            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService addConferenceAgentParticipant,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            callinfo = mapper.readValue(result, CallInfo.class);

            // The CallInfo here is the server's view of the call after the agent was added.
            return callinfo;
            }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }



    }

    /**
     * Rejects an interaction with a PUT whose body is empty but marked as JSON. Success is only
     * 204.
     */
    @Override
    public void rejectInteraction(String agentId, String interactionId) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/interactions/" + interactionId + "/reject";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // The body is empty on purpose; the interaction is identified by the path alone.
        String reqJson = "";
        HttpEntity reqEntity = new StringEntity(reqJson);
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService rejectInteraction,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Replies to a social interaction with a PUT carrying ReplyToSocialBody. Success is 204 with
     * no body to read.
     */
    @Override
    public void replyToSocial  (String agentId, String interactionId, ReplyToSocialBody replyToBody ) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/interactions/social/" + interactionId + "/reply";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(replyToBody);

        HttpEntity reqEntity = new StringEntity(reqJson);
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService replyToSocial,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 // The error code is passed on as-is unless it is -1, the marker for a generic
                 // error.
                 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }

    }

}
