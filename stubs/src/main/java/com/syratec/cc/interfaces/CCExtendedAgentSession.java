package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface CCExtendedAgentSession extends CCAgentSession {

    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserValue> getActiveAgents(int from, int limit) throws java.rmi.RemoteException;
    // agent service members (AgentVCCServiceImpl)
    java.util.Set<Long> setActiveSkills(java.util.Set<Long> skills) throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserGroupValue> getSkillsByIds(java.util.Collection<Long> skillIds) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentGroupValue> getAgentGroups() throws java.rmi.RemoteException;
    java.util.Map<Long, com.syratec.cc.interfaces.freedom.AgentVoiceStateValue> getActiveAgentsState() throws java.rmi.RemoteException;
    com.syratec.inf.SecureValue getSecureTopicTicket() throws java.rmi.RemoteException;
    StateUpdate changeReadyState(boolean readyForCalls, boolean readyForVMs, long reasonId) throws java.rmi.RemoteException;
    StateUpdate changeReadyStateImmediately(boolean readyForCalls, boolean readyForVMs, long reasonId) throws java.rmi.RemoteException;
    StateUpdate changeReadyStateAtEndOfCall(boolean readyForCalls, boolean readyForVMs, long reasonId) throws java.rmi.RemoteException;
    void acceptNotice(long noticeId) throws java.rmi.RemoteException;
    Notice getNotice() throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentReasonCodeValue> getReasonCodes() throws java.rmi.RemoteException;
    java.util.Collection<FieldViewFullValue> getFieldViews() throws java.rmi.RemoteException;
    java.util.Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId) throws java.rmi.RemoteException;
    UserInfo getUserInfo() throws java.rmi.RemoteException;
    AgentConfig getAgentConfig() throws java.rmi.RemoteException;
    com.syratec.cc.interfaces.agent.AgentManualCallsConfig getManualCallsConfig() throws java.rmi.RemoteException;
    java.util.TimeZone getTimeZone() throws java.rmi.RemoteException;
    void addNumberToDnc(String number) throws java.rmi.RemoteException;
    void changePassword(com.syratec.inf.SecureValue password, String sourceIpAddresses) throws java.rmi.RemoteException;
    void logIssue(String description, com.syratec.cc.interfaces.agent.AgentIssueData data) throws java.rmi.RemoteException;
    com.syratec.inf.interfaces.UploadFile uploadGreeting(String extension) throws java.rmi.RemoteException, javax.ejb.FinderException;
    boolean hasGreeting() throws java.rmi.RemoteException, javax.ejb.FinderException;
    void resetGreeting() throws java.io.IOException, javax.ejb.FinderException;
    CustomResourceValue createEventSoundResource(AgentEventSoundType type, String filename) throws java.rmi.RemoteException;
    com.syratec.inf.interfaces.UploadFile uploadEventSound(CustomResourceValue resource) throws java.rmi.RemoteException;
    void setSoundForEvent(AgentEventSoundType type, long resourceId) throws java.rmi.RemoteException;
    String getStationName() throws java.rmi.RemoteException;
    void playRingbackTone() throws java.rmi.RemoteException;
    void stopPlayRingbackTone() throws java.rmi.RemoteException;
}
