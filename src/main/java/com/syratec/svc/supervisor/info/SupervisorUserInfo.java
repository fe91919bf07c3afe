/*
 * Mutable bean holding a supervisor's user profile (identity, contact details, roles, permissions
 * and skill levels) so that it can be cached through IVccCachedObjects. A static map exposes each
 * property by name as a getter function, which lets generic code read fields without reflection.
 * equals, hashCode and toString all cover the same nine fields.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.svc.iface.IVccCachedObjects;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks the class as a JAXB root element; JAXB relies on the implicit no-argument constructor and
 * on the getter and setter pairs.
 */
@XmlRootElement
public class SupervisorUserInfo implements IVccCachedObjects<String, SupervisorUserInfo> {
    /**
     * Built once when the class loads and shared by every instance. The keys are the property
     * names, and the userProfileSet boolean comes back boxed as a Boolean.
     */
    private static final Map<String, Function<SupervisorUserInfo, Object>> FIELD_GETTERS = new HashMap<>();

    static {
        FIELD_GETTERS.put("id", SupervisorUserInfo::getId);
        FIELD_GETTERS.put("userName", SupervisorUserInfo::getUserName);
        FIELD_GETTERS.put("fullName", SupervisorUserInfo::getFullName);
        FIELD_GETTERS.put("extension", SupervisorUserInfo::getExtension);
        FIELD_GETTERS.put("email", SupervisorUserInfo::getEmail);
        FIELD_GETTERS.put("roles", SupervisorUserInfo::getRoles);
        FIELD_GETTERS.put("permissions", SupervisorUserInfo::getPermissions);
        FIELD_GETTERS.put("skillLevels", SupervisorUserInfo::getSkillLevels);
        FIELD_GETTERS.put("userProfileSet", SupervisorUserInfo::isUserProfileSet);
    }

    private String id;
    private String userName;
    private String fullName;
    private String extension;
    private String email;
    /**
     * The collection fields hold whatever reference the setter received, and the getters return
     * that same reference.
     */
    private Collection<String> roles;
    private Collection<PermissionEnum> permissions;
    private Collection<SkillLevelInfo> skillLevels;
    private boolean userProfileSet;

    @Override
    public String getId() {
        return id;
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

    public Collection<String> getRoles() {
        return roles;
    }

    public void setRoles(Collection<String> roles) {
        this.roles = roles;
    }

    public Collection<PermissionEnum> getPermissions() {
        return permissions;
    }

    public void setPermissions(Collection<PermissionEnum> permissions) {
        this.permissions = permissions;
    }

    public Collection<SkillLevelInfo> getSkillLevels() {
        return skillLevels;
    }

    public void setSkillLevels(Collection<SkillLevelInfo> skillLevels) {
        this.skillLevels = skillLevels;
    }

    public boolean isUserProfileSet() {
        return userProfileSet;
    }

    public void setUserProfileSet(boolean userProfileSet) {
        this.userProfileSet = userProfileSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SupervisorUserInfo that = (SupervisorUserInfo) o;
        // Collections are compared with their own equals, so whether element order matters depends
        // on the collection type passed in. For example, two Lists holding the same roles in a
        // different order are unequal.
        return userProfileSet == that.userProfileSet &&
                Objects.equals(id, that.id) &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(fullName, that.fullName) &&
                Objects.equals(extension, that.extension) &&
                Objects.equals(email, that.email) &&
                Objects.equals(roles, that.roles) &&
                Objects.equals(permissions, that.permissions) &&
                Objects.equals(skillLevels, that.skillLevels);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects get equal hashes.
        // Changing a field after the object is stored in a hash set or map changes its hash.
        return Objects.hash(id, userName, fullName, extension, email, roles, permissions, skillLevels, userProfileSet);
    }

    @Override
    public String toString() {
        return "SupervisorUserInfo [id=" + id + ", userName=" + userName + ", fullName=" + fullName + ", extension=" + extension + ", email=" + email + ", roles=" + roles + ", permissions=" + permissions + ", skillLevels=" + skillLevels + ", userProfileSet=" + userProfileSet + "]";
    }

    /**
     * Returns the shared static map itself, so any change made through it affects every instance.
     */
    @Override
    public Map<String, Function<SupervisorUserInfo, Object>> getFieldGetters() {
        return FIELD_GETTERS;
    }

}
