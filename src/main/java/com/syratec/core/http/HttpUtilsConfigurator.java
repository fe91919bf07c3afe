/*
 * Supplies the transport and default POST connect timeout for HttpUtils.
 */
package com.syratec.core.http;

import com.google.api.client.http.HttpTransport;

public interface HttpUtilsConfigurator {
	HttpTransport getTransport();

	int getPostReqTimeout();
}
