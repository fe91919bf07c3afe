/*
 * Builds the supervisor-facing skill and personal voicemail objects from VCC voicemail values, and
 * maps web skill-voicemail states back to VCC statuses. Both builders first check the recording
 * type, then copy ids, campaign, comment, number, recordings and timing field by field. The skill
 * builder also sets the user, type, state and an internal marker, while the personal builder
 * derives its state from a flag bit. The shared Converters table translates skill states in both
 * directions.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.rec.RecordingType;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.svc.agent.converter.RecordingConverter;
import com.syratec.svc.agent.info.VoicemailType;
import com.syratec.svc.common.info.PersonalVoicemailState;
import com.syratec.svc.common.info.SkillVoicemailState;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.vcc.converter.VccRecordingConverter;
import com.syratec.svc.vcc.util.CallUtils;

import java.util.Set;
import java.util.stream.Collectors;

public class SupervisorVoicemailConverter {

    private SupervisorVoicemailConverter() {
    }

    /**
     * Rejects any value whose recording type is not SKILL_VOICEMAIL with IllegalArgumentException
     * before building anything, so callers must pass only skill voicemails.
     */
    public static SkillVoicemailInfo toSkillVoicemail(VoicemailValue data) {
        if (data.getType() != RecordingType.SKILL_VOICEMAIL) {
            throw new IllegalArgumentException("Provided voicemail data is not a skill voicemail");
        }

        SkillVoicemailInfo info = new SkillVoicemailInfo();
        info.setUserId(IdConverter.convert(data.getUserId()));
        info.setType(VoicemailType.SKILL);
        info.setState(Converters.SKILL_VOICEMAIL_STATE.converToWeb(data.getState()));
        info.setId(IdConverter.convert(data.getId()));
        // The VCC campaign id is turned into an optional, and when it holds no value orNull passes
        // null on to IdConverter; the personal builder does the same.
        info.setCampaignId(IdConverter.convert(CallUtils.convertVCCCampaignId(data.getCampaignId()).orNull()));
        info.setComment(data.getComment());
        info.setNumber(data.getNumber());
        // Recordings pass through two converters: VccRecordingConverter handles the VCC list
        // first, and RecordingConverter turns its output into the web list.
        info.setRecordings(RecordingConverter.convert(VccRecordingConverter.convert(data.getRecordings())));
        info.setCreated(data.getCreated());
        info.setRecordingsDuration(data.getLength());
        info.setInternal(data.isFlagSet(22));
        return info;
    }

    public static PersonalVoicemailInfo toPersonalVoicemail(VoicemailValue data) {
        if (data.getType() != RecordingType.PERSONAL_VOICEMAIL) {
            throw new IllegalArgumentException("Provided voicemail data is not a personal voicemail");
        }

        PersonalVoicemailInfo info = new PersonalVoicemailInfo();
        // State is NEW when flag 18 is set on the value and PROCESSED otherwise, so personal
        // voicemails only ever get one of these two states here.
        info.setState(data.isFlagSet(18) ? PersonalVoicemailState.NEW : PersonalVoicemailState.PROCESSED);
        info.setId(IdConverter.convert(data.getId()));
        info.setCampaignId(IdConverter.convert(CallUtils.convertVCCCampaignId(data.getCampaignId()).orNull()));
        info.setComment(data.getComment());
        info.setNumber(data.getNumber());
        info.setRecordings(RecordingConverter.convert(VccRecordingConverter.convert(data.getRecordings())));
        info.setCreated(data.getCreated());
        info.setLength(data.getLength());
        return info;
    }

    /**
     * Each web state goes through the same shared table that toSkillVoicemail uses. Collecting
     * into a Set drops duplicates if two web states map to one VCC status.
     */
    public static Set<VMStatus> convertStates(Set<SkillVoicemailState> states) {
        return states.stream()
                .map(Converters.SKILL_VOICEMAIL_STATE::converToVcc)
                .collect(Collectors.toSet());
    }

}
