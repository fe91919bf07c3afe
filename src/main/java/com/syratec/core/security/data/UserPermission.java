/*
 * Holds a user's permission set together with the raw flags, media limits, domain flags, roles and
 * session times it was derived from. The fields are package-private and have no setters, so
 * UserPermissionBuilder in the same package fills them, and its build fills the set. Readers use
 * hasPermission, the getters, or isForceLoggingEnabled, which reads the set rather than the
 * timestamp.
 */
package com.syratec.core.security.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** What a user may do: the granted permissions plus the flags and limits they were derived from. */
public class UserPermission implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Final EnumSet, so build clears and refills it in place instead of replacing it.
     */
    final Set<PermissionEnum> permissions = EnumSet.noneOf(PermissionEnum.class);
    /**
     * Boxed, so null marks flags that were never loaded; isEmpty relies on vccFlags being null.
     */
    Long vccFlags;
    Long vccFlags2;
    Long vccFlags3;
    Long vccFlags4;
    String userProfileFlags;
    long pwdExpirationTime;
    boolean canResetPassword;
    Long forceLoggingUntilTimestamp;
    /**
     * Null, zero or negative media flags leave that medium off, both in the builder and in
     * UserPrincipal.getChannels.
     */
    Integer chatFlags, emailFlags, socialFlags, voiceFlags, videoFlags, caseFlags;
    Integer maxChats, maxEmails, maxSocials, maxCases;
    long extentsFlags;
    boolean canUseVideo, domainCanUseWebAnalytics, chatSmsEnabled, chatSocialEnabled, messagingApiEnabled;
    long domainFlags;
    /**
     * Never null when set through the builder, whose setRoles copies the collection it is given.
     */
    List<Role> roles = new ArrayList<>();
    boolean sessionExpirationEnabled;
    long maxInactiveTime, warnTimeBeforeExpiration;

    /**
     * Answers from the set alone, so it reflects the flags as they stood at the last build.
     */
    public boolean hasPermission(PermissionEnum permission) { return permissions.contains(permission); }

    /** True when no permission data was loaded for the user. */
    public boolean isEmpty() { return vccFlags == null && permissions.isEmpty(); }

    /**
     * A read-only view over the live set, so later builds show through it.
     */
    public Set<PermissionEnum> getPermissions() { return Collections.unmodifiableSet(permissions); }
    public Long getVccFlags() { return vccFlags; }
    public Long getVccFlags2() { return vccFlags2; }
    public Long getVccFlags3() { return vccFlags3; }
    public Long getVccFlags4() { return vccFlags4; }
    public String getUserProfileFlags() { return userProfileFlags; }
    /** Days a password stays valid; 0 when it never expires. */
    public long getPwdExpirationTime() { return pwdExpirationTime; }
    public boolean isCanResetPassword() { return canResetPassword; }
    public Long getForceLoggingUntilTimestamp() { return forceLoggingUntilTimestamp; }
    /**
     * True only if the force-logging time was in the future when build ran; it does not turn false
     * by itself once that time passes.
     */
    public boolean isForceLoggingEnabled() { return permissions.contains(PermissionEnum.IS_FORCE_LOGGING_MODE); }
    public Integer getChatFlags() { return chatFlags; }
    public Integer getEmailFlags() { return emailFlags; }
    public Integer getSocialFlags() { return socialFlags; }
    public Integer getVoiceFlags() { return voiceFlags; }
    public Integer getVideoFlags() { return videoFlags; }
    public Integer getCaseFlags() { return caseFlags; }
    public Integer getMaxChats() { return maxChats; }
    public Integer getMaxEmails() { return maxEmails; }
    public Integer getMaxSocials() { return maxSocials; }
    public Integer getMaxCases() { return maxCases; }
    public long getExtentsFlags() { return extentsFlags; }
    public boolean isCanUseVideo() { return canUseVideo; }
    public boolean isDomainCanUseWebAnalytics() { return domainCanUseWebAnalytics; }
    public boolean isChatSmsEnabled() { return chatSmsEnabled; }
    public boolean isChatSocialEnabled() { return chatSocialEnabled; }
    public boolean isMessagingApiEnabled() { return messagingApiEnabled; }
    public long getDomainFlags() { return domainFlags; }
    /**
     * Returns the stored list, not a copy, so callers can change it.
     */
    public Collection<Role> getRoles() { return roles; }
    /** Whether an idle session is logged out; the two times below are in milliseconds. */
    public boolean isSessionExpirationEnabled() { return sessionExpirationEnabled; }
    public long getMaxInactiveTime() { return maxInactiveTime; }
    public long getWarnTimeBeforeExpiration() { return warnTimeBeforeExpiration; }

    @Override
    public String toString() { return "UserPermission{" + permissions + ", roles=" + roles + '}'; }
}
