/*
 * Supervisor operations for the current org. Lookups call the supervisor back-end service with the
 * org id taken from OrgContext. Campaign commands go through the supervisor's own session, and
 * each checked failure is translated into an F9 exception, several with fixed numeric codes.
 * Per-user stats window and filter settings are read through StatsFilterSettings, keyed by a
 * domain id. ACD statuses merge voice state from the session, text channels from a data store and
 * video-licensed users into one map.
 */
package com.syratec.svc.vcc.supervisor.impl;

import com.syratec.cc.interfaces.AutodialCampaignSuppressedException;
import com.syratec.cc.interfaces.CampaignDoesNotExistException;
import com.syratec.cc.interfaces.DialingListIsEmptyException;
import com.syratec.cc.interfaces.ForceLogoutException;
import com.syratec.cc.interfaces.IllegalCampaignStateException;
import com.syratec.cc.interfaces.MaxRunningCampaignsException;
import com.syratec.cc.interfaces.ObjectAlreadyLockedException;
import com.syratec.cc.interfaces.ProhibitedDialingModeException;
import com.syratec.cc.interfaces.freedom.AgentVoiceStateValue;
import com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorListValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorUserProfileValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9ObjectLockedException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.ISightCallService;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettings;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService;
import com.syratec.svc.vcc.util.OrgServiceDataHelper;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class SupervisorOrgVCCServiceImpl extends BaseSupervisorVCCService implements ISupervisorOrgVCCService
{
	/**
	 * Back-end service for org-wide lookups and forced logout, always called with getVccOrgId().
	 */
	@Resource(name = "vccSupervisorService")
	private IVccSupervisorService vccSupervisorService;

	/**
	 * Filter-settings facade that reads and merges the main and ex stores.
	 */
	@Resource(name = "stats_filter_settings")
	private StatsFilterSettings statsFilterSettings;

	/**
	 * Combo-key store of text-channel statuses, read as a whole per org id in getAcdStatuses.
	 */
	@Resource(name = "sccAcdStatusesStore")
	IComboKeyDataStore sccAcdStatusesStore;

	/**
	 * Supplies the ids of users licensed for video, merged into the ACD statuses.
	 */
	@Resource(name = "sightCallServiceClientImpl")
	private ISightCallService sightCallService;

	@Override
	public Collection<FdmSupervisorUserValue> getUsers()
	{
		return vccSupervisorService.getFdmUsers(getVccOrgId());
	}

	public Collection<SupervisorDispositionValue> getDispositions()
	{
		return vccSupervisorService.getDispositions(getVccOrgId());
	}

	public Collection<FdmSupervisorUserSessionValue> getActiveUserSessions()
	{
		return vccSupervisorService.getFdmUsersSessions(getVccOrgId());
	}

	/**
	 * Compares case-insensitively against the caller's own session id and rejects a match with
	 * code 13005, so a supervisor cannot log themselves out. A null sessionId throws
	 * NullPointerException before any remote call. ForceLogoutException maps to 13004, and
	 * RemoteException maps to -1.
	 */
	public void logoutUserSession(String sessionId)
	{
		try
		{
			if ( sessionId.equalsIgnoreCase(getVccSession().getSessionId()) )
			{
				throw new F9NoCauseException(13005L, "Attempted to force logout own session.");
			}
			vccSupervisorService.forcibleLogout(getVccOrgId(), sessionId);
		}
		catch (ForceLogoutException e)
		{
			throw new F9Exception(13004L, e);
		}
		catch (RemoteException e)
		{
			throw new F9Exception(-1L, e);
		}
	}

	public Collection<FdmSupervisorCampaignValue> getCampaigns()
	{
		return vccSupervisorService.getFdmCampaigns(getVccOrgId());
	}

	/**
	 * Translation: not-found and wrong-state carry the campaign id or type, too many running
	 * campaigns gives 13001, a prohibited dialing mode gives 13002, a suppressed autodial gives
	 * 13003, a lock gives F9ObjectLockedException, and an empty list gives 13032. The final catch
	 * turns anything else into -1, but F9 exceptions thrown from the earlier catch clauses are not
	 * caught again by it.
	 */
	public void startCampaign(long campaignId)
	{
		try
		{
			getVccSession().makeStartCampaign(campaignId);
		}
		catch (CampaignDoesNotExistException e)
		{
			throw new F9NotFoundException(e).campaign(campaignId);
		}
		catch (IllegalCampaignStateException e)
		{
			throw new F9WrongStateException(F9StateType.CAMPAIGN, e);
		}
		catch (MaxRunningCampaignsException e)
		{
			throw new F9Exception(13001L, e);
		}
		catch (ProhibitedDialingModeException e)
		{
			throw new F9Exception(13002L, e);
		}
		catch (AutodialCampaignSuppressedException e)
		{
			throw new F9Exception(13003L, e);
		}
		catch (ObjectAlreadyLockedException e)
		{
			throw new F9ObjectLockedException(campaignId, e);
		}
		catch (DialingListIsEmptyException e)
		{
			throw new F9Exception(13032L, e);
		}
		catch (Exception e)
		{
			throw new F9Exception(-1L, e);
		}
	}

	/**
	 * When force is true, the session's force-stop is called instead of the normal stop. Only
	 * not-found, wrong-state and locked get specific mappings; every other exception becomes code
	 * -1.
	 */
	public void stopCampaign(long campaignId, boolean force)
	{
		try
		{
			if (force)
			{
				getVccSession().makeForceStopCampaign(campaignId);
			}
			else
			{
				getVccSession().makeStopCampaign(campaignId);
			}
		}
		catch (CampaignDoesNotExistException e)
		{
			throw new F9NotFoundException(e).campaign(campaignId);
		}
		catch (IllegalCampaignStateException e)
		{
			throw new F9WrongStateException(F9StateType.CAMPAIGN, e);
		}
		catch (ObjectAlreadyLockedException e)
		{
			throw new F9ObjectLockedException(campaignId, e);
		}
		catch (Exception e)
		{
			throw new F9Exception(-1L, e);
		}
	}

	public void resetCampaign(long campaignId)
	{
		try
		{
			getVccSession().makeResetCampaign(campaignId);
		}
		catch (CampaignDoesNotExistException e)
		{
			throw new F9NotFoundException(e).campaign(campaignId);
		}
		catch (IllegalCampaignStateException e)
		{
			throw new F9WrongStateException(F9StateType.CAMPAIGN, e);
		}
		catch (ObjectAlreadyLockedException e)
		{
			throw new F9ObjectLockedException(campaignId, e);
		}
		catch (Exception e)
		{
			throw new F9Exception(-1L, e);
		}
	}

	/**
	 * The transaction id from the logging context is sent with the request, so the remote reset
	 * can be tied to this request's logs. The after and before bounds are passed through
	 * unchanged, null included.
	 */
	public void resetCampaignDispositions(long campaignId, Collection<Long> dispositionList, Long after, Long before)
	{
		try
		{
			String txId = LoggerContextInjector.getLogContextValue(LoggerContextInjector.Fields.TX_ID);
			getVccSession().makeResetCampaignDispositions(txId, campaignId, dispositionList, after, before);
		}
		catch (CampaignDoesNotExistException e)
		{
			throw new F9NotFoundException(e).campaign(campaignId);
		}
		catch (IllegalCampaignStateException e)
		{
			throw new F9WrongStateException(F9StateType.CAMPAIGN, e);
		}
		catch (ObjectAlreadyLockedException e)
		{
			throw new F9ObjectLockedException(campaignId, e);
		}
		catch (Exception e)
		{
			throw new F9Exception(-1L, e);
		}
	}

	/**
	 * Only not-found and locked get specific mappings here; every other exception becomes code -1.
	 */
	public void resetDialingListsPosition(long campaignId)
	{
		try
		{
			getVccSession().makeResetDialingListsPosition(campaignId);
		}
		catch (CampaignDoesNotExistException e)
		{
			throw new F9NotFoundException(e).campaign(campaignId);
		}
		catch (ObjectAlreadyLockedException e)
		{
			throw new F9ObjectLockedException(campaignId, e);
		}
		catch (Exception e)
		{
			throw new F9Exception(-1L, e);
		}
	}

	public void resetCampaignDropCallStats(long campaignId)
	{
		try
		{
			getVccSession().makeResetCampaignDropCallStats(campaignId);
		}
		catch (CampaignDoesNotExistException e)
		{
			throw new F9NotFoundException(e).campaign(campaignId);
		}
		catch (ObjectAlreadyLockedException e)
		{
			throw new F9ObjectLockedException(campaignId, e);
		}
		catch (Exception e)
		{
			throw new F9Exception(-1L, e);
		}
	}

	/**
	 * Only a missing campaign is translated; any other exception from the back end propagates
	 * unchanged.
	 */
	public FdmCampaignSystemMessage getCampaignSystemMessage(long campaignId)
	{
		try
		{
			return vccSupervisorService.getCampaignSystemMessage(getVccOrgId(), campaignId);
		}
		catch (CampaignDoesNotExistException e)
		{
			throw new F9NotFoundException(e).campaign(campaignId);
		}
	}

	@Override
	public Collection<SupervisorUserGroupValue> getSkills()
	{
		return vccSupervisorService.getSkills(getVccOrgId());
	}

	@Override
	public Collection<SupervisorAgentGroupValue> getAgentGroups()
	{
		return vccSupervisorService.getAgentGroups(getVccOrgId());
	}

	public Collection<SupervisorProfileValue> getCampaignProfiles()
	{
		return vccSupervisorService.getCampaignProfiles(getVccOrgId());
	}

	public Collection<FdmSupervisorUserProfileValue> getUserProfiles()
	{
		return vccSupervisorService.getUserProfiles(getVccOrgId());
	}

	public Collection<SupervisorReasonCodeValue> getReasonCodes()
	{
		return vccSupervisorService.getReasonCodes(getVccOrgId());
	}

	/**
	 * Collapsing to a set merges users whose window settings are equal under StatsWindowSettings
	 * equality. For example, three users with two identical settings produce two elements.
	 */
	public java.util.Set<StatsWindowSettings> getDomainWindowSettings(long domainId)
	{
		return new HashSet<>(getIndividualWindowSettings(domainId).values());
	}

	/**
	 * Keys are the user keys from the settings stores. Collectors.toMap throws
	 * NullPointerException if any entry yields a null window settings value.
	 */
	public Map<String, StatsWindowSettings> getIndividualWindowSettings(long domainId)
	{
		Map<String, StatsFilterSettingsData> windows =
			statsFilterSettings.getAllFilterSettings(IdConverter.convert(domainId));
		return windows == null
			? Collections.emptyMap()
			: windows.entrySet().stream()
			.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getStatsWindowSettings()));
	}

	/**
	 * A null map becomes an empty map; otherwise the map built by StatsFilterSettings is returned
	 * as is, without a copy.
	 */
	public Map<String, StatsFilterSettingsData> getIndividualStatsFilters(long domainId)
	{
		Map<String, StatsFilterSettingsData> windows =
				statsFilterSettings.getAllFilterSettings(IdConverter.convert(domainId));

		return windows == null ? Collections.emptyMap() : windows;
	}

	public Collection<FdmSupervisorListValue> getLists()
	{
		return vccSupervisorService.getLists(getVccOrgId());
	}

	private long getVccOrgId()
	{
		return IdConverter.convert(OrgContext.getOrgId());
	}

	/**
	 * Voice state is fetched only for VCC users. Text statuses are fetched when forOrg is true or
	 * the user is an SCC user. Whichever is skipped reaches mergeStatuses as null; for example, a
	 * non-VCC, non-SCC caller with forOrg false passes only the video users.
	 */
	public Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg)
	{
		Map<Long, AgentVoiceStateValue> voiceStatuses = null;
		Map<String, Set<ChannelType>> textStatuses = null;

		UserPrincipal user = SessionHolder.getSession().getUser();
		// The org id comes from the session's user here, not from OrgContext as in getVccOrgId.
		String orgId = user.getOrgId().toString();

		if (user.isVcc())
		{
			try
			{
				voiceStatuses = getVccSession().getActiveAgentsVoiceState();
			}
			catch (RemoteException e)
			{
				// A remote failure aborts the whole merge with code -1, rather than returning
				// partial statuses.
				throw new F9Exception(-1L, e);
			}
		}

		if (forOrg || user.isScc()) {
			Map<String, Set<ChannelType>> auxSccAcdStatuses = sccAcdStatusesStore.getAll(orgId);
			textStatuses = auxSccAcdStatuses;
		}

		Set<String> videoLicensedUsers = sightCallService.getLicensedUsersIds();

		return OrgServiceDataHelper.mergeStatuses(voiceStatuses, textStatuses, videoLicensedUsers);
	}
}
