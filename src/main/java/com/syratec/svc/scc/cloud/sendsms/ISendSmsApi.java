/*
 * Declares a Retrofit call that deletes an SMS interaction's messages for a domain through the
 * send-sms service's system path.
 */
package com.syratec.svc.scc.cloud.sendsms;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ISendSmsApi {

	@Headers("Content-Type: application/json")
	@DELETE("send-sms-svc/v1/system/domains/{domainId}/messages/{interactionId}")
	Call<Void> deleteInteraction(@Path("domainId") Long domainId, @Path("interactionId") String interactionId);

}
