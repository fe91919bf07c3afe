/*
 * Exchanges an OAuth2 authorization code for a token by POSTing a form to the profile's token URL,
 * and retries transient failures through a Spring RetryTemplate built once in initialize(). Each
 * attempt runs doExchangeCodeForToken. It authenticates the client either with a signed JWT client
 * assertion from the profile's key store or with an HTTP Basic header, and turns HTTP error
 * responses into ServiceClientException carrying the status and any parsed OAuth error code. The
 * retry policy reads that exception to decide on another attempt, and a Retry-After header goes to
 * the back-off context so the next sleep honours it. exchangeCodeForToken maps whatever escapes
 * the retries onto TokenException or TokenClientException.
 */
package com.syratec.svc.scc.oauth2.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syratec.core.db.EntityUtil;
import com.syratec.svc.scc.oauth2.exception.ClientErrorCode;
import com.syratec.svc.scc.oauth2.exception.TokenClientException;
import com.syratec.svc.scc.oauth2.exception.TokenException;
import com.syratec.svc.scc.oauth2.model.AuthenticationStrategy;
import com.syratec.svc.scc.oauth2.model.ClientProfile;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.io.Encoders;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.classify.Classifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryPolicy;
import org.springframework.retry.policy.AlwaysRetryPolicy;
import org.springframework.retry.policy.CompositeRetryPolicy;
import org.springframework.retry.policy.ExceptionClassifierRetryPolicy;
import org.springframework.retry.policy.NeverRetryPolicy;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class ServiceClient {

    private final static Logger LOGGER = org.slf4j.LoggerFactory.getLogger(ServiceClient.class);
    /**
     * Keys in the signing key store are read with this zero-length password, so the store's
     * private key entry must be recoverable with an empty password.
     */
    private final static char[] EMPTY_PASSWORD = new char[0];
    private final static ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Shared results of the exception classifier: a retryable exception maps to alwaysRetryPolicy
     * and anything else to neverRetryPolicy, and the composite policy combines that result with
     * the attempt limit.
     */
    private final static RetryPolicy neverRetryPolicy = new NeverRetryPolicy();
    private final static RetryPolicy alwaysRetryPolicy = new AlwaysRetryPolicy();

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;
    /**
     * Supplied through setRestTemplate, which must be called before any exchange; the exchange
     * uses it without a null check.
     */
    private RestTemplate restTemplate;
    private RetryTemplate retryTemplate;

    /**
     * Runs after injection because the retry settings are read through entityUtil; they are read
     * only here, so later property changes take effect only when the bean is initialized again.
     */
    @PostConstruct
    public void initialize() {
        this.retryTemplate = new RetryTemplate();
        this.retryTemplate.setBackOffPolicy(new ServiceClientBackOffPolicy(
                getDelayBetweenRetries(), getRetryDelayMultiplier()));
        this.retryTemplate.setRetryPolicy(createRetryPolicy());
        // Lets the exception from the final attempt surface as thrown, so exchangeCodeForToken can
        // tell a ServiceClientException from other failures.
        this.retryTemplate.setThrowLastExceptionOnExhausted(true);
    }

    /**
     * CompositeRetryPolicy is pessimistic by default, so another attempt happens only when both
     * the attempt limit and the classifier allow it; with the default of 3, a retryable 503 is
     * tried at most three times in total, while a 401 stops after the first attempt.
     */
    private CompositeRetryPolicy createRetryPolicy() {
        SimpleRetryPolicy maxRetriesPolicy = new SimpleRetryPolicy(getClientMaxRetries());
        ExceptionClassifierRetryPolicy exceptionClassifierPolicy = new ExceptionClassifierRetryPolicy();
        // The intersection cast makes the lambda Serializable as well as a Classifier.
        exceptionClassifierPolicy.setExceptionClassifier(
                (Classifier<Throwable, RetryPolicy> & Serializable) (e)
                        -> shouldRetry(e) ? alwaysRetryPolicy : neverRetryPolicy
        );

        CompositeRetryPolicy compositePolicy = new CompositeRetryPolicy();
        compositePolicy.setPolicies(new RetryPolicy[]{maxRetriesPolicy, exceptionClassifierPolicy});

        return compositePolicy;
    }

    /**
     * A ServiceClientException is retried when its OAuth error is TEMPORARILY_UNAVAILABLE or its
     * status is neither 400 nor 401, so a 400 carrying invalid_grant stops at once but a 500 is
     * retried. Among other exceptions only ResourceAccessException, which RestTemplate raises for
     * I/O failures, is retried; IllegalStateException, IllegalArgumentException and key store
     * errors end the run.
     */
    private boolean shouldRetry(Throwable t) {
        if (t instanceof ServiceClientException) {
            ServiceClientException serviceClientException = (ServiceClientException) t;
            int statusCode = serviceClientException.getStatusCode();

            return ClientErrorCode.TEMPORARILY_UNAVAILABLE == serviceClientException.getErrorCode()
                    || statusCode != HttpStatus.BAD_REQUEST.value() && statusCode != HttpStatus.UNAUTHORIZED.value();
        } else {
            return t instanceof ResourceAccessException;
        }
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Seconds added to each side of the assertion's validity window, read from properties on every
     * call with 300 as the default; a non-numeric value fails with NumberFormatException.
     */
    private int getClockSkew() {
        int clockSkew = Integer.parseInt(entityUtil.getProperty("oauth2.clock_skew", "300"));

        LOGGER.debug("Clock skew value configured: {}", clockSkew);

        return clockSkew;
    }

    private int getClientMaxRetries() {
        int clientMaxRetries = Integer.parseInt(entityUtil.getProperty("oauth2.token_client_max_retries", "3"));

        LOGGER.debug("Client max reties value configured: {}", clientMaxRetries);

        return clientMaxRetries;
    }

    /**
     * Starting back-off delay in milliseconds before the multiplier applies; the back-off context
     * clamps the delay actually slept to between 100 and 60000.
     */
    private int getDelayBetweenRetries() {
        int delayBetweenRetries = Integer.parseInt(entityUtil.getProperty("oauth2.delay_between_retries", "100"));

        LOGGER.debug("Delay between retries value configured: {}", delayBetweenRetries);

        return delayBetweenRetries;
    }

    private int getRetryDelayMultiplier() {
        int retryDelayMultiplier = Integer.parseInt(entityUtil.getProperty("oauth2.retry_delay_multiplier", "2"));

        LOGGER.debug("Retry delay multiplier value configured: {}", retryDelayMultiplier);

        return retryDelayMultiplier;
    }

    /**
     * Uses the first alias the key store enumerates. An empty store is rejected with
     * IllegalArgumentException, and extra entries are only logged, so a store holding several keys
     * signs with whichever entry is listed first.
     */
    private String getDefaultAlias(KeyStore keyStore) throws KeyStoreException {
        Enumeration<String> aliases = keyStore.aliases();

        if (!aliases.hasMoreElements()) {
            throw new IllegalArgumentException("KeyStore has no elements");
        }

        String result = aliases.nextElement();

        if (aliases.hasMoreElements()) {
            // More than one element in a KeyStore file. We will pick the first one as the correct one
            LOGGER.warn("KeyStore has multiple elements");
        }

        return result;
    }

    private Certificate getCertificate(String alias, KeyStore keyStore) throws KeyStoreException {
        return keyStore.getCertificate(alias);
    }

    private Key getKey(String alias, KeyStore keyStore) throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        return keyStore.getKey(alias, EMPTY_PASSWORD);
    }

    /**
     * Builds the signed JWT sent as client_assertion: issuer and subject are the client id,
     * audience is the token URL, the jti is a random UUID so each assertion differs, and key and
     * certificate come from the same alias.
     */
    private String createMsAzureClientAssertion(String clientId, String audience, int clockSkewInSeconds, KeyStore signingKeyStore)
            throws GeneralSecurityException {
        String defaultAlias = getDefaultAlias(signingKeyStore);
        Certificate signingCertificate = getCertificate(defaultAlias, signingKeyStore);
        Key signingKey = getKey(defaultAlias, signingKeyStore);

        Instant now = Instant.now();
        // With a skew of 300 seconds the assertion is valid from five minutes before now to five
        // minutes after, which tolerates clock differences with the server in both directions.
        Date notBefore = new Date(now.minus(clockSkewInSeconds, ChronoUnit.SECONDS).toEpochMilli());
        Date notAfter = new Date(now.plus(clockSkewInSeconds, ChronoUnit.SECONDS).toEpochMilli());

        // x5t carries the base64url-encoded SHA-1 thumbprint of the encoded certificate.
        byte[] certificateDigestBytes = DigestUtils.sha1(signingCertificate.getEncoded());
        String certificateDigest = Base64.getUrlEncoder().withoutPadding().encodeToString(certificateDigestBytes);

        JwtBuilder builder = Jwts.builder()
                .setHeaderParam("x5t", certificateDigest)
                .setSubject(clientId)
                .setAudience(audience)
                .setIssuer(clientId)
                .setId(UUID.randomUUID().toString())
                .setExpiration(notAfter)
                .setNotBefore(notBefore)
                .signWith(signingKey, SignatureAlgorithm.RS256);

        return builder.base64UrlEncodeWith(Encoders.BASE64URL).compact();
    }

    /**
     * Reads an error body as a JSON object; a null body or one that fails to parse yields an empty
     * map, so the caller sees no error code rather than an exception.
     */
    private Map<String, Object> parseErrorResponse(String responseBody) {
        try {
            if (responseBody != null) {
                return objectMapper.readerFor(HashMap.class).readValue(responseBody);
            }
        } catch (Exception parseExc) {
            LOGGER.error(parseExc.getMessage(), parseExc);
        }
        return Collections.emptyMap();
    }

    /**
     * Turns a Retry-After header into milliseconds and accepts only the integer-seconds form: "5"
     * becomes 5000. Null headers, a missing header or an HTTP-date value that fails Long parsing
     * give null, which leaves the back-off on its own schedule.
     */
    private Long getRetryDelayValue(HttpHeaders headers) {
        if (headers == null) {
            return null;
        }

        Long retryAfter = null;

        String retryAfterString = headers.getFirst(HttpHeaders.RETRY_AFTER);
        if (retryAfterString != null) {
            try {
                retryAfter = Long.parseLong(retryAfterString);
            } catch (NumberFormatException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }

        return retryAfter != null ? (retryAfter * 1000) : null;
    }

    /**
     * Performs one attempt inside the retry loop; retryContext must be the one the RetryTemplate
     * passes, because ServiceClientBackOffPolicy.start stores the back-off context in it and a
     * server-requested delay is recorded there.
     */
    protected TokenResponse doExchangeCodeForToken(ClientProfile clientProfile, String code, String redirectUri,
                                                   RetryContext retryContext)
            throws GeneralSecurityException, ServiceClientException {
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

            MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<>();

            parameters.add("code", code);
            parameters.add("grant_type", "authorization_code");
            parameters.add("redirect_uri", redirectUri);

            // The assertion strategy sends client_id in the form alongside the assertion, while
            // Basic sends the id and secret only in the Authorization header.
            if (clientProfile.getAuthenticationStrategy() == AuthenticationStrategy.MS_AZURE_CERTIFICATE) {
                String clientAssertion = createMsAzureClientAssertion(clientProfile.getClientId(),
                        clientProfile.getTokenUrl(), getClockSkew(), clientProfile.getSigningKeyStore());

                parameters.add("client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer");
                parameters.add("client_assertion", clientAssertion);
                parameters.add("client_id", clientProfile.getClientId());
            } else if (clientProfile.getAuthenticationStrategy() == AuthenticationStrategy.BASIC) {
                // The id and secret are joined as id:secret, and the ISO-8859-1 bytes of that
                // string are Base64-encoded for the header.
                String credentialsString = clientProfile.getClientId() + ':' + clientProfile.getClientSecret();
                headers.add(HttpHeaders.AUTHORIZATION, "Basic " + Base64.getEncoder().encodeToString(
                        credentialsString.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                throw new IllegalArgumentException(
                        "Unsupported authentication strategy: " + clientProfile.getAuthenticationStrategy());
            }

            HttpEntity<?> entity = new HttpEntity<>(parameters, headers);

            ResponseEntity<TokenResponse> responseEntity = restTemplate.exchange(
                    clientProfile.getTokenUrl(), HttpMethod.POST, entity, TokenResponse.class);

            // Only 200 is accepted; another success status such as 201 raises
            // IllegalStateException, which is not retried and reaches the caller as
            // TokenException.
            if (responseEntity.getStatusCode() != HttpStatus.OK) {
                throw new IllegalStateException("Unexpected response code: " + responseEntity.getStatusCode());
            }

            return responseEntity.getBody();
        } catch (HttpStatusCodeException e) {
            Long retryDelay = getRetryDelayValue(e.getResponseHeaders());

            // Set on every error, null included, so a delay from an earlier response does not
            // carry over; the next backOff runs after this exception is thrown, so it sees the
            // value set here.
            ServiceClientBackOffContext.getBackOffContext(retryContext).setDelay(retryDelay);
            if (retryDelay != null) {
                LOGGER.debug("Server requested retry delay {}", retryDelay);
            }

            ClientErrorCode errorCode = null;
            String error = null;
            String responseBodyString = e.getResponseBodyAsString();
            // Only 400 bodies are parsed for the OAuth error field, so only a 400 can carry an
            // error code; that code decides whether TEMPORARILY_UNAVAILABLE is retried and which
            // token exception the caller gets.
            if (e.getStatusCode() == HttpStatus.BAD_REQUEST) {
                Map<String, Object> errorResponse = parseErrorResponse(responseBodyString);

                error = (String) errorResponse.get("error");
                errorCode = ClientErrorCode.fromString(error);
            }

            LOGGER.error("Error refreshing token, response status code is [{}], response body is [{}]",
                    e.getStatusCode(), responseBodyString);

            throw new ServiceClientException(e, e.getStatusCode().value(), errorCode);
        }
    }

    /**
     * Runs the exchange under the retry template and rethrows the final failure: a
     * ServiceClientException with an OAuth error code becomes TokenClientException carrying that
     * code, and any other failure becomes TokenException.
     */
    public TokenResponse exchangeCodeForToken(ClientProfile clientProfile, String code, String redirectUri)
            throws TokenException {

        try {
            return retryTemplate.execute((context) -> doExchangeCodeForToken(clientProfile, code, redirectUri, context));
        } catch (ServiceClientException e) {
            LOGGER.error(e.getMessage(), e);

            if (e.getErrorCode() != null) {
                throw new TokenClientException(e.getMessage(), e, e.getErrorCode());
            } else {
                throw new TokenException(e.getMessage(), e);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);

            throw new TokenException(e.getMessage(), e);
        }
    }
}
