/*
 * Permission checks for the current session user, used for monitoring agents, interaction owners
 * and emails. Spring supplies the application context through setApplicationContext before the
 * @PostConstruct init runs. init then looks up the agent data access helper, which two of the
 * three public checks depend on. The social service is injected by bean name and resolves an
 * interaction id to the VCC user who owns it.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.data.AgentDataAccessQueryHelper;
import com.syratec.svc.scc.interfaces.ISocialService;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SupervisorMonitoringAuthorizationManager implements ApplicationContextAware {

	private static final ILogger LOG = Log4jLogger.build(SupervisorMonitoringAuthorizationManager.class);

	private AgentDataAccessQueryHelper agentDataAccessQueryHelper;
	@Resource(name = "socialServiceImpl")
	private ISocialService socialSCCService;
	private ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext applicationContext) {
		LOG.info("setApplicationContext(applicationContext='<>')", applicationContext);
		this.applicationContext = applicationContext;
	}


	@PostConstruct
	void init() {
		LOG.debug("init()");
		// Runs after setApplicationContext, so the stored context is available for the named bean
		// lookup.
		agentDataAccessQueryHelper = (AgentDataAccessQueryHelper) SpringBeansHelper.safeCreateBean(applicationContext, "agentDataAccessQueryHelper", LOG);
	}

	private UserPrincipal getUser() {
		LOG.debug("getUser()");
		return LOG.debugExit("getUser returns '<>'", SessionHolder.getSession().getUser());
	}

	private boolean isSupervisor(UserPrincipal user) {
		LOG.debug("isSupervisor(user='<>')", user);
		// A supervisor here needs both the supervisor role and the CAN_RUN_WEB_SUPERVISOR
		// permission.
		return LOG.debugExit("isSupervisor returns '<>'", user.hasSupervisorRole() && user.hasPermission(PermissionEnum.CAN_RUN_WEB_SUPERVISOR));
	}

	private long getInteractionOwner(String interactionId) {
		LOG.debug("getInteractionOwner(interactionId='<>')", interactionId);
		String vccUserId = socialSCCService.getVccUserIdByItemId(interactionId);
		// NumberUtils.toLong returns the default for null or non-numeric text, so an owner id such
		// as "abc" becomes Long.MIN_VALUE. That value is still passed on to the helper as the
		// agent id.
		return LOG.debugExit("getInteractionOwner returns '<>'", NumberUtils.toLong(vccUserId, Long.MIN_VALUE));
	}

	public boolean canMonitorAgent(Long agentId) {
		LOG.info("canMonitorAgent(agentId='<>')", agentId);
		// A null or non-positive id, for example 0, yields false through short-circuiting, without
		// reading the session user or calling the helper.
		return LOG.infoExit("canMonitorAgent returns '<>'", (agentId != null) && (agentId > 0) && agentDataAccessQueryHelper.isSupervisorAllowedToMonitorAgent(getUser(), agentId));
	}

	public boolean canMonitorInteractionOwner(String interactionId) {
		LOG.info("canMonitorInteractionOwner(interactionId='<>')", interactionId);
		// A null or empty id yields false with no owner lookup. The resolved owner id is not
		// checked for being positive, unlike in canMonitorAgent.
		return LOG.infoExit("canMonitorInteractionOwner returns '<>'", StringUtils.isNotEmpty(interactionId) && agentDataAccessQueryHelper.isSupervisorAllowedToMonitorAgent(getUser(), getInteractionOwner(interactionId)));
	}

	public boolean hasEmailMonitoringPermissions() {
		LOG.info("hasEmailMonitoringPermissions()");
		UserPrincipal user = getUser();
		// Email monitoring needs the supervisor check plus CAN_MONITOR_EMAILS. Both are read from
		// the same session user.
		return LOG.infoExit("hasEmailMonitoringPermissions returns '<>'", isSupervisor(user) && user.hasPermission(PermissionEnum.CAN_MONITOR_EMAILS));
	}

}
