// Stand-in for the maker's service-client library: builds a Retrofit client of the named interface on a base URL, with JSON bodies.
package com.syratec.service.client;

import com.syratec.service.client.auth.AuthTokenProvider;
import com.syratec.service.client.auth.AuthType;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceClientBuilder<T> {
    private final String baseUrl;
    private final String className;

    public ServiceClientBuilder(String baseUrl, String className) {
        this.baseUrl = baseUrl;
        this.className = className;
    }

    public ServiceClientBuilder<T> setAuthTokenProvider(AuthTokenProvider authTokenProvider) {
        return this;
    }

    public ServiceClientBuilder<T> setHttpClientType(HttpClientType httpClientType) {
        return this;
    }

    public ServiceClientBuilder<T> setAuthType(AuthType authType) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public T build() {
        try {
            String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            return (T) new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No service interface " + className, e);
        }
    }
}
