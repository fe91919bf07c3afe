package com.syratec.core.security.util;

import com.syratec.core.app.ExecutionContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.PhaseInterceptorChain;
import org.apache.cxf.transport.http.AbstractHTTPDestination;

/** Facts about the caller of the current request. */
public final class SecurityUtil {
    public static final String CLIENT_IP = "clientIP";

    private SecurityUtil() {
    }

    /** The HTTP request being served on this thread, null outside a REST call. */
    public static HttpServletRequest getCurrentRequest() {
        Message message = PhaseInterceptorChain.getCurrentMessage();
        // CXF binds the message to the thread only while it processes a request.
        return message == null ? null : (HttpServletRequest) message.get(AbstractHTTPDestination.HTTP_REQUEST);
    }

    /** The caller's address: set in the execution context, else the first forwarded-for address, else the peer. */
    public static String getClientIP() {
        // A value placed in the execution context overrides any header or peer address.
        Object ip = ExecutionContext.get(CLIENT_IP);
        if (ip != null) {
            return ip.toString();
        }
        HttpServletRequest request = getCurrentRequest();
        if (request == null) {
            return null;
        }
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.trim().isEmpty()) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }

    /** Every address the request passed through: the forwarded-for chain, then the peer; comma-separated, null outside a REST call. */
    public static String getClientIpAddresses() {
        HttpServletRequest request = getCurrentRequest();
        if (request == null) {
            return null;
        }
        String forwarded = request.getHeader("X-Forwarded-For");
        return forwarded != null && !forwarded.trim().isEmpty() ? forwarded.trim() + ", " + request.getRemoteAddr() : request.getRemoteAddr();
    }

    /** How long the HTTP session of the current request lives while idle, in seconds; 0 with no such session. */
    public static int getCurrentSessionExpirySeconds() {
        HttpServletRequest request = getCurrentRequest();
        // getSession(false) means asking for the expiry never creates a session.
        HttpSession session = request == null ? null : request.getSession(false);
        return session == null ? 0 : session.getMaxInactiveInterval();
    }
}
