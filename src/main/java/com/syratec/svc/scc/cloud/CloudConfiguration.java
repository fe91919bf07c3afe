/*
 * Immutable pair of cloud configuration data and an auth token provider. Both are fixed at
 * construction and returned as given by the getters; neither is checked or copied.
 */
package com.syratec.svc.scc.cloud;

import com.syratec.core.security.service.cloud.CloudConfigData;
import com.syratec.service.client.auth.AuthTokenProvider;

public final class CloudConfiguration {

    private final CloudConfigData data;
    private final AuthTokenProvider authTokenProvider;

    public CloudConfiguration(CloudConfigData data, AuthTokenProvider authTokenProvider) {
        this.data = data;
        this.authTokenProvider = authTokenProvider;
    }

    public CloudConfigData getData() {
        return data;
    }

    public AuthTokenProvider getAuthTokenProvider() {
        return authTokenProvider;
    }
}
