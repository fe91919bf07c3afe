/*
 * Calls the management REST endpoints under the base URL held by the shared ClientContext to list
 * domain ids and to force logout of users, either in every domain or in one domain. Each method
 * builds its request and stamps it with a txId header. It then executes the request with the
 * context's HTTP client and logs the elapsed nanoseconds. Every response goes through the same
 * status check: 435 carries a JSON exception detail that is rethrown, and any other unexpected
 * status is drained and turned into an error. I/O and JSON parsing failures are wrapped with code
 * 0.
 */
package com.syratec.svc.mgmt.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.mgmt.interfaces.IDomainService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class DomainServiceHttpClient implements IDomainService {
    /**
     * Each call logs one info line shaped "DomainService <method>,<nanoseconds>", which can be
     * split on the comma.
     */
    private static final Logger logger = LogManager.getLogger(DomainServiceHttpClient.class.getName());
    
    /**
     * Reads the entity as UTF-8 text line by line and joins the lines with no separator, so a body
     * of lines "a" and "b" returns "ab". This is harmless for JSON but removes the line breaks
     * from multi-line text.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException{
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

        StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = rd.readLine()) != null) {
           result.append(line);
        }
        return result.toString();
    }

    /**
     * Sends PUT <base>/mgmt/domains/force_logout_users with an empty JSON body and returns
     * normally only on 204, so even a 200 is reported as an error.
     */
    @Override
    public void logoutAllUsers() {
        
        try{
            
            ObjectMapper mapper = new ObjectMapper();  

            
            
            
            String url = ClientContext.getClientContext().getUrl() + "/mgmt/domains";

            String path = "/force_logout_users";

            String queryParams = "";
            org.apache.http.client.methods.HttpPut request = new org.apache.http.client.methods.HttpPut(url+path+queryParams);
             
            
            String reqJson ="";
        
                      
            request.setEntity(new org.apache.http.entity.StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = 0;
            timer = System.nanoTime();
            // txId is the thread name directly followed by a nanoTime value, for example
            // "worker-3" and 123456 give "worker-3123456".
            request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
            // The base URL and the client both come from ClientContext.getClientContext(), which
            // must be set up before any method here runs. Only execute() is inside the timed span.
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer=0;
            endTimer = System.nanoTime();
            logger.info("DomainService logoutAllUsers,"+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            // The body of a 435 response is read, logged at error level, and parsed into the
            // wrapper whose exception detail is rethrown.
            if (status == 435) {
                // Exception
                String result = getResponse(response);
                logger.error("Exception response : "+result);
                
                F9ExceptionDetailWrapper f9Wrapr = mapper.readValue(result, 
                        F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = f9Wrapr.getFive9ExceptionDetail();                
                // An error code of -1 is treated as "no code", so only the message is passed on;
                // any other code is kept in the thrown exception.
                if(exception.getErrorCode()!=-1){
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());                                        
                }else{
                    throw new F9RuntimeException(exception.getMessage());
                }                

            } else if (status != 204) {
                // Consuming the entity before throwing lets HttpClient release the connection for
                // reuse. The status becomes the error code, so a 500 gives code 500 with a fixed
                // message.
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            } else{
                
                return;
                
            }
            
        }catch(IOException e){
            // Only IOException is caught here, whether it comes from execute, getResponse or
            // Jackson parsing. The runtime exceptions thrown above pass straight out without being
            // rewrapped.
            throw new F9RuntimeException(0,e);
        }
            
            }

    /**
     * Issues GET <base>/mgmt/domains/ with the trailing slash and accepts only 200 with a JSON
     * array of strings; for example, ["1","2"] yields a two-element collection.
     */
    @Override
    public Collection<String> domainIds() {
        
        try{
            
            ObjectMapper mapper = new ObjectMapper();  

            
            
            
            String url = ClientContext.getClientContext().getUrl() + "/mgmt/domains";

            String path = "/";

            String queryParams = "";
            org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet(url+path+queryParams);
               
        
                                 
            long timer = 0;
            timer = System.nanoTime();
            request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer=0;
            endTimer = System.nanoTime();
            logger.info("DomainService domainIds,"+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                // Exception
                String result = getResponse(response);
                logger.error("Exception response : "+result);
                
                F9ExceptionDetailWrapper f9Wrapr = mapper.readValue(result, 
                        F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = f9Wrapr.getFive9ExceptionDetail();                
                if(exception.getErrorCode()!=-1){
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());                                        
                }else{
                    throw new F9RuntimeException(exception.getMessage());
                }                

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            } else{
                
                String result = getResponse(response);                
            
            // The anonymous TypeReference keeps the generic type Collection<String> at runtime, so
            // Jackson builds string elements rather than untyped values.
            return mapper.readValue(
                    result,
                    new TypeReference<Collection<String>>() {
            });
            }
            
        }catch(IOException e){
            throw new F9RuntimeException(0,e);
        }
    }

    /**
     * Follows the same flow as logoutAllUsers but for one domain: domainId is concatenated into
     * the path as given, so "42" gives /mgmt/domains/42/force_logout_users.
     */
    @Override
    public void logoutDomainUsers(String domainId) {
        
        try{
            
            ObjectMapper mapper = new ObjectMapper();  

            
            
            
            String url = ClientContext.getClientContext().getUrl() + "/mgmt/domains";

            String path = "/"+domainId+"/force_logout_users";

            String queryParams = "";
            org.apache.http.client.methods.HttpPut request = new org.apache.http.client.methods.HttpPut(url+path+queryParams);
             
            
            String reqJson ="";
        
                      
            request.setEntity(new org.apache.http.entity.StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = 0;
            timer = System.nanoTime();
            request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer=0;
            endTimer = System.nanoTime();
            logger.info("DomainService logoutDomainUsers,"+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                // Exception
                String result = getResponse(response);
                logger.error("Exception response : "+result);
                
                F9ExceptionDetailWrapper f9Wrapr = mapper.readValue(result, 
                        F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = f9Wrapr.getFive9ExceptionDetail();                
                if(exception.getErrorCode()!=-1){
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());                                        
                }else{
                    throw new F9RuntimeException(exception.getMessage());
                }                

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            } else{
                
                return;
                
            }
            
        }catch(IOException e){
            throw new F9RuntimeException(0,e);
        }
            
    }
    
}
