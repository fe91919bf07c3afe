/*
 * Holds one call-center user's profile and login state as a serializable bean that can be an XML
 * root element, keyed for the cache interface by its String id. A static name-to-getter map lets
 * generic code read fields by name without reflection. A copying constructor builds a variant of
 * an existing user with a different role. Equality and hashing cover every field, so such a copy
 * differs from its source whenever the role or the avatar URL differs.
 */
package com.syratec.svc.org.info;

import com.syratec.svc.iface.IVccCachedObjects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserInfo implements IVccCachedObjects<String, UserInfo>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One map is shared by every instance and is filled once by the static block below with eleven
     * keys; id and avatarUrl are not among them.
     */
    private static final Map<String, Function<UserInfo, Object>> FIELD_GETTERS = new HashMap<>();
    static {
        FIELD_GETTERS.put("name", UserInfo::getName);
        FIELD_GETTERS.put("role", UserInfo::getRole);
        FIELD_GETTERS.put("fullName", UserInfo::getFullName);
        FIELD_GETTERS.put("extension", UserInfo::getExtension);
        FIELD_GETTERS.put("email", UserInfo::getEmail);
        // The boolean getters are autoboxed to Boolean, since the map's functions return Object.
        FIELD_GETTERS.put("active", UserInfo::isActive);
        FIELD_GETTERS.put("loggedIn", UserInfo::isLoggedIn);
        FIELD_GETTERS.put("timeZoneId", UserInfo::getTimeZoneId);
        FIELD_GETTERS.put("ucId", UserInfo::getUcId);
        FIELD_GETTERS.put("ucPhoneNumber", UserInfo::getUcPhoneNumber);
        FIELD_GETTERS.put("loggedInRoles", UserInfo::getLoggedInRoles);
    }

    /** The internal user identifier */
    private String id;
    /** The internal name of the call center user */
    private String name;
    /** The role of the call center user, for example, "Agent" or "Supervisor" */
    @Deprecated
    private String role;
    /** The first and last name of the call center agent */
    private String fullName;
    /** The default extension of the call center agent */
    private String extension;
    /** The email of the call center agent */
    private String email;
    /** Whether or not the user is active */
    private boolean active;
    /** The URL of the user's avatar photo */
    private String avatarUrl;
    /** Whether or not the user is logged in */
    private boolean isLoggedIn;
    /** User time zone */
    private String timeZoneId;
    /** The ID of the user in the Unified Communications system */
    private String ucId;
    /** The phone number of the user in the Unified Communications system */
    private String ucPhoneNumber;
    /** User logged in roles*/
    private List<String> loggedInRoles;

    public UserInfo() {}

    /**
     * Copies every field of the given user except avatarUrl, which stays null, and takes the role
     * from the argument instead. A null user throws NullPointerException on the first getter. For
     * example, copying an Agent user with role Supervisor gives an object that matches the source
     * in all fields except role and avatar URL.
     */
    public UserInfo(UserInfo user, String role) {
        this.setId(user.getId());
        this.setName(user.getName());
        this.setRole(role);
        this.setFullName(user.getFullName());
        this.setExtension(user.getExtension());
        this.setEmail(user.getEmail());
        this.setActive(user.isActive());
        this.setLoggedIn(user.isLoggedIn());
        // The copy gets the same list reference as the source, so a change to the list shows in
        // both objects.
        this.setLoggedInRoles(user.getLoggedInRoles());

        this.setTimeZoneId(user.getTimeZoneId());
        this.setUcId(user.getUcId());
        this.setUcPhoneNumber(user.getUcPhoneNumber());
    }

    /**
     * Implements the interface's key getter, which is typed String by its first type parameter.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    /**
     * Writes the field named isLoggedIn, which equals, hashCode and toString read directly.
     */
    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public void setTimeZoneId(String timeZoneId) {
            this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneId() { return timeZoneId; }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getUcPhoneNumber() {
        return ucPhoneNumber;
    }

    public void setUcPhoneNumber(String ucPhoneNumber) {
        this.ucPhoneNumber = ucPhoneNumber;
    }

    public List<String> getLoggedInRoles() {
        return loggedInRoles;
    }

    public void setLoggedInRoles(List<String> loggedInRoles) {
        this.loggedInRoles = loggedInRoles;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a plain UserInfo.
	 * All thirteen fields are compared, and Objects.equals treats two nulls as a match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		UserInfo userInfo = (UserInfo) o;
        return active == userInfo.active &&
                isLoggedIn == userInfo.isLoggedIn &&
                Objects.equals(id, userInfo.id) &&
                Objects.equals(name, userInfo.name) &&
                Objects.equals(role, userInfo.role) &&
                Objects.equals(fullName, userInfo.fullName) &&
                Objects.equals(extension, userInfo.extension) &&
                Objects.equals(email, userInfo.email) &&
                Objects.equals(timeZoneId, userInfo.timeZoneId) &&
                Objects.equals(ucId, userInfo.ucId) &&
                Objects.equals(ucPhoneNumber, userInfo.ucPhoneNumber) &&
                Objects.equals(loggedInRoles, userInfo.loggedInRoles) &&
                Objects.equals(avatarUrl, userInfo.avatarUrl);
	}

	@Override
	public int hashCode() {
		// Hashes the same thirteen fields that equals compares, so equal objects get equal hash
		// codes. Changing any of these fields while the object sits in a hash-based collection
		// breaks lookups.
		return Objects.hash(id, name, role, fullName, extension, email, active, isLoggedIn, timeZoneId, ucId,
                ucPhoneNumber, loggedInRoles, avatarUrl);
	}

    /**
     * Uses the label UserData and leaves out timeZoneId, loggedInRoles and avatarUrl, so two
     * unequal objects can print the same text.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", role='" + role + '\'' +
                ", fullName='" + fullName + '\'' +
                ", extension='" + extension + '\'' +
                ", email='" + email + '\'' +
                ", active=" + active +
                ", isLoggedIn=" + isLoggedIn +
                ", ucId='" + ucId + '\'' +
                ", ucPhoneNumber='" + ucPhoneNumber + '\'' +
                '}';
    }

    /**
     * Returns the static map itself, the same instance for every user.
     */
    @Override
    public Map<String, Function<UserInfo, Object>> getFieldGetters() {
        return FIELD_GETTERS;
    }
}
