/*
 * Completes the authorization-code step of an OAuth2 flow. A code and state arrive in an
 * AuthorizationCodeBody, the stored state is checked, the code is exchanged for tokens through
 * ServiceClient, and the result is saved as a Token. The state, client profile and token records
 * come from injected DAOs, and the stored state is marked inactive before the exchange so that it
 * serves one request only. Failures surface as F9RuntimeException, with specific codes for state
 * and grant problems and INTERNAL_ERROR for everything else.
 */
package com.syratec.svc.oauth2.impl;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.oauth2.info.AuthorizationCodeBody;
import com.syratec.svc.oauth2.interfaces.IOAuth2Service;
import com.syratec.svc.scc.oauth2.client.ServiceClient;
import com.syratec.svc.scc.oauth2.client.TokenResponse;
import com.syratec.svc.scc.oauth2.dao.AuthorizationStateDao;
import com.syratec.svc.scc.oauth2.dao.ClientProfileDao;
import com.syratec.svc.scc.oauth2.dao.ResourceDictionary;
import com.syratec.svc.scc.oauth2.dao.ScopeDictionary;
import com.syratec.svc.scc.oauth2.dao.TokenDao;
import com.syratec.svc.scc.oauth2.exception.ClientErrorCode;
import com.syratec.svc.scc.oauth2.exception.TokenClientException;
import com.syratec.svc.scc.oauth2.model.AuthorizationState;
import com.syratec.svc.scc.oauth2.model.ClientProfile;
import com.syratec.svc.scc.oauth2.model.Token;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Header;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwt;
import io.jsonwebtoken.JwtHandlerAdapter;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.impl.DefaultClaims;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;

public class OAuth2ServiceImpl implements IOAuth2Service {

    private static final ILogger LOG = Log4jLogger.build(OAuth2ServiceImpl.class);

    @Resource
    private ClientProfileDao clientProfileDao;
    @Resource
    private ServiceClient serviceClient;
    @Resource
    private ScopeDictionary scopeDictionary;
    @Resource
    private ResourceDictionary resourceDictionary;
    @Resource
    private AuthorizationStateDao authorizationStateDao;
    @Resource
    private TokenDao tokenDao;

    private String getEmail(Claims claims) {
        LOG.trace("getEmail(claims='<>')", claims);
        // Returns null when the claims have no email entry, which includes the empty claims built
        // for a missing id token.
        return LOG.traceExit("getEmail returns '<>'", (String) claims.get("email"));
    }

    private String getUsername(Claims claims) {
        LOG.trace("getUsername(claims='<>')", claims);
        // Reads the upn claim; createTokenFromResponse falls back to the email when this returns
        // null.
        return LOG.traceExit("getUsername returns '<>'", (String) claims.get("upn"));
    }

    /**
     * Returns empty claims for a null or empty token, and otherwise the payload claims of the JWT.
     */
    private Claims getClaims(String idToken) {
        LOG.trace("getClaims(idToken='<>')", idToken);

        if (StringUtils.isEmpty(idToken)) {
            return LOG.traceExit("getClaims returns '<>'", new DefaultClaims());
        }

        String[] splitToken = idToken.split("\\.");
        // Keeps the header and payload and drops the signature, so the parser sees an unsigned
        // token and answers through onClaimsJwt; for example, "a.b.c" becomes "a.b.". A token with
        // fewer than two segments throws ArrayIndexOutOfBoundsException, which
        // processAuthorizationCode reports as INTERNAL_ERROR.
        String unsignedToken = splitToken[0] + "." + splitToken[1] + ".";

        return LOG.traceExit("getClaims returns '<>'", Jwts.parser().parse(
                unsignedToken, new JwtHandlerAdapter<Claims>() {
                    @Override
                    public Claims onClaimsJws(Jws<Claims> jws) {
                        return jws.getBody();
                    }

                    @Override
                    public Claims onClaimsJwt(Jwt<Header, Claims> jwt) {
                        return jwt.getBody();
                    }
                }));
    }

    /**
     * Copies the tenant, profile and client profile ids from the stored state and the token values
     * from the server response; expirationTime may be null.
     */
    private Token createTokenFromResponse(AuthorizationState authorizationState,
            Instant expirationTime, TokenResponse tokenResponse) {
        LOG.trace("createTokenFromResponse(authorizationState='<>', expirationTime='<>', tokenResponse='<>')", authorizationState, expirationTime, tokenResponse);

        Token token = new Token();
        token.setTenantId(authorizationState.getTenantId());
        token.setProfileId(authorizationState.getProfileId());
        token.setClientProfileId(authorizationState.getClientProfileId());
        token.setAccessTokenValue(tokenResponse.getAccessToken());
        token.setExpirationTime(expirationTime);
        token.setRefreshTokenValue(tokenResponse.getRefreshToken());
        Claims claims = getClaims(tokenResponse.getIdToken());
        String email = getEmail(claims);
        String username = getUsername(claims);
        token.setEmail(email);
        // For example, claims with email "e" and no upn give username "e"; with no id token, both
        // values are null.
        token.setUsername(username != null ? username : email);

        token.setResource(tokenResponse.getResource());
        token.setScopes(tokenResponse.getScopes());
        return LOG.traceExit("createTokenFromResponse returns '<>'", token);
    }

    @Override
    public void processAuthorizationCode(
            AuthorizationCodeBody authorizationCodeRequest) {
        LOG.info("processAuthorizationCode(authorizationCodeRequest='<>')",
                authorizationCodeRequest);

        // The lookup uses the state value sent back by the authorization server. The three checks
        // below run in order and throw before any record changes.
        AuthorizationState authorizationState = authorizationStateDao.findAuthorizationStateByValue(
                authorizationCodeRequest.getState());
        if (authorizationState == null) {
            throw new F9RuntimeException(13041, "Authorization state is invalid");
        }

        if (!authorizationState.isActive()) {
            throw new F9RuntimeException(13042, "Authorization state is inactive");
        }

        // getExpires must be non-null here. A state whose expiry equals the current instant still
        // passes.
        if (Instant.now().isAfter(authorizationState.getExpires())) {
            throw new F9RuntimeException(13043,"Authorization state has expired");
        }

        try {
            // mark authorization used before sending request to authorization server
            authorizationStateDao.inactivateAuthorizationState(authorizationState.getId());

            // A missing profile throws IllegalStateException, which the generic clause below turns
            // into INTERNAL_ERROR; the state has already been made inactive.
            ClientProfile clientProfile = clientProfileDao.getById(
                    authorizationState.getTenantId(),
                    authorizationState.getClientProfileId());
            if (clientProfile == null) {
                throw new IllegalStateException(
                        "Client profile is not available");
            }

            // The start time is taken before the exchange, so the stored expiry errs early: with
            // expiresIn 3600 and a request starting at T, it is T plus 3600 seconds, however long
            // the call took.
            Instant requestStartTime = Instant.now();
            TokenResponse tokenResponse = serviceClient.exchangeCodeForToken(clientProfile,
                    authorizationCodeRequest.getCode(), authorizationState.getRedirectUrl());
            // Stays null when the response has no expiresIn.
            Instant expirationTime = null;
            if (tokenResponse.getExpiresIn() != null) {
                expirationTime = requestStartTime.plus(tokenResponse.getExpiresIn().intValue(), ChronoUnit.SECONDS);
            }
            tokenDao.saveToken(createTokenFromResponse(authorizationState, expirationTime, tokenResponse));
        } catch (TokenClientException e){
            LOG.catching(e);
            // Only an invalid grant gets its own code. Every other client error, and any other
            // exception, becomes INTERNAL_ERROR with the cause attached.
            if (ClientErrorCode.INVALID_GRANT == e.getErrorCode()) {
                throw new F9RuntimeException(13044, "Authorization code is invalid");
            } else {
                throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
            }
        } catch (Exception e) {
            LOG.catching(e);
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
        }
    }
}
