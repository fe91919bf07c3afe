/*
 * Turns a JMS "to" string into a MessageDestination and holds the domain id and security service
 * that the listener subclasses share. Subclasses call one of the three getTo helpers from their
 * own getTo. Two of the helpers split an optional role suffix off after the last '@', and the
 * third takes the role from its caller. A null "to" yields a destination with all three fields
 * null, not a null reference. The domain id can be changed through setDomainId, while the security
 * service is fixed at construction.
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;
import com.syratec.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class BaseVCCJMSEventListenerImpl implements IJMSMessageHandler {

    private static final Logger logger = LogManager.getLogger(BaseVCCJMSEventListenerImpl.class);
    private final ISecurityService securityService;

    private long domainId;
    private final String childClassName;

    public BaseVCCJMSEventListenerImpl(long domainId, ISecurityService securityService) {
        this.securityService = securityService;
        this.domainId = domainId;
        // The simple class name is captured once, so the trace logs name the concrete subclass
        // rather than this base class.
        this.childClassName = getClass().getSimpleName();
    }

    /**
     * The part before the last '@' is typed as a NAME and the suffix becomes the role. Without an
     * '@' the role is null.
     */
    public MessageDestination getToAsUsernameAndRole(String to) {
        logger.trace("{}.getToAsUsernameAndRole: {}", childClassName, to);
        if (to == null) {
            return new MessageDestination(null, null, null);
        }
        final Pair<String, String> usernameAndRole = getUserIdOrNameAndRole(to);
        logger.trace("{}.getToAsUsernameAndRole: usernameAndRole {} ", childClassName, usernameAndRole);
        return new MessageDestination(usernameAndRole.first, ToType.NAME, usernameAndRole.second);
    }

    /**
     * The string is not parsed, so "7@Agent" stays whole as the id and the caller's role is used
     * unchanged.
     */
    public MessageDestination getToAsUserId(String to, String role) {
        logger.trace("{}.getToAsUserId: {}, {}", childClassName, to, role);
        if (to == null) {
            return new MessageDestination(null, null, null);
        }
        return new MessageDestination(to, ToType.ID, role);
    }

    public MessageDestination getToAsUserIdAndRole(String to) {
        logger.trace("{}.getToAsUserIdAndRole: {}", childClassName, to);
        if (to == null) {
            return new MessageDestination(null, null, null);
        }
        final Pair<String, String> userIdRole = getUserIdOrNameAndRole(to);
        logger.trace("{}.getToAsUserIdAndRole: userIdRole {} ", childClassName, userIdRole);
        return new MessageDestination(userIdRole.first, IJMSMessageHandler.ToType.ID, userIdRole.second);
    }

    private Pair<String, String> getUserIdOrNameAndRole(final String to) {
        String username = to;
        String role = null;

        final int usernameRoleDelimiterPos = to.lastIndexOf('@');
        if (usernameRoleDelimiterPos > -1) {
            username = to.substring(0, usernameRoleDelimiterPos);
            role = to.substring(usernameRoleDelimiterPos + 1);
        }

        return new Pair<>(username, role);
    }

    public long getDomainId() {
        return domainId;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    protected ISecurityService getSecurityService() {
        return securityService;
    }
}
