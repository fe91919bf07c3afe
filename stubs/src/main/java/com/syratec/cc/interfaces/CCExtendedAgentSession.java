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
    // call history members (SessionHistoryVCCServiceImpl)
    com.syratec.inf.interfaces.CallHistoryItemLookupResult getCallHistory(com.syratec.inf.interfaces.CallHistorySearchCriteria criteria) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallHistoryItem getCallSession(long cdrSessionId) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    java.util.Map<Long, String> getSessionWorksheet(long cdrSessionId) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.inf.interfaces.PersonalCallCounters getPersonalCallCounters(com.syratec.inf.interfaces.CallHistorySearchCriteria criteria) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.cc.interfaces.freedom.FdmUserGroupValue getSkillById(long skillId) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;

    // used by the return-call and address visitors: look an agent or a skill up by name
    com.syratec.cc.interfaces.freedom.FdmUserValue getUserByName(String name) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;

    com.syratec.cc.interfaces.freedom.FdmUserGroupValue getSkillByName(String name) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    // user administration members (user synchronization, OrgVCCServiceImpl)
    void lockUser(long userId) throws java.rmi.RemoteException, ObjectAlreadyLockedException, IsNotLockOwnerException, com.syratec.inf.interfaces.NameNotFoundException;
    void unlockUser(long userId) throws java.rmi.RemoteException, IsNotLockOwnerException, ObjectAlreadyLockedException;
    java.util.Collection<com.syratec.inf.interfaces.UserValue> getUserAttributes() throws java.rmi.RemoteException;
    void updateUserAttributes(com.syratec.inf.interfaces.UserValue user) throws java.rmi.RemoteException, javax.ejb.FinderException,
            CannotChangeAgentActivityStatusUsedInIvrException, CannotRemoveUserRoleUsedInAgentGroupException, com.syratec.nice.NiceLicenseException,
            ExtensionAlreadyInUseException, ExtensionLengthTooSmallException, ExtensionLengthTooLargeException, ExtensionIncorrectFormatException,
            UserNameAlreadyExistsException, com.syratec.nice.NiceScreenWrongConfigException, ProfileWasChangedException, DNISNotFoundException,
            DNISAlreadyAssignedException, IncorrectFlagsException;
    com.syratec.inf.interfaces.UserValue createUser(String userName) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.ejb.CreateException,
            UserExtensionLimitException, UserCountLimitException;
    com.syratec.inf.interfaces.UserValue createUser(String userName, String sourceIpAddresses) throws java.rmi.RemoteException, javax.ejb.FinderException,
            javax.ejb.CreateException, UserExtensionLimitException, UserCountLimitException;
    com.syratec.inf.interfaces.PwdPolicy getPasswordPolicy() throws java.rmi.RemoteException;
    java.util.Collection<AgentConfigTranslationValue> getConfigurationBundle(Long localeId) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    // used by AddressUtils and OrgVCCServiceImpl: an agent or a campaign by id or name
    com.syratec.cc.interfaces.freedom.FdmUserValue getUserById(long userId) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    AgentCampaignValue getCampaignById(long campaignId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    AgentCampaignValue getCampaignByName(String name) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    // used by OrgVCCServiceImpl: the org's configuration as the agent sees it
    java.util.Collection<SpeedDialLightValue> getSpeedDials() throws java.rmi.RemoteException;
    SpeedDialLightValue getSpeedDialById(long speedDialId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    com.syratec.cc.interfaces.agent.AgentCampaignProfileValue getCampaignProfile(Long profileId) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    byte[] getScriptForCampaign(Long campaignId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserGroupValue> getSkills() throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserGroupValue> getSkills(java.util.Set<Long> skillIds) throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserGroupValue> getAgentSkills(long agentId) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    java.util.Set<Long> getSkillsUsersDisjoint(java.util.Collection<com.syratec.util.Pair<java.util.Set<Long>, java.util.Set<Long>>> skillsPairs) throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserValue> getTransferableAgents(int from, int limit) throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserValue> getConfereeAgents(int from, int limit) throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication> getUnifiedCommunications() throws java.rmi.RemoteException;
    java.util.Map<String, String> getDomainSettings() throws java.rmi.RemoteException;
    // used by CallDataHelperImpl: a callback by id
    CallbackValue getCallback(Long callbackId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    // used by EchoCallVCCServiceImpl: a test call that plays back what the agent says, until it ends or is cancelled
    void makeEchoCall() throws java.rmi.RemoteException;
    void cancelEchoCall() throws java.rmi.RemoteException;
    // task offer answers (call chains, voicemail/callback services)
    void taskAccepted(TaskId taskId, long offerId) throws java.rmi.RemoteException;
    void taskRejected(TaskId taskId, long offerId) throws java.rmi.RemoteException;
    // audio, parked call, voicemail, preview and callback members (the VCC service impls)
    long playPromptWithDuration(String callId, long promptId) throws java.rmi.RemoteException, java.io.FileNotFoundException;
    long playRecordingWithDuration(String callId, long recordingId) throws java.rmi.RemoteException, java.io.FileNotFoundException;
    void pausePlaying(String callId) throws java.rmi.RemoteException;
    void resumePlaying(String callId) throws java.rmi.RemoteException;
    void stopPlaying(String callId) throws java.rmi.RemoteException;
    java.util.Collection<RecordingValue> getPrompts(java.util.Set<Long> promptIds) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    void retrieveCall(String callSessionId) throws java.rmi.RemoteException;
    String getSpeedDialNumberById(long speedDialId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    void transferParkedCall(TaskId taskId, Address address, int timeout, long dispositionId, long dispositionTimeout) throws java.rmi.RemoteException, AgentPermissionException;
    void transferSkillVoicemail(String callSessionId, Long skillId, Address destination) throws java.rmi.RemoteException, com.syratec.db.DatabaseException;
    void taskDispositioned(TaskId taskId, long dispositionId, long timeout) throws java.rmi.RemoteException;
    void setCallAttachedData(String callSessionId, CallAttachedData data) throws java.rmi.RemoteException;
    CRMRecordDialingRestriction getRecordRestriction(String previewSessionId, long campaignId, Long recordId, long modificationTime) throws java.rmi.RemoteException;
    void makeCall(Address address, long campaignId, MakeCallReason reason) throws java.rmi.RemoteException, javax.ejb.FinderException, CallNotInTimeException;
    void previewRenewed(String previewSessionId) throws java.rmi.RemoteException;
    void updateRecordState(String previewSessionId, Long dispositionId, long dispositionTimeout) throws java.rmi.RemoteException;
    void endOfPreviewing(String previewSessionId, long campaignId, EndOfPreviewingOption option) throws java.rmi.RemoteException;
    // callbacks (CallbackVCCServiceImpl)
    java.util.Collection<CallbackValue> getCallbacks() throws java.rmi.RemoteException, javax.ejb.FinderException;
    java.util.Collection<CallbackValue> getCallbacks(long fromDate, long toDate, boolean includeCompleted) throws java.rmi.RemoteException, javax.ejb.FinderException;
    java.util.Collection<CallbackValue> updateCallbacks(java.util.Collection<CallbackValue> callbacks) throws java.rmi.RemoteException;
    long addCallback(CallbackValue callback) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.ejb.CreateException;
    CallbackValue removeCallback(long callbackId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    java.util.Collection<Long> removeCallbacks(java.util.Collection<Long> callbackIds) throws java.rmi.RemoteException;
    void updateCallback(CallbackValue callback) throws java.rmi.RemoteException, javax.ejb.FinderException;
    // personal voicemails (PersonalVoicemailVCCServiceImpl)
    java.util.Collection<VoicemailValue> getPersonalVoicemails(com.syratec.cc.vm.common.Selector<com.syratec.cc.vm.common.VoicemailField> selector) throws java.rmi.RemoteException, com.syratec.db.DatabaseException;
    VoicemailValue getPersonalVoicemail(Long voicemailId) throws java.rmi.RemoteException, com.syratec.db.DatabaseException, com.syratec.cc.vm.common.VoicemailNotFoundException;
    void removePersonalVoicemail(Long voicemailId) throws java.rmi.RemoteException, com.syratec.db.DatabaseException, com.syratec.cc.vm.common.VoicemailNotFoundException;
    VoicemailValue clearPersonalVoicemailNewFlag(Long voicemailId) throws java.rmi.RemoteException, com.syratec.db.DatabaseException, com.syratec.cc.vm.common.VoicemailNotFoundException;
    com.syratec.util.Pair<Integer, Integer> getPersonalVoicemailCount() throws java.rmi.RemoteException, com.syratec.db.DatabaseException;
    VoicemailValue updatePersonalVoicemailWithResult(Long voicemailId, String number, String comment) throws java.rmi.RemoteException, com.syratec.db.DatabaseException, com.syratec.cc.vm.common.VoicemailNotFoundException;
    void transferPersonalVoicemail(Long voicemailId, Address destination) throws java.rmi.RemoteException, com.syratec.db.DatabaseException, com.syratec.cc.vm.common.VoicemailNotFoundException;
    // contacts (ContactVCCServiceImpl)
    void removeCustomer(long contactId) throws java.rmi.RemoteException;
    com.syratec.inf.interfaces.CRMRecordValue[] getCRMRecords(long[] ids) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.inf.interfaces.CRMRecordValue lookupCustomer(long contactId) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.inf.interfaces.CRMSessionValue addCRMSession(Long contactId, Long cdrSessionId, String comment) throws java.rmi.RemoteException;
    void updateCRMSession(Long sessionId, String comment) throws java.rmi.RemoteException;
    com.syratec.inf.interfaces.CRMLookupResult lookupCustomers(String number, com.syratec.inf.interfaces.CRMCursor cursor, int limit) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.inf.interfaces.CRMSessionLookupResult lookupCRMSessions(long contactId, com.syratec.inf.interfaces.CRMCursor cursor, int limit, java.util.EnumSet<com.syratec.inf.interfaces.LookupCRMSessionsOption> options) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.inf.interfaces.CRMLookupResult lookupCustomersByCriteria(java.util.Map<Object, java.util.Map<String, String>> criteria, com.syratec.inf.interfaces.CRMCursor cursor, int limit) throws java.rmi.RemoteException, com.syratec.inf.interfaces.InfException;
    com.syratec.inf.interfaces.CRMRecordValue updateCRMRecord2(com.syratec.inf.interfaces.CRMRecordValue record, Long campaignId) throws java.rmi.RemoteException, com.syratec.inf.interfaces.CRMRecordValidationException;
    com.syratec.inf.interfaces.CRMRecordValue addCRMRecord2(com.syratec.inf.interfaces.CRMRecordValue record, boolean useDefaultFieldViews) throws java.rmi.RemoteException, com.syratec.inf.interfaces.CRMRecordValidationException;
    com.syratec.inf.interfaces.CRMRecordValue addCRMRecord2(com.syratec.inf.interfaces.CRMRecordValue record, Long campaignId, String remoteNumber) throws java.rmi.RemoteException, com.syratec.inf.interfaces.CRMRecordValidationException;
    // org objects cached per domain (ObjectsCacheImpl)
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentCAVValue> getCAVs() throws java.rmi.RemoteException;
    java.util.Collection<AgentCampaignValue> getCampaigns() throws java.rmi.RemoteException;
    java.util.Collection<ExtendedAgentCampaignValue> getExtendedCampaigns() throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentConnectorValue> getConnectors() throws java.rmi.RemoteException;
    PhoneUtils.NumberFormat getNumberFormat() throws java.rmi.RemoteException;
    PhoneUtils.NumberFormat getLocalizedNumberFormat() throws java.rmi.RemoteException;
    java.util.Collection<Long> getConnectorsForCampaign(long campaignId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    java.util.Collection<PDQuestionValue> getWorksheetForCampaign(long campaignId) throws java.rmi.RemoteException, javax.ejb.FinderException;
    com.syratec.cc.interfaces.agent.CampaignAllDispositionsValue getCampaignAllDispositions(long campaignId) throws java.rmi.RemoteException, javax.ejb.ObjectNotFoundException;
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight> getAgentCRMFieldInfos() throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentDispositionValue> getDispositions() throws java.rmi.RemoteException;
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentUserGroupValue> getAllSkills() throws java.rmi.RemoteException;
    // vccrt3: a connector's outcome (ConnectorVCCServiceImpl)
    void processConnectorExecutionResult(com.syratec.cc.connectors.ConnectorExecutionResultInfo result) throws java.rmi.RemoteException;
    // call control (CallVCCServiceImpl)
    void callDisconnected(String callSessionId) throws java.rmi.RemoteException;
    void placeCallOnHold(String callSessionId) throws java.rmi.RemoteException;
    void takeCallOffHold(String callSessionId) throws java.rmi.RemoteException;
    void parkCall(String callSessionId) throws java.rmi.RemoteException;
    void startRecordingCall(String callSessionId) throws java.rmi.RemoteException;
    void stopRecordingCall(String callSessionId) throws java.rmi.RemoteException;
    void pauseVerintCallRecording(String callSessionId, com.syratec.cti.verint.ris.ContentType contentType, String requestorId) throws java.rmi.RemoteException;
    void resumeVerintCallRecording(String callSessionId, com.syratec.cti.verint.ris.ContentType contentType, String requestorId) throws java.rmi.RemoteException;
    void transfer(TaskId taskId, Address address, int timeout, boolean twoPhase, Long dispositionId, long dispositionTimeout) throws java.rmi.RemoteException, AgentPermissionException;
    void transferComplete(String callSessionId) throws java.rmi.RemoteException;
    void transferCancel(String callSessionId) throws java.rmi.RemoteException;
    CallInfo conferenceIn(String callSessionId, Address address, boolean warm, Boolean includeCallerInfo) throws java.rmi.RemoteException;
    void completeConference(String consultantCallSessionId) throws java.rmi.RemoteException;
    void addCallToConference(String callSessionId, String parkedCallSessionId) throws java.rmi.RemoteException;
    void removeCallFromConference(String callSessionId, String participantCallSessionId, boolean park) throws java.rmi.RemoteException;
    void holdConferenceParticipant(String callSessionId, String participantCallSessionId) throws java.rmi.RemoteException;
    void unholdConferenceParticipant(String callSessionId, String participantCallSessionId) throws java.rmi.RemoteException;
    void transferConference(String callSessionId, String toCallSessionId) throws java.rmi.RemoteException;
    void leaveConference(String callSessionId, long dispositionId, long dispositionTimeout) throws java.rmi.RemoteException;
    void logVideoEvent(String callSessionId, VideoEvent event, long timestamp) throws java.rmi.RemoteException;
    void requestTestCall() throws java.rmi.RemoteException;
}
