/*
 * Builds the RestTemplate for the OAuth 2 client through Spring's AbstractFactoryBean, reading
 * connect and read timeouts from entity properties each time an instance is created.
 */
package com.syratec.svc.scc.oauth2.client;

import com.syratec.core.db.EntityUtil;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public class RestTemplateFactory extends AbstractFactoryBean<RestTemplate> {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestTemplateFactory.class);

    @Resource
    private EntityUtil entityUtil;

    private int getConnectTimeout() {
        // Defaults to 60000 ms (60 s) when the property is absent. A non-numeric value throws
        // NumberFormatException and fails bean creation.
        return Integer.parseInt(entityUtil.getProperty("oauth2.connect_timeout", "60000"));
    }

    private int getReadTimeout() {
        return Integer.parseInt(entityUtil.getProperty("oauth2.read_timeout", "60000"));
    }

    @Override
    public Class<?> getObjectType() {
        return RestTemplate.class;
    }

    @Override
    protected RestTemplate createInstance() throws Exception {
        // Timeouts are read once per created instance, so under the default singleton setting a
        // property change takes effect only with a new bean.
        int connectTimeout = getConnectTimeout();
        int readTimeout = getReadTimeout();

        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setConnectTimeout(connectTimeout);
        requestFactory.setReadTimeout(readTimeout);
        LOGGER.debug("Initializing RestTemplate for OAuth 2 service client, setting connect timeout to {} and read timeout to {}",
                connectTimeout, readTimeout);

        return new RestTemplate(requestFactory);
    }
}
