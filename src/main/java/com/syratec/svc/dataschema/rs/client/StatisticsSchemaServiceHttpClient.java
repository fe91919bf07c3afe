/*
 * Implements the statistics schema service as an HTTP client of the REST endpoint, and supports
 * only the full-schema call. That call sends a GET to the client context's base URL plus
 * /statistics_schema and maps the JSON body onto a StatisticsSchema with Jackson. A status 435
 * body is read as an exception detail and rethrown with its code and message. Any other status
 * that is not 200 becomes an exception carrying that status code, and I/O or parse errors are
 * wrapped with code 0. The per-statistic-type call always throws.
 */
package com.syratec.svc.dataschema.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.StatisticsSchema;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;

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
 * HTTP client for the statistics schema REST service.
 */
public class StatisticsSchemaServiceHttpClient implements IStatisticsSchemaService { 
	
	/** Logger for the class */
	private static final Logger logger = LogManager.getLogger(StatisticsSchemaServiceHttpClient.class.getName());
	
    /**
     * Reads the body as UTF-8 line by line and joins the lines without separators, so line breaks
     * are dropped, which JSON parsing tolerates since they are only whitespace there.
     */
    private String getResponse(final HttpResponse response) throws IllegalStateException, IOException {
        final BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        final StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }
	
    /** @see com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService#getDataSchema(com.syratec.svc.data.StatisticTypeData)  */
	public StatisticsSchemaDefinition getDataSchema(StatisticTypeData statisticType) {
		// not available over REST
		throw new F9RuntimeException("Cannot be invoked by REST"); 
	}
	
	/**
	 * Gets the list of objects with their types and attributes.
	 *
	 * @return List of objects defining attributes on each statistics type
	 */	
	public StatisticsSchema getDataSchema() {
		final ObjectMapper mapper = new ObjectMapper();
		try {
	 
			HttpResponse response;
			String result;
			
			// The base gets a trailing slash and the path starts with one, so a base of /api
			// produces /api//statistics_schema.
			String url = ClientContext.getClientContext().getUrl() +  "/";
			String path = "/statistics_schema";
			String queryParams = "";
			
			HttpGet request = new HttpGet(url + path + queryParams);
			final long timer  = System.nanoTime();
			// The txId header is the thread name followed by the current nanoTime value, which
			// tags each request.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			response = ClientContext.getClientContext().getClient().execute(request);
			final long endTimer  = System.nanoTime();
			// Logs only the nanoseconds spent in execute, before the status is checked.
			logger.info("StatisticsSchemaService getDataSchema," + (endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
		
			if(status == 435) {
                result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper eWrapper = mapper.readValue(result.toString(), F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = eWrapper.getFive9ExceptionDetail();
				// An error code of -1 means no code, so the exception is built from the message
				// alone.
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200) {
				// Any other status that is not 200 is raised with the status as its error code,
				// and the body is discarded.
				EntityUtils.consume(response.getEntity());
				// The status becomes the error code, so a 500 gives code 500.
				throw new F9RuntimeException((long) status, "Error Code recieved.");
			} else {
                result = getResponse(response);
			}
		
			// Only a 200 response reaches this line, and result holds its whole body.
			return mapper.readValue(result.toString(), StatisticsSchema.class);
			
		} catch (IOException e) {
			// Covers execute, body reading and JSON mapping failures, which are all wrapped with
			// code 0.
			throw new F9RuntimeException(0L, e);
		}
    }
}
