/*
 * Keeps JMS endpoints in a two-level map, keyed first by domain id and then by host id, where each
 * host entry holds one endpoint per topic. addEndpoint builds a host's set under a local lock for
 * that domain and host, and hands the work of filling it to the subclass through createEndpoints.
 * start later starts every endpoint of that host under a lock with the same name and a start lock
 * type. getJMSEndpoint finds an endpoint and throws when the host or topic is missing. The
 * shutdown overloads stop endpoints for one host, one domain or everything; the first two also
 * drop the stopped entries from the map.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.foundation.lock.IF9Lock;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.local.LocalLockType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.jms.JMSEndpoint;
import com.syratec.svc.base.jms.JMSListenerConfiguration;
import com.syratec.svc.vcc.exceptions.F9Exception;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PreDestroy;

import org.springframework.jms.JmsException;

/**
 * Base manager for JMS endpoints, kept per domain and per host.
 */
public abstract class VCCJMSBaseManager<Endpoint extends JMSEndpoint> {
	private final static ILogger LOG = Log4jLogger.build (VCCJMSBaseManager.class);
	/**
	 * Both levels are ConcurrentHashMaps, which reject null keys, so a null host id makes get and
	 * put throw NullPointerException.
	 */
	protected final Map<Long, Map<Long, DomainJMSEndpoints>> endpoints = new ConcurrentHashMap<Long,Map<Long,DomainJMSEndpoints>>();
	private JMSListenerConfiguration configuration;
	/**
	 * Set by setSynchronizeManager, or filled on first use by getSynchronizeManager.
	 */
	protected SynchronizeManager synchronizeManager;

	/**
	 * Name of the endpoint type, used in log and error messages.
	 */
	protected abstract String endpointType();

	/**
	 * Endpoints of one host, one per JMSTopic; adding a second endpoint for the same topic
	 * replaces the first.
	 */
	protected class DomainJMSEndpoints {
		private final Map<JMSTopic,Endpoint> endpoints = new ConcurrentHashMap<JMSTopic,Endpoint>();
		
		void addEndpoint(JMSTopic topic, Endpoint endpoint) {
			endpoints.put(topic, endpoint);
		}

		/**
		 * A missing topic is an error rather than a null result, so callers of getJMSEndpoint
		 * never receive null.
		 */
		Endpoint getEndpoint (JMSTopic topic) {
			Endpoint endpoint = endpoints.get(topic);
			if (endpoint == null)
				throw new F9RuntimeException (-1L, "Unable to find the " + endpointType() + " for topic " + topic.name);
			return endpoint;
		}

		/**
		 * Starts endpoints in map iteration order and stops at the first failure, so endpoints
		 * already started stay running and later ones are left unstarted. A JmsException is
		 * wrapped with code 0 and reported as the server being unavailable; any other failure gets
		 * code -1. The finally log records the started flag even when the exception is on its way
		 * out.
		 */
		void start() {
			for (Endpoint endpoint : endpoints.values()) {
				String destinationName = endpoint.getConfiguration().getDestinationName();
				boolean started = false;
				try {
					LOG.info("Start JMS {} {}", endpointType(), destinationName);
					endpoint.start();
					started = true;
				}
				catch (JmsException jmsEx) {
					//The JmsException is reported as the server being unavailable
					throw new F9Exception (0L, 
							"Cannot start the " + endpointType() + " for " + destinationName + " Server unavailable", jmsEx);
				}
				catch (Throwable t) {
					throw new F9Exception (-1L, 
							"Cannot start the " + endpointType() + " for " + destinationName, t);
				}
				finally {
					LOG.info("Invoked Start JMS {} {} started {}", endpointType(), destinationName, started);
				}
			}
		}

		/**
		 * Unlike start, each failure is only logged, so every endpoint in the set gets a shutdown
		 * attempt.
		 */
		void shutdown() {
			for (Endpoint endpoint : endpoints.values()) {
				String destinationName = endpoint.getConfiguration().getDestinationName();
				try {
					LOG.info("Shutdown JMS {} {}", endpointType(), destinationName);
					endpoint.shutdown();
				}
				catch (final Throwable t) {
					LOG.catching(t);
					LOG.debug("Error during stop {} {}", endpointType(), destinationName);
				}
			}
		}

	    @Override
		public String toString () {
	    	// An empty set prints a fixed text; otherwise each entry adds " topic=endpoint" using
	    	// the key's and value's toString.
	    	if (endpoints == null || endpoints.isEmpty()) {
	    		return "DomainJMSEndpoints Empty";
	    	}
	    	
	    	StringBuilder buf = new StringBuilder();
	    	for (Map.Entry<JMSTopic, Endpoint> entry : endpoints.entrySet()) {
	    		buf.append(" ").append(entry.getKey()).append("=").append(entry.getValue());
	    	}
	    	return buf.toString();
		}
	}
	
	/**
	 * Create the endpoints of a host and add them to hostEndpoints.
	 */
	protected abstract void createEndpoints(DomainJMSEndpoints hostEndpoints, final JMSListenerConfiguration configuration, final long domainId, final Long hostId, final String jmsHost) throws Exception;

	/**
	 * Add a set of JMS endpoints - this may be called multiple times for a single domain.
	 */
	protected void addEndpoint(final JMSListenerConfiguration configuration,
							   final long domainId,	Long hostId, 
							   final String jmsHost) {
		LOG.trace("addEndpoint(configuration='<>', domainId='<>', hostId='<>', jmsHost='<>')", configuration, domainId, hostId, jmsHost);
		
		// Every failure here, including a lock that cannot be taken, an NPE from a null host id or
		// an exception from createEndpoints, is logged and rethrown as an F9Exception with code
		// -1. The lock name is "VCCJMSBaseMgr." plus the host id within the domain, so for domain
		// 5 and host 7 it is "VCCJMSBaseMgr.7" in org 5, and different hosts of one domain take
		// different locks.
		try {
			//Acquire org lock on domain id to make sure no one gets access to 
			//domain endpoint until it is created.
			final IF9Lock lock = getSynchronizeManager().
					getOrgLocalLock (domainId, "VCCJMSBaseMgr." + hostId, LocalLockType.CREATE_JMS_ENDPOINT);
			LOG.debug("addEndpoint lock: {}", lock);
			
			// If lockOrThrow throws, the inner try is never entered, so unlock is only called on a
			// lock that was taken.
			LockUtils.lockOrThrow(lock);
			try {
				Map<Long, DomainJMSEndpoints> domainEndpoints = endpoints.get(domainId);
				if (domainEndpoints == null) {
					LOG.debug("domainEndpoints is null");
					//Double check lock pattern for multiple thread getting in here at the same time
					domainEndpoints = endpoints.get(domainId);
					if (domainEndpoints == null) {
						// The lock is held per host, so two hosts of the same domain can get here
						// at once; computeIfAbsent makes sure only one domain map is kept.
						domainEndpoints = endpoints.computeIfAbsent(domainId, k -> new ConcurrentHashMap<Long,DomainJMSEndpoints>());
					}
				}
				// The host set is stored only after createEndpoints returns. If creation fails,
				// nothing is stored, a later call can try again, and lookups meanwhile see null. A
				// host already present is left as it is, and the call only logs.
				if (domainEndpoints != null && 
					domainEndpoints.get(hostId) == null) {
					LOG.debug ("Creating endpoints domain {} hostId {} JMS {}", domainId, hostId, endpointType());
					final DomainJMSEndpoints hostEndpoints = new DomainJMSEndpoints();
					
					createEndpoints(hostEndpoints, configuration, domainId, hostId, jmsHost);
					domainEndpoints.put(hostId, hostEndpoints);
				}
				else {
					LOG.info ("domain {} hostId {} already has a JMS {}", domainId, hostId, endpointType());
				}
			}
			finally {
				lock.unlock();
			}
		}
		catch (final Throwable t) {
			LOG.error("addEndpoint", t);
			throw new F9Exception (-1L, "Cannot create JMS " + endpointType(), t);
		}
	}

	/**
	 * Start all the endpoints of the specified domain and host.
	 * 
	 * @param domainId domain id
	 */
	public void start (final long domainId, final Long hostId) {
		LOG.info("start(domainId='<>', hostId='<>')", domainId, hostId);

		// A host that was never added only logs at debug and returns; it is not an error.
		final DomainJMSEndpoints dEndpoint = getDomainEndpoints(domainId, hostId);
		if (dEndpoint != null) {
			final IF9Lock lock = getSynchronizeManager().
				getOrgLocalLock (domainId, "VCCJMSBaseMgr." + hostId, LocalLockType.START_JMS_ENDPOINT);
			LOG.debug("start lock: {}", lock);
			
			LockUtils.doUnderLock(lock, () -> dEndpoint.start());
		}
		else {
			LOG.debug ("No {} for domain id {}, host id {}", endpointType(), domainId, hostId);
		}
		LOG.infoExit("start returns", null);
	}

	/**
	 * Runs when the container destroys the bean. It stops every host of every domain but leaves
	 * the map entries in place.
	 */
	@PreDestroy
	public  void shutdown() {	
		LOG.info("shutdown()");
		for (Map<Long, DomainJMSEndpoints> domainEndpoints : endpoints.values()) {
			for (DomainJMSEndpoints endpoints : domainEndpoints.values()) {
				endpoints.shutdown();
			}
		}
		LOG.infoExit("shutdown returns", null);
	}

	/**
	 * Text overload. A null domain does nothing, and a null host shuts down the whole domain. Text
	 * that is not numeric makes Long.valueOf throw NumberFormatException.
	 */
	public void shutdown (String domainId, String coreHostId) {
		LOG.info("shutdown(domainId='<>', coreHostId='<>')", domainId, coreHostId);

		if (domainId != null && coreHostId != null) {
			shutdown (Long.valueOf(domainId), Long.valueOf(coreHostId));
		}
		else if (domainId != null) {
			shutdown (Long.valueOf(domainId));
		}
		LOG.infoExit("shutdown returns", null);
	}

	/**
	 * No lock is taken here. The host entry is removed only after its endpoints are told to shut
	 * down, and the domain's map stays behind even when it becomes empty.
	 */
	public void shutdown (long domainId, Long coreHostId) {
		LOG.info("shutdown(domainId='<>', coreHostId='<>')", domainId, coreHostId);

		LOG.info("shutdown JMSEndpoint domainId:{} coreHostId:{}", domainId, coreHostId);
		final Map<Long, DomainJMSEndpoints> eps = getDomainEndpoints(domainId);
		if (eps == null || eps.isEmpty()) {
			LOG.infoExit("shutdown returns", null);
			return;
		}
		final DomainJMSEndpoints ep = eps.get(coreHostId);
		if (ep != null) {
			ep.shutdown();
			eps.remove(coreHostId);
		}
		LOG.infoExit("shutdown returns", null);
	}

	/**
	 * Stops every host set of the domain, then removes the domain key itself, so a later
	 * addEndpoint starts from a new domain map.
	 */
	public void shutdown (long domainId) {
		LOG.info("shutdown(domainId='<>')", domainId);

		LOG.info("shutdown JMSEndpoint domainId:{}", domainId);
		final Map<Long, DomainJMSEndpoints> eps = getDomainEndpoints(domainId);
		if (eps == null || eps.isEmpty()) {
			LOG.infoExit("shutdown returns", null);
			return;
		}
		
		for (DomainJMSEndpoints ep : eps.values()) {
			ep.shutdown();
		}
		endpoints.remove(domainId);
		LOG.infoExit("shutdown returns", null);
	}
	
	/**
	 * Returns null when either the domain or the host is unknown; callers decide whether that is
	 * an error.
	 */
	protected DomainJMSEndpoints getDomainEndpoints(long domainId, Long coreHostId) {
		LOG.trace("getDomainEndpoints(domainId='<>', hostId='<>')", domainId, coreHostId);

		DomainJMSEndpoints dEndpoint = null;
		final Map<Long, DomainJMSEndpoints> domainEndpoints = endpoints.get(domainId);
		if (domainEndpoints != null) {
			dEndpoint = domainEndpoints.get(coreHostId);
		}
		return  LOG.traceExit("getDomainEndpoints returns '<>'", dEndpoint);
	}
	
	protected Map<Long, DomainJMSEndpoints> getDomainEndpoints(long domainId) {
		LOG.trace("getDomainEndpoints(domainId='<>')", domainId);
		
		return  LOG.traceExit("getDomainEndpoints returns '<>'", endpoints.get(domainId));
	}

	/**
	 * Fails in two stages: an unknown domain or host throws here, and an unknown topic throws
	 * inside DomainJMSEndpoints.getEndpoint.
	 */
	protected Endpoint getJMSEndpoint (final long domainId, final Long hostId, final JMSTopic topic) {
		LOG.trace("getJMSEndpoint(domainId='<>', hostId='<>', topic='<>')", domainId, hostId, topic);

		final DomainJMSEndpoints dEndpoint = getDomainEndpoints(domainId, hostId);
		if (dEndpoint == null) {
			throw new F9RuntimeException (-1L, "No " + endpointType() + " found for domain " + domainId + ", host " + hostId);
		}
		return LOG.traceExit("getJMSEndpoint returns '<>'", dEndpoint.getEndpoint(topic));
	}

	/**
	 * Remove an Endpoint from Map
	 * @param domainId domain
	 * @param coreHostId core host
	 */
	private void removeDomainEndpoint (long domainId, Long coreHostId) {
		LOG.trace("removeDomainEndpoint(domainId='<>', hostId='<>')", domainId, coreHostId);

		final Map<Long, DomainJMSEndpoints> eps = endpoints.get(domainId);
		if (eps != null) {
			eps.remove(coreHostId);
		}				
		LOG.traceExit("removeDomainEndpoint returns", null);
	}

	public JMSListenerConfiguration getConfiguration() {
		LOG.info("getConfiguration()");

		return  LOG.infoExit("getConfiguration returns '<>'", configuration);
	}

	public void setConfiguration(final JMSListenerConfiguration configuration) {
		LOG.info("setConfiguration(configuration='<>')", configuration);

		this.configuration = configuration;
		LOG.infoExit("setConfiguration returns", null);
	}

	/**
	 * An injected manager wins. Otherwise the bean named "synchronizeManager" is fetched from the
	 * Spring context and cached in the field for later calls.
	 */
	public SynchronizeManager getSynchronizeManager() {
		LOG.info("getSynchronizeManager()");
		
		if (synchronizeManager != null)
			return LOG.infoExit("getSynchronizeManager returns '<>'", synchronizeManager);

		synchronizeManager = (SynchronizeManager) SpringApplicationContext.getBean("synchronizeManager");
		return LOG.infoExit("getSynchronizeManager returns '<>'", synchronizeManager);
	}
	
	public void setSynchronizeManager(SynchronizeManager synchronizeManager) {
		LOG.info("setSynchronizeManager(synchronizeManager='<>')", synchronizeManager);
		
		this.synchronizeManager = synchronizeManager;
		LOG.infoExit("setSynchronizeManager returns", null);
	}

	/**
	 * Builds a single log line. For example, domain 5 with host 7 and one endpoint gives "JMS Conn
	 * Endpoints. [domainId:5hostId:7EndPoints: T=E] size:1", where size counts only domains that
	 * have at least one host.
	 */
	public void printEndPoints() {
		LOG.info("printEndPoints()");

		if (endpoints == null || endpoints.isEmpty()) {
			LOG.info("ManagedJMSEndpoints is empty");
			LOG.infoExit("printEndPoints returns", null);
			return;
		}
		
		// Any error while building the text is logged and swallowed, so printing never throws to
		// the caller.
		try {
			final StringBuilder buf = new StringBuilder ("JMS Conn Endpoints.");
			long size = 0;
			Long domainId;
			for (Map.Entry<Long, Map<Long, DomainJMSEndpoints>> entry : endpoints.entrySet()) {
				if (entry == null)
					continue;
				
				domainId = entry.getKey();
				final Map<Long, DomainJMSEndpoints> ep = entry.getValue();
				if (ep != null && !ep.isEmpty()) {
					buf.append(" [domainId:").append(domainId);
					size++;
					
					for (Map.Entry<Long, DomainJMSEndpoints> ntry : ep.entrySet()) {
						if (ntry == null)
							continue;
						
						buf.append("hostId:").append(ntry.getKey());
						final DomainJMSEndpoints eps = ntry.getValue();
						if (eps != null) {
							buf.append("EndPoints:").append(eps.toString());
						}
					}
				}
				
				buf.append("]");
			}
			buf.append(" size:").append(size);
			LOG.info(buf.toString());
		}
		catch (final Throwable t) {
			LOG.catching(t);
		}
		LOG.infoExit("printEndPoints returns", null);
	}
}
