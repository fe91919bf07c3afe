/*
 * JAX-RS hands any AccessDeniedException that escapes a resource to this provider, which builds a
 * JSON error response.
 */
package com.syratec.svc.login.rs;

import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.springframework.security.access.AccessDeniedException;

/** A call the @PreAuthorize rules refuse for the logged-in user: HTTP 403 with the error detail. */
@Provider
public class AccessDeniedExceptionMapper implements ExceptionMapper<AccessDeniedException> {

    @Override
    public Response toResponse(AccessDeniedException e) {
        // The detail code 403 matches the HTTP status, and the exception's message becomes the
        // detail text inside the wrapper.
        return Response.status(Response.Status.FORBIDDEN).type(MediaType.APPLICATION_JSON)
                .entity(new F9ExceptionDetailWrapper(new Five9ExceptionDetail(403L, e.getMessage()))).build();
    }
}
