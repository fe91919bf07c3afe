/*
 * Retrofit client whose deleteEmail sends an HTTP DELETE for one email, with orgId filling the
 * domainId path segment.
 */
package com.syratec.svc.scc.cloud.emails;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Path;

public interface IEmailService {
    @DELETE("/v1/domains/{domainId}/emails/{emailId}")
    Call<Void> deleteEmail(@Path("domainId") Long orgId, @Path("emailId") String emailId);
}
