/*
 * Turns a user's raw flags, media settings and roles into a finished UserPermission. The setters
 * store values straight into the UserPermission being built, except the contact-lookup and
 * other-sessions switches, which stay on the builder. build then clears the permission set and
 * adds, in order, the vccFlags bits, the domain flag bits, the names in the profile string, the
 * two switches, the enabled media and features, and force logging. Because the permissions live in
 * a set, a permission granted by several sources appears only once.
 */
package com.syratec.core.security.data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds a {@link UserPermission} from the user's flags.
 * <ul>
 * <li>vccFlags bits: 0 active, 1 must change password, 2 may change password, 3 web agent,
 * 4 web supervisor, 5 java agent, 6 java supervisor, 7 web only;</li>
 * <li>userProfileFlags: permission names separated by ',' granted by the user's profile;</li>
 * <li>domain flags bits: 0 the domain may use this API, 1 unified communication, 2 reason codes,
 * 3 TCPA mode;</li>
 * <li>media flags above 0 enable their media; a force-logging time in the future turns on force
 * logging.</li>
 * </ul>
 */
public class UserPermissionBuilder {
    /**
     * Index i is the bit number: bit i of vccFlags grants entry i, so only bits 0 to 7 count and
     * any higher bits are ignored.
     */
    static final PermissionEnum[] VCC_FLAG_BITS = {
            PermissionEnum.IS_ACTIVE_FLAG, PermissionEnum.FORCE_CHANGE_PWD_FLAG, PermissionEnum.CAN_CHANGE_PASSWORD,
            PermissionEnum.CAN_RUN_WEB_AGENT, PermissionEnum.CAN_RUN_WEB_SUPERVISOR, PermissionEnum.CAN_RUN_JAVA_AGENT,
            PermissionEnum.CAN_RUN_JAVA_SUPERVISOR, PermissionEnum.WEB_ONLY};
    /**
     * Read the same way for domainFlags, so only bits 0 to 3 count.
     */
    static final PermissionEnum[] DOMAIN_FLAG_BITS = {
            PermissionEnum.FREEDOM_ENABLED, PermissionEnum.UNIFIED_COMMUNICATION,
            PermissionEnum.IS_REASON_CODES_ENABLED, PermissionEnum.IS_TCPA_MODE};

    /**
     * The single result object. Setters write into it directly and build returns this same
     * instance, so a setter called after build changes the returned object.
     */
    private final UserPermission p = new UserPermission();
    /**
     * These two switches live only on the builder and reach the result solely as permissions added
     * in build.
     */
    private boolean canPerformCrmLookup;
    private boolean canSeeOtherSessions;

    public UserPermissionBuilder setVccFlags(Long v) { p.vccFlags = v; return this; }
    public UserPermissionBuilder setVccFlags2(Long v) { p.vccFlags2 = v; return this; }
    public UserPermissionBuilder setVccFlags3(Long v) { p.vccFlags3 = v; return this; }
    public UserPermissionBuilder setVccFlags4(Long v) { p.vccFlags4 = v; return this; }
    public UserPermissionBuilder setUserProfileFlags(String v) { p.userProfileFlags = v; return this; }
    public UserPermissionBuilder setCanPerformCrmLookup(boolean v) { canPerformCrmLookup = v; return this; }
    public UserPermissionBuilder setCanSeeOtherSessions(boolean v) { canSeeOtherSessions = v; return this; }
    public UserPermissionBuilder setPwdExpirationTime(long v) { p.pwdExpirationTime = v; return this; }
    public UserPermissionBuilder setCanResetPassword(boolean v) { p.canResetPassword = v; return this; }
    public UserPermissionBuilder setForceLoggingUntilTimestamp(Long v) { p.forceLoggingUntilTimestamp = v; return this; }
    public UserPermissionBuilder setChatFlags(Integer v) { p.chatFlags = v; return this; }
    public UserPermissionBuilder setEmailFlags(Integer v) { p.emailFlags = v; return this; }
    public UserPermissionBuilder setSocialFlags(Integer v) { p.socialFlags = v; return this; }
    public UserPermissionBuilder setVoiceFlags(Integer v) { p.voiceFlags = v; return this; }
    public UserPermissionBuilder setVideoFlags(Integer v) { p.videoFlags = v; return this; }
    public UserPermissionBuilder setCaseFlags(Integer v) { p.caseFlags = v; return this; }
    public UserPermissionBuilder setMaxChats(Integer v) { p.maxChats = v; return this; }
    public UserPermissionBuilder setMaxEmails(Integer v) { p.maxEmails = v; return this; }
    public UserPermissionBuilder setMaxSocials(Integer v) { p.maxSocials = v; return this; }
    public UserPermissionBuilder setMaxCases(Integer v) { p.maxCases = v; return this; }
    /**
     * Replaces the whole domain flag word and drops any bits that loadDomainSettings ORed in
     * earlier; call it before loadDomainSettings to keep both.
     */
    public UserPermissionBuilder setDomainFlags(long v) { p.domainFlags = v; return this; }
    public UserPermissionBuilder setExtentsFlags(long v) { p.extentsFlags = v; return this; }
    public UserPermissionBuilder setCanUseVideo(boolean v) { p.canUseVideo = v; return this; }
    public UserPermissionBuilder setDomainCanUseWebAnalytics(boolean v) { p.domainCanUseWebAnalytics = v; return this; }
    public UserPermissionBuilder setChatSmsEnabled(boolean v) { p.chatSmsEnabled = v; return this; }
    public UserPermissionBuilder setChatSocialEnabled(boolean v) { p.chatSocialEnabled = v; return this; }
    public UserPermissionBuilder setMessagingApiEnabled(boolean v) { p.messagingApiEnabled = v; return this; }

    public UserPermissionBuilder setRoles(Collection<Role> roles) {
        // Copies the collection, so later changes to the caller's list do not reach the result; a
        // null collection gives an empty list.
        p.roles = roles == null ? new ArrayList<>() : new ArrayList<>(roles);
        return this;
    }

    /** Domain-wide flags come with the domain settings. */
    public UserPermissionBuilder loadDomainSettings(DomainSettings settings) {
        if (settings != null) {
            // ORs rather than replaces, so bits set earlier through setDomainFlags stay. For
            // example, 0b0001 combined with settings flags 0b0100 gives 0b0101, which grants
            // FREEDOM_ENABLED and IS_REASON_CODES_ENABLED.
            p.domainFlags |= settings.getFlags();
        }
        return this;
    }

    private static void addBits(UserPermission p, long flags, PermissionEnum[] bits) {
        for (int i = 0; i < bits.length; i++) {
            // Example: vccFlags 9 is binary 1001, so bits 0 and 3 grant IS_ACTIVE_FLAG and
            // CAN_RUN_WEB_AGENT.
            if ((flags & (1L << i)) != 0) {
                p.permissions.add(bits[i]);
            }
        }
    }

    /**
     * Null, zero and negative values all count as off.
     */
    private static boolean on(Integer flags) { return flags != null && flags > 0; }

    public UserPermission build() {
        // Clearing first means a second build starts from nothing instead of keeping permissions
        // from the earlier call.
        p.permissions.clear();
        if (p.vccFlags != null) {
            addBits(p, p.vccFlags, VCC_FLAG_BITS);
        }
        // Domain bits are always read, because domainFlags is a primitive that defaults to 0.
        addBits(p, p.domainFlags, DOMAIN_FLAG_BITS);
        if (p.userProfileFlags != null) {
            // Names must match enum constants exactly after trimming, including case; for example,
            // " CAN_CHANGE_PASSWORD ,bogus" grants CAN_CHANGE_PASSWORD and skips bogus.
            for (String name : p.userProfileFlags.split(",")) {
                try {
                    p.permissions.add(PermissionEnum.valueOf(name.trim()));
                } catch (IllegalArgumentException e) {
                    // a name this program does not know grants nothing
                }
            }
        }
        if (canPerformCrmLookup) p.permissions.add(PermissionEnum.CAN_PERFORM_CONTACT_LOOKUP);
        if (canSeeOtherSessions) p.permissions.add(PermissionEnum.CAN_SEE_OTHER_SESSIONS);
        if (on(p.voiceFlags)) p.permissions.add(PermissionEnum.IS_VOICE_MEDIA_ENABLED);
        if (on(p.chatFlags)) p.permissions.add(PermissionEnum.IS_CHAT_MEDIA_ENABLED);
        if (on(p.emailFlags)) p.permissions.add(PermissionEnum.IS_EMAIL_MEDIA_ENABLED);
        if (on(p.socialFlags)) p.permissions.add(PermissionEnum.IS_SOCIAL_MEDIA_ENABLED);
        // Video needs both a positive video flag and the canUseVideo switch.
        if (on(p.videoFlags) && p.canUseVideo) p.permissions.add(PermissionEnum.IS_VIDEO_MEDIA_ENABLED);
        if (on(p.caseFlags)) p.permissions.add(PermissionEnum.IS_CASE_MEDIA_ENABLED);
        if (p.chatSmsEnabled) p.permissions.add(PermissionEnum.IS_CHAT_SMS_ENABLED);
        if (p.domainCanUseWebAnalytics) p.permissions.add(PermissionEnum.CAN_USE_WEB_ANALYTICS);
        // Compared with the clock only at build time; a null timestamp, or one equal to now or in
        // the past, leaves force logging off.
        if (p.forceLoggingUntilTimestamp != null && p.forceLoggingUntilTimestamp > System.currentTimeMillis()) {
            p.permissions.add(PermissionEnum.IS_FORCE_LOGGING_MODE);
        }
        return p;
    }

    // used by SupervisorUserConverter: roles given by name
    public UserPermissionBuilder setRoleNames(Collection<String> roleNames) {
        java.util.List<Role> roles = new ArrayList<>();
        if (roleNames != null) {
            // Each name becomes a Role with a null id.
            roleNames.forEach(n -> { Role r = new Role(); r.setName(n); roles.add(r); });
        }
        return setRoles(roles);
    }
}
