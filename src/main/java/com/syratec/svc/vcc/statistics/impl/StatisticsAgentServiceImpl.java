/*
 * Connects domain management to RabbitMQ queue bindings and keeps agent presence current for the
 * calling session. manageDomain binds the listener's queue to the domain's routing key.
 * unmanageDomain unbinds it and drops that domain's cached presence. agentPresenceUpdated records
 * the session user's presence in the cache and then signals the sender that statistics changed for
 * the session's organisation.
 */
package com.syratec.svc.vcc.statistics.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.stats.core.IDomainControllerListener;
import com.syratec.svc.stats.impl.AgentPresenceCache;
import com.syratec.svc.stats.impl.StatisticsSender;
import com.syratec.svc.vcc.statistics.interfaces.IStatisticsAgentService;

import java.io.IOException;

import javax.annotation.Resource;

public class StatisticsAgentServiceImpl implements IStatisticsAgentService, IDomainControllerListener
{

    private static final ILogger LOG = Log4jLogger.build( StatisticsAgentServiceImpl.class );

    @Resource
    private AgentPresenceCache agentPresenceCache;

    @Resource
    private StatisticsSender statsSender;

    @Resource( name = "statisticsAgentServiceRabbitMQListener" )
    private RabbitMQListener rabbitMQListener;

    @Override
    public void manageDomain( final long domainId )
    {
        LOG.info( "manageDomain(domainId='<>')", domainId );
        try
        {
            rabbitMQListener.bindQueue( RoutingKey.buildRouitingKey( domainId ) );
        }
        catch( IOException e )
        {
            // A failed bind is only logged. The caller is not told, and the domain receives no
            // messages until manageDomain succeeds.
            LOG.catching( e );
        }
    }

    @Override
    public void unmanageDomain( final long domainId )
    {
        LOG.info( "unmanageDomain(domainId='<>')", domainId );
        rabbitMQListener.unbindQueue( RoutingKey.buildRouitingKey( domainId ) );
        agentPresenceCache.invalidateDomain( domainId );
    }

    public void agentPresenceUpdated()
    {
        LOG.info( "agentPresenceUpdated()" );
        // Needs SessionHolder to return a session with an org id and a user, since both are
        // dereferenced without checks.
        final Session session = SessionHolder.getSession();
        final Long orgId = session.getOrgId();
        // The cache takes the org id converted by IdConverter, while the sender below gets the raw
        // Long.
        agentPresenceCache.updateAgentPresence( IdConverter.convert( orgId ), session.getUser().getId() );
        statsSender.onStatisticsUpdated( orgId );
    }
}
