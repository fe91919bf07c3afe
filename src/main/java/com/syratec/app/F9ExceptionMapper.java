package com.syratec.app;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Sends an F9RuntimeException to the REST client as the *HttpClient classes read it: status 435
 * with an F9ExceptionDetailWrapper body.
 */
@Provider
public class F9ExceptionMapper implements ExceptionMapper<F9RuntimeException> {

    /**
     * Not a registered HTTP status, so the client side must test for this same number to read the
     * error body.
     */
    public static final int STATUS = 435;

    @Override
    public Response toResponse(F9RuntimeException exception) {
        // Only the error code and the message reach the client; the cause and the stack trace do
        // not.
        Five9ExceptionDetail detail = new Five9ExceptionDetail(exception.getErrorCode(), exception.getMessage());
        return Response.status(STATUS).type(MediaType.APPLICATION_JSON_TYPE)
                .entity(new F9ExceptionDetailWrapper(detail)).build();
    }
}
