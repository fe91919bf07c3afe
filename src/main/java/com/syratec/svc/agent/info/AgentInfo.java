/*
 * Carries an agent's profile, meaning identity, contact details, names, time zone,
 * unified-communications ids and channel availability, as a JAXB root element and as an
 * IVccCachedObjects entry keyed by a String id. Plain getters and setters hold the state. A static
 * FIELD_GETTERS table maps property names to those getters, so generic code can read a field by
 * name through getFieldGetters. The table covers every field except id, boxes the two boolean
 * flags, and turns channels into names.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.iface.IVccCachedObjects;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AgentInfo implements IVccCachedObjects<String, AgentInfo> {

    /**
     * The static block builds this map once, and every instance shares it; getFieldGetters hands
     * out this same HashMap, so an entry a caller adds or removes changes lookups for all
     * AgentInfo objects. Keys are exact, case-sensitive property names such as "timeZoneID", and
     * get returns null for an unknown key.
     */
    private static final Map<String, Function<AgentInfo, Object>> FIELD_GETTERS = new HashMap<>();

    static {
        FIELD_GETTERS.put("userName", AgentInfo::getUserName);
        FIELD_GETTERS.put("fullName", AgentInfo::getFullName);
        FIELD_GETTERS.put("extension", AgentInfo::getExtension);
        FIELD_GETTERS.put("email", AgentInfo::getEmail);
        // The boolean getters return primitives, which the Function<AgentInfo, Object> type
        // autoboxes, so callers see Boolean.TRUE or Boolean.FALSE and never null, unlike the
        // String fields.
        FIELD_GETTERS.put("active", AgentInfo::isActive);
        FIELD_GETTERS.put("avatarURL", AgentInfo::getAvatarURL);
        FIELD_GETTERS.put("timeZoneID", AgentInfo::getTimeZoneID);
        FIELD_GETTERS.put("firstName", AgentInfo::getFirstName);
        FIELD_GETTERS.put("lastName", AgentInfo::getLastName);
        FIELD_GETTERS.put("canReceiveTransfer", AgentInfo::isCanReceiveTransfer);
        FIELD_GETTERS.put("ucId", AgentInfo::getUcId);
        FIELD_GETTERS.put("ucPhoneNumber", AgentInfo::getUcPhoneNumber);
        // Channels are turned into a list of their enum names, for example [VOICE, CHAT]. This
        // gives null when availableChannels was never set, since neither
        // constructor sets it.
        FIELD_GETTERS.put("availableChannels", x -> x.getAvailableChannels() == null ? null : x.getAvailableChannels()
                .stream()
                .map(Enum::toString)
                .collect(Collectors.toList()));
    }

    private String id;
    private String userName;
    private String fullName;
    private String extension;
    private String email;
    private boolean active;
    private String avatarURL;
    private String timeZoneID;
    private String firstName;
    private String lastName;
    private boolean canReceiveTransfer;
    /**
     * The setter stores the caller's collection itself, so later changes to that collection show
     * through here and in the availableChannels getter entry.
     */
    private Collection<ChannelType> availableChannels;
    private String ucId;
    private String ucPhoneNumber;

    public AgentInfo() {
    }

    /**
     * An agent built here has null timeZoneID, firstName, lastName, ucId and ucPhoneNumber, and
     * canReceiveTransfer is false until the setters run.
     */
    public AgentInfo(String id, String userName, String fullName, String extension, String email, boolean active, String avatarURL) {
        this.id = id;
        this.userName = userName;
        this.fullName = fullName;
        this.extension = extension;
        this.email = email;
        this.active = active;
        this.avatarURL = avatarURL;
    }

    /**
     * id has no FIELD_GETTERS entry, so it can be read only through this method and not by name.
     */
    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Collection<ChannelType> getAvailableChannels() {
        return availableChannels;
    }

    public void setAvailableChannels(Collection<ChannelType> availableChannels) {
        this.availableChannels = availableChannels;
    }

    public String getUcId() { return ucId; }

    public void setUcId(String ucId) { this.ucId = ucId; }

    public String getUcPhoneNumber() { return ucPhoneNumber; }

    public void setUcPhoneNumber(String ucPhoneNumber) { this.ucPhoneNumber = ucPhoneNumber; }

    public boolean isCanReceiveTransfer() {
        return canReceiveTransfer;
    }

    public void setCanReceiveTransfer(boolean canReceiveTransfer) {
        this.canReceiveTransfer = canReceiveTransfer;
    }

    /**
     * Prints every field, including id; channels appear through the collection's own toString, or
     * as null.
     */
    @Override
    public String toString() {
        return "AgentInfo [id=" + id + ", userName=" + userName + ", fullName=" + fullName + ", extension=" + extension
                + ", email=" + email + ", active=" + active + ", avatarURL=" + avatarURL + ", timeZoneID=" + timeZoneID
                + ", firstName=" + firstName + ", lastName=" + lastName + ", availableChannels=" + availableChannels
                + ", ucId=" + ucId + ", ucPhoneNumber=" + ucPhoneNumber + ", canReceiveTransfer=" + canReceiveTransfer + "]";
    }

    @Override
    public Map<String, Function<AgentInfo, Object>> getFieldGetters() {
        return FIELD_GETTERS;
    }
}
