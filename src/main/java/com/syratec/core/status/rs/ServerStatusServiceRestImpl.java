/*
 * Exposes server status checks and connection-state setters as a REST resource under /server,
 * delegating every call to an injected IServerStatusService client. Each method runs the same
 * sequence: log entry, throttle the call when the session has a user, install the stored
 * SearchContext into SearchHandler, delegate, and log the result for getters. On failure the
 * SearchHandler context is cleared; F9RuntimeException passes through unchanged and any other
 * Throwable is wrapped. The finally block of every method calls decrementConcurrency. That call
 * releases the concurrency counters the throttle recorded in ThrottleContext and then clears that
 * context.
 */
package com.syratec.core.status.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.data.SourceType;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.data.ServerStatus;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.search.SearchHandler;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

@Path(value = "/server")
@SuppressWarnings("unchecked")
public class ServerStatusServiceRestImpl implements IServerStatusService, IServerStatusServiceStreamingOutput{
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + ServerStatusServiceRestImpl.class.getName());

	/**
	 * Search context passed to SearchHandler before each delegation; it is per instance and stays
	 * null until setSearchContext runs.
	 */
	private SearchContext context;
	/**
	 * Backing implementation that performs every operation; this class adds throttling, logging
	 * and exception shaping around it.
	 */
	@Resource(name = "serverStatusServiceClientImpl")
	private IServerStatusService client;

/**
 * Used both to throttle each call's key and, in decrementConcurrency, to release counters; only
 * the release step checks it for null.
 */
@Resource(name = "throttleServiceImpl")
private IThrottleService throttleService;

	/**
	 * Methods read the field at call time, so replacing it affects every later call on this
	 * instance.
	 */
	public void setSearchContext(SearchContext context){
		this.context = context;
	}
	public SearchContext getSearchContext(){
		return context;
	}

	@Override
	@GET
	@Produces(value = "application/json")
	@Consumes(value = "application/json")
	@Path(value = "/channel_statuses")
	public ChannelStatuses getChannelStatuses() {
		LOG.info("getChannelStatuses()");
		try{

		{

			// Throttling applies only when a session with a user exists; a missing session or user
			// goes straight to delegation with no throttle key.
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				// The key is service name, method name, org id as text and user id, so each method
				// and user gets a distinct key; for example, org 42 gives ("ServerStatusService",
				// "getChannelStatuses", "42", user id). A null org id makes toString throw, which
				// the Throwable catch wraps.
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "getChannelStatuses", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		// Installed only after throttling passes. A throw from throttle still reaches clearContext
		// in a catch block, and on success nothing in this method clears it.
		SearchHandler.setContext(context);
		return LOG.infoExit("getChannelStatuses returns '<>'", client.getChannelStatuses());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence as getChannelStatuses under the key name isAerospikeQualifiedToConnect; the
	 * client's boolean is logged and returned.
	 */
	@Override
	public boolean isAerospikeQualifiedToConnect() {
		LOG.info("isAerospikeQualifiedToConnect()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isAerospikeQualifiedToConnect", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isAerospikeQualifiedToConnect returns '<>'", client.isAerospikeQualifiedToConnect());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence under its own key name; the client's boolean is logged and returned.
	 */
	@Override
	public boolean isSCCRabbitMQConnected() {
		LOG.info("isSCCRabbitMQConnected()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isSCCRabbitMQConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isSCCRabbitMQConnected returns '<>'", client.isSCCRabbitMQConnected());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Void setters have no infoExit, so only the entry line with the flag is logged; the flag goes
	 * to the client unchanged.
	 */
	@Override
	public void setSolrConnected(boolean connected) {
		LOG.info("setSolrConnected(connected='<>')", connected);
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "setSolrConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
			client.setSolrConnected(connected);
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence as the other boolean getters under the key name isAerospikeConnected.
	 */
	@Override
	public boolean isAerospikeConnected() {
		LOG.info("isAerospikeConnected()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isAerospikeConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isAerospikeConnected returns '<>'", client.isAerospikeConnected());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * tenantId goes to the client as given, null included, but is not part of the throttle key, so
	 * every tenant queried by one user shares a single key for this method.
	 */
	@Override
	public boolean isSCCMySQLConnected(Long tenantId) {
		LOG.info("isSCCMySQLConnected(tenantId='<>')", tenantId);
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isSCCMySQLConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isSCCMySQLConnected returns '<>'", client.isSCCMySQLConnected(tenantId));
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence as the other boolean getters under the key name isVCCRabbitMQConnected.
	 */
	@Override
	public boolean isVCCRabbitMQConnected() {
		LOG.info("isVCCRabbitMQConnected()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isVCCRabbitMQConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isVCCRabbitMQConnected returns '<>'", client.isVCCRabbitMQConnected());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Mapped as GET /server/status; the client's string is logged and returned as the JSON
	 * response.
	 */
	@Override
	@GET
	@Produces(value = "application/json")
	@Consumes(value = "application/json")
	@Path(value = "/status")
	public String getStatus() {
		LOG.info("getStatus()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "getStatus", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("getStatus returns '<>'", client.getStatus());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Returns the client's ServerStatus; its key name getServerStatus is distinct from getStatus,
	 * so the two are throttled separately.
	 */
	@Override
	public ServerStatus getServerStatus() {
		LOG.info("getServerStatus()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "getServerStatus", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("getServerStatus returns '<>'", client.getServerStatus());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence as the other boolean getters under the key name
	 * isSCCRabbitMQQualifiedToConnect.
	 */
	@Override
	public boolean isSCCRabbitMQQualifiedToConnect() {
		LOG.info("isSCCRabbitMQQualifiedToConnect()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isSCCRabbitMQQualifiedToConnect", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isSCCRabbitMQQualifiedToConnect returns '<>'", client.isSCCRabbitMQQualifiedToConnect());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence as the other boolean getters under the key name isSolrConnected.
	 */
	@Override
	public boolean isSolrConnected() {
		LOG.info("isSolrConnected()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isSolrConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isSolrConnected returns '<>'", client.isSolrConnected());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Void setter: logs the flag on entry and passes it to the client unchanged, with no exit log.
	 */
	@Override
	public void setSCCRabbitMQConnected(boolean connected) {
		LOG.info("setSCCRabbitMQConnected(connected='<>')", connected);
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "setSCCRabbitMQConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
			client.setSCCRabbitMQConnected(connected);
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Void setter with the same sequence under the key name setVCCRabbitMQConnected.
	 */
	@Override
	public void setVCCRabbitMQConnected(boolean connected) {
		LOG.info("setVCCRabbitMQConnected(connected='<>')", connected);
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "setVCCRabbitMQConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
			client.setVCCRabbitMQConnected(connected);
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * All three arguments pass to the client unchanged; as in isSCCMySQLConnected, the tenant is
	 * not part of the throttle key.
	 */
	@Override
	public void setSCCMySQLConnected(Long tenantId, boolean connected, SourceType sourceType) {
		LOG.info("setSCCMySQLConnected(tenantId='<>', connected='<>', sourceType='<>')", tenantId, connected, sourceType);
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "setSCCMySQLConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
			client.setSCCMySQLConnected(tenantId, connected, sourceType);
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence as the other boolean getters under the key name isSolrQualifiedToConnect.
	 */
	@Override
	public boolean isSolrQualifiedToConnect() {
		LOG.info("isSolrQualifiedToConnect()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isSolrQualifiedToConnect", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isSolrQualifiedToConnect returns '<>'", client.isSolrQualifiedToConnect());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Void setter with the same sequence under the key name setAerospikeConnected.
	 */
	@Override
	public void setAerospikeConnected(boolean connected) {
		LOG.info("setAerospikeConnected(connected='<>')", connected);
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "setAerospikeConnected", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
			client.setAerospikeConnected(connected);
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	/**
	 * Same sequence as the other boolean getters under the key name
	 * isVCCRabbitMQQualifiedToConnect.
	 */
	@Override
	public boolean isVCCRabbitMQQualifiedToConnect() {
		LOG.info("isVCCRabbitMQQualifiedToConnect()");
		try{

		{

			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ServerStatusService", "isVCCRabbitMQQualifiedToConnect", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
		}
		SearchHandler.setContext(context);
		return LOG.infoExit("isVCCRabbitMQQualifiedToConnect returns '<>'", client.isVCCRabbitMQQualifiedToConnect());
		}
		catch(F9RuntimeException f9e){
			SearchHandler.clearContext();
			throw f9e;
		}
		catch(Throwable t){
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	/**
	 * Releases what throttling recorded for the current call. It reads the applied policy from
	 * ThrottleContext and, when the policy has counter keys, hands them to throttleService. With
	 * no policy, or null or empty keys, it returns early.
	 */
	private void decrementConcurrency() {
		try {
			AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
			if (null == appliedPolicy) {
				return;
			}

			// The map keys name the counters to release; an empty map means nothing was counted.
			Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
			if (null == counterKeys || counterKeys.isEmpty()) {
				return;
			}

			if (null != throttleService) {
				throttleService.decrementConcurrency(counterKeys);
			}
		}
		finally {
			// Clearing runs on the early returns and even if the decrement call throws, so the
			// next call does not see a stale applied policy.
			ThrottleContext.clearContext();
		}
	}
} // end class
