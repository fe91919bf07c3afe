package com.syratec.svc.supervisor.info;

/**
 * Serializable bean for an agent as a supervisor sees it. It holds the agent's identity and name
 * fields and the monitor entries on the agent, each with an AgentMonitorMode. It also holds the
 * agent's skills, whether a profile exists, per-channel details and whether transfers can reach
 * the agent. It is built either in one call through the full constructor or empty and then filled
 * through the setters. Neither path copies the maps or the collection, so callers share them with
 * this object.
 */
public class SupervisorAgentInfo implements java.io.Serializable {

    // used by the VCC agent and supervisor listeners
    private String id;
    private String userName;
    private String firstName;
    private String lastName;
    private String fullName;
    private String email;
    /**
     * String keys, each mapped to one AgentMonitorMode; because this is a Map, a key appears at
     * most once.
     */
    private java.util.Map<String, AgentMonitorMode> monitors;
    private java.util.Collection<SupervisorAgentSkillInfo> skills;
    private boolean hasProfile;
    /**
     * One ChannelInfo per ChannelType; putting a second entry under the same type replaces the
     * first.
     */
    private java.util.Map<com.syratec.svc.agent.info.ChannelType, ChannelInfo> channels;
    private boolean canReceiveTransfers;

    /**
     * Leaves every reference null and both booleans false, so the JSON setters can fill the fields
     * afterwards.
     */
    public SupervisorAgentInfo() {
    }

    /**
     * Stores each argument in the field of the same name; a null map or collection passed here
     * stays null.
     */
    public SupervisorAgentInfo(String id, String userName, String firstName, String lastName, String fullName, String email,
            java.util.Map<String, AgentMonitorMode> monitors, java.util.Collection<SupervisorAgentSkillInfo> skills, boolean hasProfile,
            java.util.Map<com.syratec.svc.agent.info.ChannelType, ChannelInfo> channels, boolean canReceiveTransfers) {
        this.id = id;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.email = email;
        this.monitors = monitors;
        this.skills = skills;
        this.hasProfile = hasProfile;
        this.channels = channels;
        this.canReceiveTransfers = canReceiveTransfers;
    }

    public String getId() { return id; }
    public String getUserName() { return userName; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getFullName() { return fullName; }
    public String getEmail() { return email; }
    public java.util.Map<String, AgentMonitorMode> getMonitors() { return monitors; }
    public java.util.Collection<SupervisorAgentSkillInfo> getSkills() { return skills; }
    /**
     * Named isHasProfile after the boolean field hasProfile, so bean tools expose the property as
     * hasProfile.
     */
    public boolean isHasProfile() { return hasProfile; }
    public java.util.Map<com.syratec.svc.agent.info.ChannelType, ChannelInfo> getChannels() { return channels; }
    /**
     * Same naming pattern as isHasProfile, which exposes the property as canReceiveTransfers.
     */
    public boolean isCanReceiveTransfers() { return canReceiveTransfers; }

    // setters for the request and response bodies (JSON)
    public void setId(String id) { this.id = id; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public void setEmail(String email) { this.email = email; }
    public void setMonitors(java.util.Map<String, AgentMonitorMode> monitors) { this.monitors = monitors; }
    public void setSkills(java.util.Collection<SupervisorAgentSkillInfo> skills) { this.skills = skills; }
    public void setHasProfile(boolean hasProfile) { this.hasProfile = hasProfile; }
    public void setChannels(java.util.Map<com.syratec.svc.agent.info.ChannelType, ChannelInfo> channels) { this.channels = channels; }
    public void setCanReceiveTransfers(boolean canReceiveTransfers) { this.canReceiveTransfers = canReceiveTransfers; }
}
