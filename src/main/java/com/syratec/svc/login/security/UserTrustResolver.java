package com.syratec.svc.login.security;

import com.syratec.core.security.data.UserPrincipal;

import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.core.Authentication;

/** isAnonymous() of the @PreAuthorize rules: also true for the session of an anonymous log-in. */
public class UserTrustResolver extends AuthenticationTrustResolverImpl {

    @Override
    public boolean isAnonymous(Authentication authentication) {
        // The framework's own anonymous token still counts, and a UserPrincipal flagged by
        // isAnnonymousUser() is treated the same way.
        return super.isAnonymous(authentication)
                || authentication instanceof UserPrincipal && ((UserPrincipal) authentication).isAnnonymousUser();
    }
}
