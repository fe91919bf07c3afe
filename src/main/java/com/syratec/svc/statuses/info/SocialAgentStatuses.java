/*
 * Holds one agent's organisation id, user id and username, plus a status id for each channel, kept
 * in a single map keyed by ChannelType. An object can be built empty, from explicit values, or
 * from a JSON object whose keys match the getter names. The per-channel getters and setters are
 * thin wrappers over that map. Because of this, equals, hashCode and toString all see the same
 * EMAIL, CHAT, SOCIAL and CASE entries, whichever way they were set.
 */
package com.syratec.svc.statuses.info;

import com.syratec.svc.agent.info.ChannelType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for agent statuses on various channels.
 */
public class SocialAgentStatuses implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    Long    orgId;
    String  userId;
    String  username;

    /**
     * Starts empty, so on a default-constructed object every status getter returns null until its
     * setter runs.
     */
    private Map<ChannelType, Integer> statusIds = new HashMap<>();

    //Default constructor
    public SocialAgentStatuses(){}
    //Create object with provided data
    public SocialAgentStatuses(Long orgId, String userId, String username, Integer emailStatusId, Integer chatStatusId,
                               Integer socialStatusId, Integer caseStatusId) {
        // All four channels are stored even when their id is null, so after this constructor the
        // map holds exactly four keys.
        this();
        this.orgId = orgId;
        this.userId = userId;
        this.username = username;
        statusIds.put(ChannelType.EMAIL, emailStatusId);
        statusIds.put(ChannelType.CHAT, chatStatusId);
        statusIds.put(ChannelType.SOCIAL, socialStatusId);
        statusIds.put(ChannelType.CASE, caseStatusId);
    }
    //Create object with provided JSON
    public SocialAgentStatuses(JSONObject statusesObj){
        this();
        // Fields are read in order and any missing key or wrong type stops the rest and raises a
        // JSONException. For example, if "chatStatusId" is absent, the constructor
        // throws rather than returning an object with CHAT, SOCIAL and CASE missing.
        try {
            this.orgId = statusesObj.getLong("orgId");
            this.userId = statusesObj.getString("userId");
            this.username = statusesObj.getString("username");
            statusIds.put(ChannelType.EMAIL, statusesObj.getInt("emailStatusId"));
            statusIds.put(ChannelType.CHAT, statusesObj.getInt("chatStatusId"));
            statusIds.put(ChannelType.SOCIAL, statusesObj.getInt("socialStatusId"));
            statusIds.put(ChannelType.CASE, statusesObj.getInt("caseStatusId"));
        } catch (Exception e){
            // Catching Exception rather than only JSONException also turns a null statusesObj into
            // this JSONException, with the cause kept; a null statusesObj fails on the first
            // getLong.
            throw new JSONException("Invalid agent statuses JSON", e);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        result = prime * result + ((username == null) ? 0 : username.hashCode());
        // Uses the map's own hash, which depends on both keys and values, so it stays consistent
        // with the entry-by-entry comparison in equals.
        result = prime * result + statusIds.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        SocialAgentStatuses other = (SocialAgentStatuses) obj;

        if (orgId == null) {
            if (other.orgId != null)
                return false;
        } else if (!orgId.equals(other.orgId))
            return false;

        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;

        if (username == null) {
            if (other.username != null)
                return false;
        } else if (!username.equals(other.username))
            return false;

        // The size check and the containsKey test together make an absent channel differ from one
        // stored with a null id. For example, a default object with zero entries is not equal to
        // one built with four null ids, which has four entries.
        if (statusIds.size() != other.statusIds.size()) {
            return false;
        }
        for (Map.Entry<ChannelType, Integer> entry : statusIds.entrySet()) {
            // Objects.equals lets two null ids for the same channel count as a match.
            if (!other.statusIds.containsKey(entry.getKey()) || !Objects.equals(entry.getValue(),
                    other.statusIds.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Status ids are read through the getters, so a channel that was never set prints as null.
        return "SocialAgentStatuses{" +
                "orgId=" + orgId +
                ", userId=" + userId +
                ", username=" + username +
                ", emailStatusId=" + getEmailStatusId() +
                ", chatStatusId=" + getChatStatusId() +
                ", socialStatusId=" + getSocialStatusId() +
                ", caseStatusId=" + getCaseStatusId() +
                '}';
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getEmailStatusId() {
        return statusIds.get(ChannelType.EMAIL);
    }

    public void setEmailStatusId(Integer emailStatusId) {
        statusIds.put(ChannelType.EMAIL, emailStatusId);
    }

    public Integer getChatStatusId() {
        return statusIds.get(ChannelType.CHAT);
    }

    public void setChatStatusId(Integer chatStatusId) {
        statusIds.put(ChannelType.CHAT, chatStatusId);
    }

    public Integer getSocialStatusId() {
        return statusIds.get(ChannelType.SOCIAL);
    }

    public void setSocialStatusId(Integer socialStatusId) {
        statusIds.put(ChannelType.SOCIAL, socialStatusId);
    }

    public Integer getCaseStatusId() {
        return statusIds.get(ChannelType.CASE);
    }

    public void setCaseStatusId(Integer caseStatusId) {
        statusIds.put(ChannelType.CASE, caseStatusId);
    }

    /**
     * Returns null for any channel not filled by the constructors or setters, or whose id was set
     * to null.
     */
    public Integer getStatusId(ChannelType channelType) {
        return statusIds.get(channelType);
    }
}
