package com.syratec.cc.interfaces;

import java.util.Collection;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class VoicemailValue implements java.io.Serializable {
    public Long id, campaignId, userGroupId;
    public String number, comment, firstName, lastName;
    public Collection<RecordingValue> recordings;
    public long created, length, flags;

    public Long getId() { return id; }
    public String getNumber() { return number; }
    public Collection<RecordingValue> getRecordings() { return recordings; }
    public String getComment() { return comment; }
    public Long getCampaignId() { return campaignId; }
    public boolean isFlagSet(int bit) { return (flags & (1L << bit)) != 0; }
    public Long getUserGroupId() { return userGroupId; }
    public long getCreated() { return created; }
    public long getLength() { return length; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }

    // used by the supervisor converters
    private com.syratec.cc.rec.RecordingType type;
    private Long userId;
    private com.syratec.cc.vm.common.VMStatus state;

    public com.syratec.cc.rec.RecordingType getType() { return type; }
    public Long getUserId() { return userId; }
    public com.syratec.cc.vm.common.VMStatus getState() { return state; }

    // used by PersonalVoicemailVCCServiceImpl: contact of the voicemail, a value built locally
    private Long crmId;

    public VoicemailValue() {
    }

    public VoicemailValue(long created, String number, long length, Long crmId, String comment, long flags) {
        this.created = created;
        this.number = number;
        this.length = length;
        this.crmId = crmId;
        this.comment = comment;
        this.flags = flags;
    }

    public Long getCrmId() { return crmId; }
    public void initId(Long id) { this.id = id; }
    /** Set by the VCC's sessions: the user a personal voicemail is left for (none for a skill's) and its type. */
    public void initOwner(Long userId, com.syratec.cc.rec.RecordingType type) { this.userId = userId; this.type = type; }
}
