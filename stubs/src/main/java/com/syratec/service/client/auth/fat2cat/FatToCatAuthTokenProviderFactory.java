package com.syratec.service.client.auth.fat2cat;

import com.syratec.service.client.auth.AuthTokenProvider;
import com.syratec.service.client.auth.DomainFat;

import java.util.Map;
import java.util.function.Supplier;

/** Stand-in for the maker's service-client library: makes a token provider from the auth settings and the domain token. */
public class FatToCatAuthTokenProviderFactory {

    public AuthTokenProvider create(Map<String, String> params, Object options, Supplier<DomainFat> fatSupplier) {
        return new FatToCatAuthTokenProvider(params, fatSupplier);
    }

    /** Holds the settings and the supplier of the domain token. */
    public static class FatToCatAuthTokenProvider implements AuthTokenProvider {
        private final Map<String, String> params;
        private final Supplier<DomainFat> fatSupplier;

        FatToCatAuthTokenProvider(Map<String, String> params, Supplier<DomainFat> fatSupplier) {
            this.params = params;
            this.fatSupplier = fatSupplier;
        }
    }
}
