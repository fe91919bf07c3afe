package com.syratec.cc.interfaces;

import com.syratec.cc.interfaces.freedom.supervisor.BatchOperationException;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.SkillDoesNotExistException;
import com.syratec.cc.interfaces.freedom.supervisor.StationRestartException;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorCannotManageSkillException;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorDoesNotExistException;
import com.syratec.cc.interfaces.supervisor.SupervisorMiscConfig;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.InfException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface ISupervisorPlusSession extends CCUserSession {
    String getStationName() throws RemoteException;

    int makeRestartStation() throws RemoteException, StationRestartException;

    SupervisorMiscConfig getMiscConfig() throws RemoteException, ObjectNotFoundException;

    Collection<CallbackValue> getCallbacks(Long agentId) throws FinderException, RemoteException;

    void moveCallback(Long callbackId, Long agentIdFrom, Long agentIdTo) throws SupervisorCantManageAgentException,
            AgentDoesNotExistException, CampaignDoesNotExistException, CallbackDoesNotExistException, RemoteException;

    Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo)
            throws SupervisorCantManageAgentException, AgentDoesNotExistException, RemoteException;

    void monitorAgent(Long agentId, MonitorType type) throws MonitorAgentException, RemoteException;

    Set<Long> setMonitoredCampaigns(Set<Long> campaigns) throws RemoteException;

    Set<Long> getMonitoredCampaigns() throws RemoteException;

    Collection<ParkedCall> getParkedCallsList(Long agentId) throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    void setAgentRecordingState(Long agentId, AgentStateValue.RecState recState)
            throws InvalidRecordingStateException, AgentIsNotLoggedInException, RemoteException;

    void sendTestCall(Long agentId, String number, String campaignName) throws AgentIsNotReadyForCallsException,
            AgentIsNotLoggedInException, ObjectNotFoundException, RemoteException;

    void sendTestCallsToSkills(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout)
            throws RemoteException;

    void setAgentVoicemailState(Long agentId, boolean vmReady) throws SupervisorCantManageAgentException,
            AgentIsNotLoggedInException, AgentPermissionException, IllegalAgentStateException, AgentDoesNotExistException,
            RemoteException;

    void transferAgentVoicemails(Set<Long> voicemailIds, long fromUserId, Address recipient)
            throws BatchOperationException, AgentDoesNotExistException, SupervisorCantManageAgentException, RemoteException;

    void deleteAgentVoicemails(Set<Long> voicemailIds, long fromUserId)
            throws BatchOperationException, AgentDoesNotExistException, SupervisorCantManageAgentException, RemoteException;

    void deleteCallRecordings(Set<Long> recordingIds, long fromUserId)
            throws BatchOperationException, AgentDoesNotExistException, SupervisorCantManageAgentException, RemoteException;

    FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long skillId) throws SupervisorDoesNotExistException,
            SkillDoesNotExistException, SupervisorCannotManageSkillException, RemoteException;

    void transferSkillVoicemails(Set<Long> voicemailIds, long fromSkillId, Address recipient) throws BatchOperationException,
            SupervisorCannotManageSkillException, SkillDoesNotExistException, RemoteException;

    void changeSkillVMState(Map<Long, VMStatus> oldStates, long skillId, VMStatus newState)
            throws SupervisorCannotManageSkillException, SkillDoesNotExistException, RemoteException, BatchOperationException;

    Notice getNotice() throws RemoteException;

    void acceptNotice(long noticeId) throws RemoteException;

    CRMRecordValue[] getCRMRecords(long[] ids) throws RemoteException, InfException;

    // org-level members (SupervisorOrgVCCServiceImpl, SupervisorSessionFactory)
    String getSessionId() throws RemoteException;

    void makeStartCampaign(long campaignId) throws CampaignDoesNotExistException, IllegalCampaignStateException,
            MaxRunningCampaignsException, ProhibitedDialingModeException, AutodialCampaignSuppressedException,
            ObjectAlreadyLockedException, DialingListIsEmptyException, RemoteException;

    void makeStopCampaign(long campaignId) throws IllegalCampaignStateException, ObjectAlreadyLockedException, RemoteException;

    void makeForceStopCampaign(long campaignId) throws IllegalCampaignStateException, ObjectAlreadyLockedException,
            RemoteException;

    void makeResetCampaign(long campaignId) throws IllegalCampaignStateException, ObjectAlreadyLockedException, RemoteException;

    void makeResetCampaignDispositions(String txId, long campaignId, Collection<Long> dispositions, Long after, Long before)
            throws IllegalCampaignStateException, ObjectAlreadyLockedException, RemoteException;

    void makeResetDialingListsPosition(long campaignId) throws ObjectAlreadyLockedException, RemoteException;

    void makeResetCampaignDropCallStats(long campaignId) throws ObjectAlreadyLockedException, RemoteException;

    Map<Long, com.syratec.cc.interfaces.freedom.AgentVoiceStateValue> getActiveAgentsVoiceState() throws RemoteException;
    java.util.Collection<AgentConfigTranslationValue> getConfigurationBundle(Long localeId) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;

    // Used by SupervisorEchoCallVCCServiceImpl.
    void makeSupervisorEchoCall() throws RemoteException, com.syratec.cc.interfaces.freedom.supervisor.EchoCallException;

    void cancelEchoCall() throws RemoteException;
}
