/*
 * Turns a platform VoicemailValue into VoicemailData. The id, campaign id and recordings go
 * through other converters, and the state is derived from a flag. Optional contact data is built
 * from the caller's first and last names. A pair of MULTIPLE_MATCH names marks several matching
 * contacts rather than a real name.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.voicemail.VoicemailContactData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailState;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;

/**
 * Converter of voicemail information from VCC to client supported format
 */
public class VccVoicemailConverter {

    /**
     * When this value fills both the first and the last name, createContactData treats it as a
     * multiple-match marker instead of a name.
     */
    private static final String MULTIPLE_MATCH = "***";

    private VccVoicemailConverter() {
    }

    public static VoicemailData convert(VoicemailValue value) {
        if (value == null) {
            return null;
        }
        VoicemailData data = new VoicemailData();
        data.setId(IdConverter.convert(value.getId()));
        data.setNumber(value.getNumber());
        // Both number and originalNumber start from the same source number.
        data.setOriginalNumber(value.getNumber());
        // Null recordings stay null through VccRecordingConverter.
        data.setRecordings(VccRecordingConverter.convert(value.getRecordings()));
        data.setComment(value.getComment());
        data.setCampaignId(CallUtils.convertVCCCampaignId(value.getCampaignId()));
        // flag 18 set means the voicemail has not been processed yet
        data.setState(value.isFlagSet(18) ? VoicemailState.NEW : VoicemailState.PROCESSED);
        data.setUserGroupId(value.getUserGroupId());
        data.setCreatedTimestamp(value.getCreated());
        data.setLength(value.getLength());
        data.setContact(createContactData(value));
        return data;
    }

    /**
     * Returns null when both names are null or empty. Matching uses Objects.equals, so null names
     * are handled. For example, ("***", "***") gives a contact with null names and multiple set to
     * true, while ("***", a real surname) keeps both strings as given with multiple set to false.
     */
    private static VoicemailContactData createContactData(VoicemailValue value) {
        String firstName = value.getFirstName();
        String lastName = value.getLastName();
        if (StringUtils.isEmpty(firstName) && StringUtils.isEmpty(lastName)) {
            return null;
        }
        String actualFirstName = null;
        String actualLastName = null;
        boolean multipleContacts = false;
        if (Objects.equals(firstName, MULTIPLE_MATCH) && Objects.equals(lastName, MULTIPLE_MATCH)) {
            multipleContacts = true;
        } else {
            actualFirstName = firstName;
            actualLastName = lastName;
        }
        VoicemailContactData contact = new VoicemailContactData();
        contact.setFirstName(actualFirstName);
        contact.setLastName(actualLastName);
        contact.setMultiple(multipleContacts);
        return contact;
    }
}
