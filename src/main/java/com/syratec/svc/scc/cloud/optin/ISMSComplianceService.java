/*
 * Declares a Retrofit call that fetches an SMS number's opt-in list entry for a domain, returning
 * it as OptInDto.
 */
package com.syratec.svc.scc.cloud.optin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ISMSComplianceService {

	@Headers("Content-Type: application/json")
	@GET("opt-in/v1/domains/{domainId}/smsoptinlist/entries/{smsnumber}")
	Call<OptInDto> getSMSStatus(@Path("domainId") Long domainId, @Path("smsnumber") String smsnumber);

}
