/*
 * JAX-RS hands any AuthenticationException that escapes a resource to this provider, which builds
 * a JSON error response.
 */
package com.syratec.svc.login.rs;

import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.springframework.security.core.AuthenticationException;

/** A protected call made without a logged-in session: HTTP 401 with the error detail. */
@Provider
public class AuthenticationExceptionMapper implements ExceptionMapper<AuthenticationException> {

    @Override
    public Response toResponse(AuthenticationException e) {
        // The detail code 401 matches the HTTP status, and the exception's message becomes the
        // detail text inside the wrapper.
        return Response.status(Response.Status.UNAUTHORIZED).type(MediaType.APPLICATION_JSON)
                .entity(new F9ExceptionDetailWrapper(new Five9ExceptionDetail(401L, e.getMessage()))).build();
    }
}
