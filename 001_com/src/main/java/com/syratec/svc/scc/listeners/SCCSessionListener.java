/*
 * Sends SCC messaging calls as users' sessions end; logins are only logged. Before a logout, the
 * user is read from the current session and passes three guards: a session must exist, it must
 * hold a principal, and the user must be SCC enabled. An anonymous user then gets a chat
 * termination, but only if a social item exists for them. Any other user gets a logout message. In
 * both cases the user is then logged out of the bridge. A logout from another DC reads no session;
 * it resolves the tenant from the domain id and terminates the chat for the social item keyed by
 * the token id.
 */
package com.syratec.svc.scc.listeners;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.lifecycle.ISessionListener;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.scc.rabbitmq.ISCCBridge;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SCCSessionListener implements ISessionListener
{
    private static Logger LOG = LogManager.getLogger(SCCSessionListener.class);

    /**
     * Supplies the social item whose worked-by id, author and profile id are passed into each chat
     * termination.
     */
    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;

    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;

    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantSCCService;

    @Resource(name = "sccBridge")
    private ISCCBridge sccBridge;

    @Override
    public int getPriority()
    {
        return 0;
    }

    @Override
    public boolean isSynchronous()
    {
        return false;
    }

    @Override
    public void onLogin(final long timestamp, final String username, final String tokenId)
    {
        LOG.debug(String.format("User '%s' has logged in.", username));

        // Only logs. No SCC service is called on login, and a missing principal ends the method
        // without a log line.
        final Session session = SessionHolder.getSession();
        final UserPrincipal user = session.getUser();

        if (user == null)
        {
            return;
        }

        LOG.debug(String.format("LOGIN VCC USER ID: %s; VCC DOMAIN ID: %s", user.getId(), user.getDomainId()));
        LOG.debug(String.format("LOGIN SCC USER ID: %s; SCC TENANT ID: %s", user.getSccUserId(), user.getSccTenantId()));
    }

    @Override
    public void onBeforeLogout(final long timestamp, final String username, final String tokenId)
    {
        LOG.info(String.format("User '%s' is logging out.", username));

        // Each null guard below logs a warning and returns early, so no message is sent and the
        // bridge logout is skipped.
        Session session = SessionHolder.getSession();

        if (session == null)
        {
            LOG.warn(String.format("Session object was null! username = %s, tokenId = %s", username, tokenId));
            return;
        }

        final UserPrincipal user = session.getUser();

        if (user == null)
        {
            LOG.warn(String.format("UserPrincipal object was null! username = %s, tokenId = %s", username, tokenId));
            return;
        }

        // Don't do anything if user is not SCC enabled
        if (!user.isScc())
        {
            LOG.debug(String.format("User is not SCC enabled. Ignoring. username = %s, tokenId = %s", username, tokenId));
            return;
        }

        LOG.debug(String.format("LOGOUT VCC USER ID: %s; VCC DOMAIN ID: %s", user.getId(), user.getDomainId()));
        LOG.debug(String.format("LOGOUT SCC USER ID: %s; SCC TENANT ID: %s", user.getSccUserId(), user.getSccTenantId()));

        // Anonymous users are looked up by their VCC id (getId) within the SCC tenant, not by
        // their SCC user id.
        if (user.isAnnonymousUser())
        {
            final SocialItem item = socialSCCService.getSocialItemById(user.getSccTenantId(), user.getId());

            // With no social item, no termination is sent, but the bridge logout below still runs.
            if (item != null)
            {
                // The sixth argument is "client." plus the epoch seconds, from integer division of
                // milliseconds: 1700000000123 ms gives "client.1700000000".
                messageSCCService.clientChatTerminate(new MessageHeader(user), "", "1", user.getId(), new String[] {}, "client." + System.currentTimeMillis() / 1000L, item.getWorkedById(), item.getAuthor(), item.getProfileId());
            }
        }
        else
        {
            messageSCCService.sendLogout(new MessageHeader(user));
        }

        // Runs for anonymous and named SCC users alike, after their message has been sent.
        sccBridge.logout(user.getSccTenantId(), user.getSccUserId());
    }

    @Override
    public void onLogout(final long timestamp, final String username, final String tokenId)
    {
        LOG.debug(String.format("User '%s' has logged out.", username));
    }

    @Override
    public void onLogoutFromAnotherDC(final long timestamp, final String username, final String tokenId, final long domainId)
    {
        LOG.info(String.format("User '%s' is logged out from another DC, tokenId = %s.", username, tokenId));

        // A domain with no matching tenant ends the handling without any message.
        Tenant tenant = tenantSCCService.getTenantByOrgId(domainId);

        if (tenant == null)
        {
            return;
        }
        else
        {
            // Here the token id is the social item key, and the header is built from the tenant,
            // the token, the username and the domain rather than from a session principal. No
            // bridge logout follows in this path.
            final SocialItem item = socialSCCService.getSocialItemById(tenant.getId(), tokenId);

            if (item != null)
            {
                final MessageHeader header = new MessageHeader(tenant.getId(), tokenId, username, Long.valueOf(domainId), tokenId);
                messageSCCService.clientChatTerminate(header, "", "1", tokenId, new String[]{}, "client." + System.currentTimeMillis() / 1000L, item.getWorkedById(), item.getAuthor(), item.getProfileId());
            }
        }
    }
}
