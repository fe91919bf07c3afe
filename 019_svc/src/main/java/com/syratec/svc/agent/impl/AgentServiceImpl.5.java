package com.syratec.svc.agent.impl;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.AudioFileConverter;
import com.syratec.svc.agent.converter.CallConverter;
import com.syratec.svc.agent.converter.ContactConverter;
import com.syratec.svc.agent.converter.ContactLookupResultConverter;
import com.syratec.svc.agent.converter.PlayerStateConverter;
import com.syratec.svc.agent.converter.PreviewConverter;
import com.syratec.svc.agent.converter.QueueCallbackConverter;
import com.syratec.svc.agent.converter.VoicemailConverter;
import com.syratec.svc.agent.converter.WorksheetConverter;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailLookupResultInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.FieldViewConverter;
import com.syratec.svc.org.converter.SoftphoneRegistrationConverter;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IAudioFileVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IVoicemailManager;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailLookupResultData;
import java.util.Collection;
import javax.annotation.Resource;
import org.springframework.context.ApplicationContextAware;

/**
 * This class sits in front of the VCC services. Each method logs its entry, converts the incoming
 * Info objects to service data, calls one service, and then logs and returns the converted result.
 * In the code shown, agentId is only logged and is never passed on to a service.
 */
@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {

    /**
     * A single static logger is shared by all instances and all calls.
     */
    private final static ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

    /**
     * Each dependency is injected by bean name, so a renamed client bean must be renamed in these
     * annotations as well.
     */
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callVCCService;

    @Resource(name = "previewVCCServiceClientImpl")
    private IPreviewVCCService previewVCCService;

    @Resource(name = "skillVoicemailVCCServiceClientImpl")
    private ISkillVoicemailVCCService skillVoicemailVCCService;

    @Resource(name = "personalVoicemailVCCServiceClientImpl")
    private IPersonalVoicemailVCCService personalVoicemailVCCService;

    @Resource(name = "voicemailManagerClientImpl")
    private IVoicemailManager voicemailManager;

    @Resource(name = "queueCallbackVCCServiceClientImpl")
    private IQueueCallbackVCCService queueCallbackVCCService;

    @Resource(name = "parkedCallVCCServiceClientImpl")
    private IParkedCallVCCService parkedCallVCCService;

    @Resource(name = "audioFileVCCServiceClientImpl")
    private IAudioFileVCCService audioFileVCCService;

    @Override
    public ContactInfo getCallContact(String agentId, String callId, String contactId) {
        LOG.info("getCallContact(agentId='<>', callId='<>', contactId='<>')", agentId, callId, contactId);
        return LOG.infoExit("getCallContact returns '<>'",
                ContactConverter.convert(callVCCService.getCallContact(callId, IdConverter.convert(contactId))));
    }

    @Override
    @Deprecated
    public ContactInfo createCallContact(String agentId, String callId, ContactInfo contact) {
        LOG.info("createCallContact(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        // The full call comes back, but this deprecated signature exposes only its active contact.
        CallInfo callInfo = createCallContact(callId, contact, false);
        return LOG.infoExit("createCallContact returns '<>'", callInfo.getActiveContact());
    }

    @Override
    @Deprecated
    public CallInfo createCallContact2(String agentId, String callId, ContactInfo contact) {
        LOG.info("createCallContact2(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        return LOG.infoExit("createCallContact2 returns '<>'", createCallContact(callId, contact, false));
    }

    @Override
    public ContactInfo createCallContact3(String agentId, String callId, ContactInfo contact) {
        LOG.info("createCallContact3(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        // The reduced payload still has to carry the active contact, because that is the only part
        // returned to the caller.
        CallInfo callInfo = createCallContact(callId, contact, true);
        return LOG.infoExit("createCallContact3 returns '<>'", callInfo.getActiveContact());
    }

    /**
     * This is shared by all three public create variants. Only createCallContact3 passes
     * reducePayload as true; the deprecated variants pass false and so keep the full payload they
     * have always returned.
     */
    private CallInfo createCallContact(String callId, ContactInfo contact, boolean reducePayload) {
        LOG.trace("createCallContact(callId='<>', contact='<>', reducePayload='<>')", callId, contact, reducePayload);

        CallInfo callInfo = CallConverter.convert(callVCCService.createCallContact(callId,
                ContactConverter.convert(contact), reducePayload));

        return LOG.traceExit("createCallContact returns '<>'", callInfo);
    }

    @Override
    @Deprecated
    public ContactInfo updateCallContact(String agentId, String callId, String contactId, ContactInfo contact) {
        LOG.info("updateCallContact(agentId='<>', callId='<>', contactId='<>', contact='<>')", agentId, callId, contactId, contact);
        // The contactId argument is logged but not used. The contact to update is taken from the
        // body and the call, through the newer overload.
        CallInfo callInfo = updateCallContact(agentId, callId, contact);
        return LOG.infoExit("updateCallContact returns '<>'", callInfo.getActiveContact());
    }

    @Override
    public CallInfo updateCallContact(String agentId, String callId, ContactInfo contact) {
        LOG.info("updateCallContact(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        // The reduce-payload flag is always false here, so callers of both update signatures
        // receive the full call.
        CallInfo callInfo = CallConverter.convert(callVCCService.updateCallContact(callId,
                ContactConverter.convert(contact), false));
        return LOG.infoExit("updateCallContact returns '<>'", callInfo);
    }

    @Override
    public void makePreviewCall(String agentId, String previewId, StringValue contactFieldId) {
        LOG.info("makePreviewCall(agentId='<>', previewId='<>', contactFieldId='<>')", agentId, previewId, contactFieldId);
        // contactFieldId is unwrapped without a null check, so a missing wrapper fails with a
        // NullPointerException before the service is reached.
        previewVCCService.makePreviewCall(previewId, IdConverter.convert(contactFieldId.getValue()));
        // Void methods log their exit with a null result, which keeps entry and exit lines paired
        // in the log.
        LOG.infoExit("makePreviewCall returns", null);
    }

    @Override
    public Collection<PreviewInfo> getPreviews(String agentId) {
        LOG.info("getPreviews(agentId='<>')", agentId);
        return LOG.infoExit("getPreviews returns '<>'", PreviewConverter.convert(previewVCCService.getPreviews()));
    }

    @Override
    public PreviewInfo getPreview(String agentId, String previewId) {
        LOG.info("getPreview(agentId='<>', previewId='<>')", agentId, previewId);
        PreviewData preview = previewVCCService.getPreview(previewId);
        return LOG.infoExit("getPreview returns '<>'", PreviewConverter.convert(preview));
    }

    @Override
    public PreviewInfo updatePreviewContact(String agentId, String previewId, ContactInfo contact) {
        LOG.info("updatePreviewContact(agentId='<>', previewId='<>', contact='<>')", agentId, previewId, contact);
        PreviewInfo previewInfo = PreviewConverter.convert(previewVCCService.updatePreviewContact(previewId, ContactConverter.convert(contact)));
        return LOG.infoExit("updatePreviewContact returns '<>'", previewInfo);
    }

    @Override
    public PreviewInfo skipPreview(String agentId, String previewId, DisposeOptionsInfo options) {
        LOG.info("skipPreview(agentId='<>', previewId='<>', options='<>')", agentId, previewId, options);
        // options is required; both the disposition id and the timeout are read from it.
        return LOG.infoExit("skipPreview returns '<>'", PreviewConverter.convert(previewVCCService.skipPreview(previewId,
                IdConverter.convert(options.getDispositionId()),
                options.getTimeout())));
    }

    @Override
    public PreviewInfo renewPreview(String agentId, String previewId) {
        LOG.info("renewPreview(agentId='<>', previewId='<>')", agentId, previewId);
        return LOG.infoExit("renewPreview returns '<>'", PreviewConverter.convert(previewVCCService.renewPreview(previewId)));
    }

    @Override
    public PreviewInfo endPreview(String agentId, String previewId) {
        LOG.info("endPreview(agentId='<>', previewId='<>')", agentId, previewId);
        // Ending a preview from here always reports FINISHED as the reason, whatever the state of
        // the preview.
        return LOG.infoExit("endPreview returns '<>'",
                PreviewConverter.convert(previewVCCService.endPreview(previewId, PreviewNotifyReason.FINISHED)));
    }

    @Override
    public CallInfo parkCall(String agentId, String callId) {
        LOG.info("parkCall(agentId='<>', callId='<>')", agentId, callId);
        // Parking goes through the call service, while retrieving goes through the parked-call
        // service, so the two halves of the round trip live in different clients.
        return LOG.infoExit("parkCall returns '<>'", CallConverter.convert(callVCCService.parkCall(callId)));
    }

    @Override
    public CallInfo retrieveCall(String agentId, String callId) {
        LOG.info("retrieveCall(agentId='<>', callId='<>')", agentId, callId);
        // callId identifies a call that parkCall parked earlier.
        return LOG.infoExit("retrieveCall returns '<>'", CallConverter.convert(parkedCallVCCService.retrieveCall(callId)));
    }

    @Override
    public CallInfo holdCall(String agentId, String callId) {
        LOG.info("holdCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("holdCall returns '<>'", CallConverter.convert(callVCCService.holdCall(callId)));
    }

    @Override
    public CallInfo unholdCall(String agentId, String callId) {
        LOG.info("unholdCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("unholdCall returns '<>'", CallConverter.convert(callVCCService.unholdCall(callId)));
    }

    @Override
    public CallInfo setCallDisposition(String agentId, String callId, DisposeOptionsInfo options) {
        LOG.info("setCallDisposition(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
        // The disposition id is converted from the options before the call, and the timeout is
        // passed through unchanged.
        return LOG.infoExit("setCallDisposition returns '<>'",
                CallConverter.convert(callVCCService
                        .setCallDisposition(callId,
                                IdConverter.convert(options.getDispositionId()),
                                options.getTimeout())));
    }

    @Override
    public Collection<FieldViewInfo> getCampaignFieldViews(String agentId, String campaignId) {
        LOG.info("getCampaignFieldViews(agentId='<>', campaignId='<>')", agentId, campaignId);
        return LOG.infoExit("getCampaignFieldViews returns '<>'",
                FieldViewConverter.convert(agentVCCService.getCampaignFieldViews(IdConverter.convert(campaignId))));
    }

    @Override
    public Collection<QueueCallbackInfo> getQueueCallbacks(String agentId) {
        LOG.info("getQueueCallbacks(agentId='<>')", agentId);
        return LOG.infoExit("getQueueCallbacks returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.getQueueCallbacks()));
    }

    @Override
    public QueueCallbackInfo getQueueCallback(String agentId, String queueCallbackId) {
        LOG.info("getQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
        return LOG.infoExit("getQueueCallback returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.getQueueCallback(queueCallbackId)));
    }

    @Override
    public QueueCallbackInfo answerQueueCallback(String agentId, String queueCallbackId) {
        LOG.info("answerQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
        return LOG.infoExit("answerQueueCallback returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.answer(queueCallbackId)));
    }

    @Override
    public QueueCallbackInfo rejectQueueCallback(String agentId, String queueCallbackId) {
        LOG.info("rejectQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
        return LOG.infoExit("rejectQueueCallback returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.reject(queueCallbackId)));
    }

    @Override
    public Collection<FieldViewInfo> getContactFieldViews(String agentId) {
        LOG.info("getContactFieldViews(agentId='<>')", agentId);
        return LOG.infoExit("getContactFieldViews returns '<>'",
                FieldViewConverter.convert(agentVCCService.getContactFieldViews()));
    }

    @Override
    public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(String agentId) {
        LOG.info("getSoftphoneRegistrationInfo(agentId='<>')", agentId);
        return LOG.infoExit("getSoftphoneRegistrationInfo returns '<>'",
                SoftphoneRegistrationConverter.convert(agentVCCService.getSoftphoneRegistrationData()));
    }

    @Override
    public StringValue computeSipDigest(String agentId, StringValue seed) {
        LOG.info("computeSipDigest(agentId='<>', seed='<>')", agentId, seed);
        // seed is unwrapped without a null check, and the raw service result is wrapped before it
        // is returned.
        StringValue digest = new StringValue(agentVCCService.computeSipDigest(seed.getValue()));
        // the digest is an authentication value and is kept out of the log
        LOG.infoExit("computeSipDigest returns", null);
        return digest;
    }

    @Override
    public CallAudioFileInfo getAudioFiles(String agentId, String callId) {
        LOG.info("getAudioFiles(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("getAudioFiles returns '<>'", AudioFileConverter.convert(audioFileVCCService
                .getFiles(callId)));
    }

    @Override
    public void playAudioPrompt(String agentId, String callId, NonEmptyStringValue promptId) {
        LOG.info("playAudioPrompt(agentId='<>', callId='<>', promptId='<>')", agentId, callId, promptId);
        // promptId is typed as non-empty, so the conversion is never given an empty string from
        // this path.
        audioFileVCCService.playPrompt(callId, IdConverter.convert(promptId.getValue()));
        LOG.infoExit("playAudioPrompt returns", null);
    }

    @Override
    public void playAudioRecording(String agentId, String callId, NonEmptyStringValue recordingId) {
        LOG.info("playAudioRecording(agentId='<>', callId='<>', recordingId='<>')", agentId, callId, recordingId);
        audioFileVCCService.playRecording(callId, IdConverter.convert(recordingId.getValue()));
        LOG.infoExit("playAudioRecording returns", null);
    }

    @Override
    public void pauseAudioPlaying(String agentId, String callId) {
        LOG.info("pauseAudioPlaying(agentId='<>', callId='<>')", agentId, callId);
        audioFileVCCService.pause(callId);
        LOG.infoExit("pauseAudioPlaying returns", null);
    }

    @Override
    public void resumeAudioPlaying(String agentId, String callId) {
        LOG.info("resumeAudioPlaying(agentId='<>', callId='<>')", agentId, callId);
        audioFileVCCService.resume(callId);
        LOG.infoExit("resumeAudioPlaying returns", null);
    }

    @Override
    public void stopAudioPlaying(String agentId, String callId) {
        LOG.info("stopAudioPlaying(agentId='<>', callId='<>')", agentId, callId);
        audioFileVCCService.stop(callId);
        LOG.infoExit("stopAudioPlaying returns", null);
    }

    @Override
    public PlayerStateInfo getAudioPlayerState(String agentId, String callId) {
        LOG.info("getAudioPlayerState(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("getAudioPlayerState returns '<>'", PlayerStateConverter
                .convert(audioFileVCCService.getPlayerTrack(callId)));
    }

    @Override
    public VoicemailLookupResultInfo getVoicemails(String agentId, String cursor, Integer pageSize, Boolean newerFirst) {
        LOG.info("getVoicemails(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);

        // Paging is cursor based. The cursor in the result is handed back unchanged so the caller
        // can pass it into the next request, while pageSize and newerFirst go through as sent,
        // nulls included.
        VoicemailLookupResultData vmLookupResult = voicemailManager.getVoicemails(cursor, pageSize, newerFirst);
        // Only the items are converted; the cursor is copied across as is.
        return LOG.infoExit("getVoicemails returns '<>'", new VoicemailLookupResultInfo(VoicemailConverter
                .convert(vmLookupResult.getItems()), vmLookupResult.getCursor()));
    }

    @Override
    public VoicemailCountInfo getPersonalVoicemailCount(String agentId) {
        LOG.info("getPersonalVoicemailCount(agentId='<>')", agentId);
        // The count comes from the personal voicemail service, while the listing and
        // single-voicemail reads use the voicemail manager.
        return LOG.infoExit("getPersonalVoicemailCount returns '<>'", VoicemailConverter
                .convert(personalVoicemailVCCService.getVoicemailCount()));
    }

    @Override
    public VoicemailInfo getVoicemail(String agentId, String voicemailId) {
        LOG.info("getVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        return LOG.infoExit("getVoicemail returns '<>'", VoicemailConverter.convert(voicemailManager
                .getVoicemail(voicemailId)));
    }

    @Override
    public VoicemailInfo updateVoicemail(String agentId, String voicemailId, VoicemailInfo voicemail) {
        LOG.info("updateVoicemail(agentId='<>', voicemailId='<>', voicemail='<>')", agentId, voicemailId, voicemail);
        // The path id and the id inside the body must match before anything is written, so a
        // request cannot update one voicemail while naming another. A body with no id never
        // matches, so it is rejected here too. The path id is dereferenced first, which means a
        // null path id throws a NullPointerException rather than this exception.
        if (!voicemailId.equals(voicemail.getId())) {
            throw new F9NoCauseException(4L, "Wrong voicemail id");
        }
        return LOG.infoExit("updateVoicemail returns '<>'", VoicemailConverter.convert(voicemailManager
                .updateVoicemail(voicemailId, VoicemailConverter.convert(voicemail))));
    }

    @Override
    public void removeVoicemail(String agentId, String voicemailId) {
        LOG.info("removeVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        // Nothing is returned, so success is known only from the absence of an exception.
        voicemailManager.removeVoicemail(voicemailId);
        LOG.infoExit("removeVoicemail returns", null);
    }

    @Override
    public VoicemailInfo markVoicemailAsRead(String agentId, String voicemailId) {
        LOG.info("markVoicemailAsRead(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        return LOG.infoExit("markVoicemailAsRead returns '<>'", VoicemailConverter.convert(voicemailManager
                .markVoicemailAsRead(voicemailId)));
    }

    @Override
    public ContactLookupResultInfo getVoicemailContacts(String agentId, String voicemailId, String cursor) {
        LOG.info("getVoicemailContacts(agentId='<>', voicemailId='<>', cursor='<>')", agentId, voicemailId, cursor);
        // This uses the same cursor paging as getVoicemails, with the cursor passed through
        // untouched.
        return LOG.infoExit("getVoicemailContacts returns '<>'", ContactLookupResultConverter
                .convert(voicemailManager.getVoicemailContacts(voicemailId, cursor)));
    }

    @Override
    public VoicemailInfo setVoicemailActiveContact(String agentId, String voicemailId, NonEmptyStringValue contactIdValue) {
        LOG.info("setVoicemailActiveContact(agentId='<>', voicemailId='<>', contactIdValue='<>')",
                agentId, voicemailId, contactIdValue);
        // The voicemail is read first only to check its kind. The write below goes through the
        // skill voicemail service, so personal voicemails must be stopped here, before any change
        // is attempted.
        VoicemailData voicemail = voicemailManager.getVoicemail(voicemailId);
        if (voicemail.isPersonal()) {
            throw new F9NoCauseException(6L, "Personal voicemail cannot change it's contact.");
        }
        // The id is converted only after the personal check, so a personal voicemail is rejected
        // whatever contact id was sent.
        Long contactId = IdConverter.convert(contactIdValue.getValue());
        // The reference is reassigned to the result of the write, so the caller gets the state
        // after the change, not the copy read above.
        voicemail = skillVoicemailVCCService.setActiveContact(voicemailId, contactId);
        return LOG.infoExit("setVoicemailActiveContact returns '<>'", VoicemailConverter.convert(voicemail));
    }

    @Override
    public VoicemailInfo updateVoicemailContact(String agentId, String voicemailId, ContactInfo contact) {
        LOG.info("updateVoicemailContact(agentId='<>', voicemailId='<>', contact='<>')",
                agentId, voicemailId, contact);
        // This runs the same personal-voicemail guard as setVoicemailActiveContact, and it must
        // stay ahead of the skill-service call for the same reason.
        VoicemailData voicemail = voicemailManager.getVoicemail(voicemailId);
        if (voicemail.isPersonal()) {
            throw new F9NoCauseException(6L, "Personal voicemail cannot change it's contact.");
        }
        return LOG.infoExit("updateVoicemailContact returns '<>'",
                VoicemailConverter.convert(skillVoicemailVCCService.updateVoicemailContact(
                        voicemailId, ContactConverter.convert(contact))));
    }

    @Override
    public WorksheetInfo setCallWorksheet(String agentId, String callId, WorksheetInfo worksheetInfo) {
        LOG.info("setCallWorksheet(agentId='<>', callId='<>', worksheetInfo='<>')", agentId, callId, worksheetInfo);
        // The worksheet is converted on the way in and again on the way out, so the caller sees
        // what the service stored rather than what was sent.
        return LOG.infoExit("setCallWorksheet returns '<>'",
                WorksheetConverter.convert(callVCCService.setWorksheet(callId, WorksheetConverter.convert(worksheetInfo))));
    }

    @Override
    public StringValue setCallComment(String agentId, String callId, StringValue comments) {
        LOG.info("setCallComment(agentId='<>', callId='<>', comments='<>')", agentId, callId, comments);
        // The returned value is the comment text reported by the service, wrapped again, so it may
        // differ from the input.
        return LOG.infoExit("setCallComment returns '<>'", new StringValue(callVCCService
                .setCallComments(callId, comments.getValue())));
    }
}
