package com.syratec.core.security.cookies;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.PhaseInterceptorChain;
import org.apache.cxf.transport.http.AbstractHTTPDestination;

/**
 * The session cookie of a REST client: "Authorization=Bearer-&lt;tokenId&gt;". A client without
 * cookies sends the same value in the Authorization header.
 */
public class CookieManager {

    public static final String AUTH_COOKIE = "Authorization";
    public static final String BEARER_PREFIX = "Bearer-";

    /** The token id the request carries, from its Authorization header or else its cookie; null if none. */
    public static String getTokenId(HttpServletRequest request) {
        if (request == null) {
            return null;
        }
        // The header is checked first, so a header value wins over the cookie.
        String value = request.getHeader(AUTH_COOKIE);
        if (value == null && request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                // If several cookies carry this name, the last one read wins.
                if (AUTH_COOKIE.equals(cookie.getName())) {
                    value = cookie.getValue();
                }
            }
        }
        // "Bearer-abc" gives "abc"; "Bearer-" alone, "Bearer abc" or a value without the prefix
        // gives null.
        return value != null && value.startsWith(BEARER_PREFIX) && value.length() > BEARER_PREFIX.length()
                ? value.substring(BEARER_PREFIX.length()) : null;
    }

    /** Sets the session cookie on the response of the current REST call. */
    public void addTokenCookie(String tokenId) {
        // A max age of -1 makes this a session cookie, which the browser drops when it closes.
        setCookie(BEARER_PREFIX + tokenId, -1);
    }

    /** Ends the session cookie on the response of the current REST call. */
    public void expireCookies() {
        // A max age of 0 tells the browser to delete the cookie at once.
        setCookie("", 0);
    }

    private static void setCookie(String value, int maxAge) {
        // Outside a CXF call there is no current message, and no cookie is written.
        Message message = PhaseInterceptorChain.getCurrentMessage();
        HttpServletResponse response = message == null ? null
                : (HttpServletResponse) message.getExchange().getInMessage().get(AbstractHTTPDestination.HTTP_RESPONSE);
        // Without a servlet response nothing is written and no error is raised.
        if (response != null) {
            Cookie cookie = new Cookie(AUTH_COOKIE, value);
            // The path must match the one used when the cookie was set, or expiry would not
            // replace it.
            cookie.setPath("/");
            // HttpOnly keeps page scripts from reading the token.
            cookie.setHttpOnly(true);
            cookie.setMaxAge(maxAge);
            response.addCookie(cookie);
        }
    }
}
