package com.syratec.svc.login.rs;

import com.syratec.core.app.OrgContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.security.cookies.CookieManager;
import com.syratec.core.security.service.ISecurityService;

import javax.annotation.Priority;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.PreMatching;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Runs every REST call as its client's session: restores the session named by the request's token
 * (cookie or Authorization header) into SessionHolder, its user into the Spring Security context and
 * the user's org into OrgContext, and clears them, with the ExecutionContext that the call filled
 * (its cached VCC getter results), when the call ends.
 */
@Provider
@PreMatching
@Priority(Priorities.AUTHENTICATION)
public class RestSessionFilter implements ContainerRequestFilter, ContainerResponseFilter {

    /**
     * Injected per request by JAX-RS. The token id and the session are looked up from it.
     */
    @Context
    private HttpServletRequest request;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Override
    public void filter(ContainerRequestContext requestContext) {
        // Cleared first, so state an earlier request left on this pooled thread is never seen by
        // this one.
        clear();
        if (CookieManager.getTokenId(request) == null) {
            // Without a token the request continues with empty contexts, and the access rules
            // decide later.
            return;
        }
        // A null session also leaves the contexts empty. This filter never rejects a request
        // itself.
        Session session = securityService.getAuthorizedSession(request);
        if (session != null) {
            SessionHolder.setSession(session);
            session.injectLoggerContext();
            if (session.getUser() != null) {
                SecurityContextHolder.getContext().setAuthentication(session.getUser());
                OrgContext.setContext(session.getUser().getOrgId());
            }
        }
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        // Clearing on the way out leaves the thread empty for its next request.
        clear();
    }

    private static void clear() {
        ExecutionContext.clearContext();
        SessionHolder.clearContext();
        LoggerContextInjector.clearContext();
        SecurityContextHolder.clearContext();
        // The cast selects the String-typed setContext for the null argument.
        OrgContext.setContext((String) null);
    }
}
