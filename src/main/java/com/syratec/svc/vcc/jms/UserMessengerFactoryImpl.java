/*
 * Builds one user messenger per domain. It takes maintenance, logout, data-center switch and
 * reason-code messages and passes them on to the injected agent and supervisor listeners and
 * services, or to the org-level listeners. Messages aimed at one user are routed by the role that
 * UserRole.convertFromTopicTo derives from the "to" topic, and only the AGENT and SUPERVISOR cases
 * act. Session-specific handling reads the current session from SessionHolder. Domain-wide events
 * use the domainId captured when the messenger is created.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.inf.interfaces.MaintenanceServerState;
import com.syratec.messenger.user.UserMessenger;
import com.syratec.messenger.user.UserMessengerAdapter;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.migration.MigrationEventSender;
import com.syratec.svc.migration.UserLocation;
import com.syratec.svc.migration.UserMigrationStateManager;
import com.syratec.svc.vcc.domain.IDomainManager;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.ISupervisorListener;
import com.syratec.svc.vcc.interfaces.ISupervisorOrgListener;
import com.syratec.svc.vcc.interfaces.IUserMessengerFactory;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.util.LoggedProxyFactory;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;

public class UserMessengerFactoryImpl implements IUserMessengerFactory {
	@Resource(name = "domainManager")
	private IDomainManager domainManager;
	@Resource(name = "securityService")
	private ISecurityService securityService;
	@Resource(name = "agentVCCServiceImpl")
	private IAgentVCCService agentService;
	@Resource(name = "supervisorVCCServiceImpl")
	private ISupervisorVCCService supervisorService;
	@Resource(name = "orgVCCServiceClientImpl")
	private IOrgVCCService orgService;
	@Resource(name = "agentListener")
	private IAgentListener agentListener;
	@Resource
	private ISupervisorListener supervisorListener;
	@Resource(name = "orgListener")
	private IOrgListener orgListener;
	@Resource(name = "supervisorOrgListener")
	private ISupervisorOrgListener supervisorOrgListener;
	@Resource
	private DomainSettingsProvider domainSettingsProvider;
	@Resource
	private UserMigrationStateManager userMigrationStateManager;
	@Resource
	private MigrationEventSender migrationEventSender;

	@Override
	public UserMessenger createUserMessenger(long domainId, long destDCId, String sysInstanceId) {
		// Only domainId goes into the messenger. The returned object is a LoggedProxyFactory proxy
		// over the UserMessenger interface, built with one INFO level and two TRACE levels.
		return LoggedProxyFactory.createLoggedProxy(new UserMessengerImpl(domainId),
				UserMessenger.class, Level.INFO,
				Level.TRACE, Level.TRACE);
	}

	/**
	 * Non-static inner class, so every callback uses the outer factory's injected collaborators.
	 */
	private final class UserMessengerImpl extends UserMessengerAdapter {
		private final long domainId;
		private static final String MSG_SWITCHED_TO_BACKUP_DC = "Your application has automatically switched to your backup data center.";
		private static final String MSG_SWITCHED_TO_PRIMARY_DC = "Your application has automatically switched to your primary data center.";

		UserMessengerImpl(long domainId) {
			this.domainId = domainId;
		}

		@Synchronize
		@Override
		public void sendMaintenanceState(String to, MaintenanceServerState state) {
			// Idle host types only announce, and only while time remains before the start. With
			// IDLE_PRIMARY and 0 seconds left, nothing happens. Migration host types always report
			// the start. Any other host type is ignored.
			MaintenanceHostType targetType = state.getHostType();
			switch (targetType) {
				case IDLE_PRIMARY:
				case IDLE_MAINTENANCE:
					if (state.getRemainingTimeToStart() > 0) {
						switch (UserRole.convertFromTopicTo(to)) {
							case AGENT:
								agentListener.onMaintenanceMigrationAnnounced(state.getRemainingTimeToStart());
								break;
							case SUPERVISOR:
								supervisorListener.onMaintenanceMigrationAnnounced(state.getRemainingTimeToStart());
								break;
						}
					}
					break;
				case MIGRATION_PRIMARY:
				case MIGRATION_MAINTENANCE:
					switch (UserRole.convertFromTopicTo(to)) {
						case AGENT:
							agentListener.onMaintenanceMigrationStarted(targetType);
							break;
						case SUPERVISOR:
							supervisorListener.onMaintenanceMigrationStarted(targetType);
							break;
					}
					break;
			}
		}

		@Override
		public void forcedLogout(String to, String sessionId, int loguotCode) {
			// The agent and supervisor sessions are checked on their own, so one ID that matches
			// both stored IDs triggers both forced logouts.
			final Session session = SessionHolder.getSession();
			// The blank check keeps an empty incoming ID from matching an empty stored ID. For
			// example, "" against "" passes equals but fails isNotBlank.
			if (sessionId.equals(session.getVccSupervisorSessionId())
					&& StringUtils.isNotBlank(session.getVccSupervisorSessionId())) {
				supervisorService.onForcedLogout();
			}

			if (sessionId.equals(session.getUser().getVccSessionId()) && StringUtils.isNotBlank(session.getUser().getVccSessionId())) {
				agentService.onForcedLogout();
			}
		}

		@Synchronize
		@Override
		public void requestMaintenanceRelogin(String to, boolean force, MaintenanceHostType targetType) {
			// 1002 for a forced relogin, 1001 otherwise
			final long logoutCode = force ? 1002L : 1001L;
			// Agents always park their session with the code.
			switch (UserRole.convertFromTopicTo(to)) {
				case AGENT:
					agentService.parkSession(logoutCode);
					break;
				case SUPERVISOR:
					// For a supervisor, a non-forced relogin only marks the user as able to
					// migrate and sends the can-migrate event, with no parking. A forced relogin
					// marks the user as unable to migrate, sets the target to ON_BACKUP, and then
					// parks the supervisor session.
					if (logoutCode == 1001L) {
						userMigrationStateManager.setCanMigrate(SessionHolder.getSession(), UserRole.SUPERVISOR, true);
						migrationEventSender.sendCanMigrateEvent(SessionHolder.getSession());
					} else if (logoutCode == 1002L) {
						userMigrationStateManager.setCanMigrate(SessionHolder.getSession(), UserRole.SUPERVISOR, false);
						userMigrationStateManager.setUserTargetLocation(SessionHolder.getSession(), UserRole.SUPERVISOR, UserLocation.ON_BACKUP);
						supervisorService.parkSession(logoutCode);
					}
					break;
			}
		}

		@Override
		public void stationDisconnected(String to) {
			// The restart notice goes out only when the current session holds a VCC session ID for
			// that role. A null ID means no notice.
			switch (UserRole.convertFromTopicTo(to)) {
				case AGENT:
					if (SessionHolder.getSession().getUser().getVccSessionId() != null) {
						agentListener.onStationNeedsRestart();
					}
					break;
				case SUPERVISOR:
					if (SessionHolder.getSession().getVccSupervisorSessionId() != null) {
						supervisorListener.onStationNeedsRestart();
					}
					break;
			}
		}

		@Override
		public void announceMaintenanceMigration(int secondsTillMigration, int howLongToWaitForNextMigrationInMins, MaintenanceHostType state) {
			// Domain-wide maintenance events go to the org listener and then the supervisor org
			// listener, both keyed by this messenger's domainId. The three methods below follow
			// the same order.
			orgListener.onMaintenanceMigrationAnnounced(domainId, secondsTillMigration, howLongToWaitForNextMigrationInMins);
			supervisorOrgListener.onMaintenanceMigrationAnnounced(domainId, secondsTillMigration, howLongToWaitForNextMigrationInMins);
		}

		@Override
		public void cancelMaintenanceMigration(MaintenanceHostType state) {
			orgListener.onMaintenanceMigrationCanceled(domainId, state);
			supervisorOrgListener.onMaintenanceMigrationCanceled(domainId, state);
		}

		@Override
		public void completeMaintenanceMigration(MaintenanceHostType state) {
			orgListener.onMaintenanceMigrationCompleted(domainId, state);
			supervisorOrgListener.onMaintenanceMigrationCompleted(domainId, state);
		}

		@Override
		public void startMaintenanceMigration(MaintenanceHostType state) {
			orgListener.onMaintenanceMigrationStarted(domainId, state);
			supervisorOrgListener.onMaintenanceMigrationStarted(domainId, state);
		}

		@Override
		public void switchedToBackupDomainHost(String to, String msg) {
			String message = msg;
			// Null or empty text falls back to the default backup message. Whitespace-only text is
			// passed on unchanged.
			if (message == null || message.isEmpty()) {
				message = MSG_SWITCHED_TO_BACKUP_DC;
			}

			switch (UserRole.convertFromTopicTo(to)) {
				case AGENT:
					agentListener.switchedToBackupDomainHost(message);
					break;
				case SUPERVISOR:
					supervisorListener.switchedToBackupDomainHost(message);
					break;
			}
		}

		@Override
		public void switchedToPrimaryDomainHost(String to, String msg) {
			String message = msg;
			// Same fallback as the backup switch, using the primary message.
			if (message == null || message.isEmpty()) {
				message = MSG_SWITCHED_TO_PRIMARY_DC;
			}

			switch (UserRole.convertFromTopicTo(to)) {
				case AGENT:
					agentListener.switchedToPrimaryDomainHost(message);
					break;
				case SUPERVISOR:
					supervisorListener.switchedToPrimaryDomainHost(message);
					break;
			}
		}

		@Override
		public void reasonCodesEnabled(boolean enabled) {
			// Domain settings are invalidated before any notification goes out, so the agent
			// broadcast and the org service call run after the invalidation.
			domainSettingsProvider.invalidateDomainSettings(domainId);

			// Uses CommonUtils.handleBroadcast with the AGENT role, the domain manager and the
			// security service to run the agent service's reason-codes-enabled callback. The org
			// service is notified after that.
			CommonUtils.handleBroadcast(
					domainId,
					UserRole.AGENT,
					domainManager,
					securityService,
					() -> agentService.onReasonCodesEnabled(enabled)
			);

			orgService.onReasonCodesChanged(domainId, enabled);
		}
	}
}
