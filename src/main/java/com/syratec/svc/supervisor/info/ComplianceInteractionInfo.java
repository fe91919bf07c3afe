/*
 * Mutable bean describing one interaction: session and author ids, the agent, campaign,
 * disposition, media type and skill each as an id and name pair, start and end times and a
 * unifiedDisposition flag.
 */
package com.syratec.svc.supervisor.info;

public class ComplianceInteractionInfo {

    // used by ComplianceCCPAServiceImpl
    private String sessionId;
    private String authorId;
    /**
     * Each id sits beside its name and they are set independently, so nothing here keeps a name in
     * step with its id; the same holds for campaign, disposition, media type and skill.
     */
    private String agentId;
    private String agentName;
    private String campaignId;
    private String campaignName;
    private String dispositionId;
    private String dispositionName;
    /**
     * Primitive longs, so unset times read as 0, and no order between start and end is enforced
     * here.
     */
    private long startTime;
    private long endTime;
    /**
     * Media type, like the others, comes as id and name strings rather than a typed value.
     */
    private String mediaTypeId;
    private String mediaTypeName;
    private String skillId;
    private String skillName;
    /**
     * Primitive boolean exposed as isUnifiedDisposition, false until set.
     */
    private boolean unifiedDisposition;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
    public String getAgentName() { return agentName; }
    public void setAgentName(String agentName) { this.agentName = agentName; }
    public String getCampaignId() { return campaignId; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public String getCampaignName() { return campaignName; }
    public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
    public String getDispositionId() { return dispositionId; }
    public void setDispositionId(String dispositionId) { this.dispositionId = dispositionId; }
    public String getDispositionName() { return dispositionName; }
    public void setDispositionName(String dispositionName) { this.dispositionName = dispositionName; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public String getMediaTypeId() { return mediaTypeId; }
    public void setMediaTypeId(String mediaTypeId) { this.mediaTypeId = mediaTypeId; }
    public String getMediaTypeName() { return mediaTypeName; }
    public void setMediaTypeName(String mediaTypeName) { this.mediaTypeName = mediaTypeName; }
    public String getSkillId() { return skillId; }
    public void setSkillId(String skillId) { this.skillId = skillId; }
    public String getSkillName() { return skillName; }
    public void setSkillName(String skillName) { this.skillName = skillName; }
    public boolean isUnifiedDisposition() { return unifiedDisposition; }
    public void setUnifiedDisposition(boolean unifiedDisposition) { this.unifiedDisposition = unifiedDisposition; }
}
