/*
 * Forwards a client request to the Altocloud API. It rejects the call unless a web analytics
 * license with a token is present, then builds a JSON web client for the base address plus the
 * requested resource path. The client carries the license token as a bearer header, and the verb
 * string picks which HTTP method sends the request.
 */
package com.syratec.svc.altocloud.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.vcc.data.WebAnalyticsLicenseData;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.client.WebClient;

public class AltocloudService {
	public Response altocloudProxy(WebAnalyticsLicenseData webAnalyticsLicense,
			AltocloudProxyBodyInfo altocloudProxy) {
		Response response = null;

		if (webAnalyticsLicense == null || webAnalyticsLicense.getToken() == null) {
			// Error code 10009 is raised both when the license object is missing and when it has
			// no token.
			throw new F9NoCauseException(10009L, "Web Analytics License not set");
		} else {

			LOG.debug("Handling Altocloud Proxy Request Resource: {} Verb: {} Body: {}", altocloudProxy.resource,
					altocloudProxy.verb, altocloudProxy.body == null ? "" : altocloudProxy.body);

			// The resource is appended directly to the base address, so it must be a relative path
			// without a leading slash to avoid a double slash.
			WebClient client = WebClient.create(BASE_ADDRESS + altocloudProxy.resource) ;
			client = client.accept(MediaType.APPLICATION_JSON).type(MediaType.APPLICATION_JSON);
			client = client.header("Authorization", "Bearer " + webAnalyticsLicense.getToken());

			switch(getVerb(altocloudProxy.verb)) {
			case VERB_GET:
				response = client.get();
				break;
			case VERB_POST:
				// The body is sent as given and may be null; null only changes what the log line
				// above prints.
				response = client.post(altocloudProxy.body);
				break;
			case VERB_PUT:
				response = client.put(altocloudProxy.body);
				break;
			case VERB_DELETE:
				response = client.delete();
				break;
			default:
				break;
			}
		}

		return response;
	}

	/**
	 * The match is exact and case-sensitive, and anything unrecognised maps to GET; for example
	 * "post" is sent as a GET. The verb must not be null, because compareTo is called on it.
	 */
	private int getVerb(String verb) {
		if (verb.compareTo("GET") == 0) {
			return VERB_GET;
		} else if (verb.compareTo("POST") == 0) {
			return VERB_POST;
		} else if (verb.compareTo("PUT") == 0) {
			return VERB_PUT;
		} else if (verb.compareTo("DELETE") == 0) {
			return VERB_DELETE;
		}

		return VERB_GET;
	}

	private static final ILogger LOG = Log4jLogger.build(AltocloudService.class);
	private static final String BASE_ADDRESS = "https://api.altocloud.com/";
	/**
	 * Internal verb codes used only as switch labels between getVerb and altocloudProxy.
	 */
	private static final int VERB_GET = 0x0;
	private static final int VERB_POST = 0x1;
	private static final int VERB_PUT = 0x2;
	private static final int VERB_DELETE = 0x3;
}
