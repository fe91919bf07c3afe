/*
 * Copies a user's permission settings into a builder, changes some of them, and puts the rebuilt
 * permission back on the user principal. The update methods all follow the same steps: copy the
 * principal's current permission field by field into a new UserPermissionBuilder, set the values
 * that changed, call build, and pass the result to setPermission. Values that are not changed
 * carry over through the copy. onVccConfigChanged is the entry point for session-bound changes: it
 * runs a processor on the current session's user and then saves the session.
 */
package com.syratec.core.security.service;

import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.core.app.Session;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPermissionBuilder;
import com.syratec.core.security.data.UserPrincipal;

/** Helpers that put account and user settings into a permission builder. */
public final class UserUtils {
    private UserUtils() {
    }

    /**
     * Sets six extents and channel values on the given builder through one chain of setters.
     * Nothing is returned.
     */
    public static void setExtentsData(UserPermissionBuilder builder, long extentsFlags, boolean canUseVideo,
                                      boolean canUseWebAnalytics, boolean chatSmsEnabled, boolean chatSocialEnabled,
                                      boolean messagingApiEnabled) {
        builder.setExtentsFlags(extentsFlags)
                .setCanUseVideo(canUseVideo)
                .setDomainCanUseWebAnalytics(canUseWebAnalytics)
                .setChatSmsEnabled(chatSmsEnabled)
                .setChatSocialEnabled(chatSocialEnabled)
                .setMessagingApiEnabled(messagingApiEnabled);
    }

    // members the VCC services use: VCC configuration changes applied to the session's user
    public interface VccConfigChangeProcessor {
        /**
         * Called only with a non-null user taken from the current session. Anything it changes on
         * that user is saved with the session right after it returns.
         */
        void process(UserPrincipal user);
    }

    /**
     * Does nothing when there is no current session or the session has no user. The session is
     * saved only after the processor returns, so if the processor throws, the session is not
     * saved.
     */
    public static void onVccConfigChanged(ISecurityService securityService, VccConfigChangeProcessor processor) {
        Session session = securityService.getCurrentSession();
        if (session == null || session.getUser() == null) {
            return;
        }
        processor.process(session.getUser());
        securityService.saveSession(session);
    }

    /**
     * Gives back a builder filled with every field read below from p. With a null permission it
     * gives back an empty builder, so an update starts from the builder's defaults. Two
     * permissions are carried over as booleans read through hasPermission: contact lookup maps to
     * setCanPerformCrmLookup, and seeing other sessions maps to setCanSeeOtherSessions. A
     * permission field not set here takes the builder's default in the rebuilt permission.
     */
    private static UserPermissionBuilder copy(UserPermission p) {
        UserPermissionBuilder b = new UserPermissionBuilder();
        if (p == null) {
            return b;
        }
        return b.setVccFlags(p.getVccFlags()).setVccFlags2(p.getVccFlags2()).setVccFlags3(p.getVccFlags3())
                .setVccFlags4(p.getVccFlags4()).setUserProfileFlags(p.getUserProfileFlags())
                .setCanPerformCrmLookup(p.hasPermission(PermissionEnum.CAN_PERFORM_CONTACT_LOOKUP))
                .setCanSeeOtherSessions(p.hasPermission(PermissionEnum.CAN_SEE_OTHER_SESSIONS))
                .setPwdExpirationTime(p.getPwdExpirationTime()).setCanResetPassword(p.isCanResetPassword())
                .setForceLoggingUntilTimestamp(p.getForceLoggingUntilTimestamp()).setChatFlags(p.getChatFlags())
                .setEmailFlags(p.getEmailFlags()).setSocialFlags(p.getSocialFlags()).setVoiceFlags(p.getVoiceFlags())
                .setVideoFlags(p.getVideoFlags()).setCaseFlags(p.getCaseFlags()).setMaxChats(p.getMaxChats())
                .setMaxEmails(p.getMaxEmails()).setMaxSocials(p.getMaxSocials()).setMaxCases(p.getMaxCases())
                .setDomainFlags(p.getDomainFlags()).setRoles(p.getRoles())
                .setExtentsFlags(p.getExtentsFlags()).setCanUseVideo(p.isCanUseVideo())
                .setDomainCanUseWebAnalytics(p.isDomainCanUseWebAnalytics()).setChatSmsEnabled(p.isChatSmsEnabled())
                .setChatSocialEnabled(p.isChatSocialEnabled()).setMessagingApiEnabled(p.isMessagingApiEnabled());
    }

    public static void updateCanUseVideo(UserPrincipal user, boolean canUseVideo) {
        user.setPermission(copy(user.getPermission()).setCanUseVideo(canUseVideo).build());
    }

    public static void updateDomainCanUseWebAnalytics(UserPrincipal user, boolean enabled) {
        user.setPermission(copy(user.getPermission()).setDomainCanUseWebAnalytics(enabled).build());
    }

    /**
     * Replaces the whole case flag value with 1 when enabled and 0 when disabled. It does not
     * change a single bit.
     */
    public static void updateCaseMediaEnabled(UserPrincipal user, boolean enabled) {
        user.setPermission(copy(user.getPermission()).setCaseFlags(enabled ? 1 : 0).build());
    }

    /**
     * Sets or clears bit 2 of the domain flags and leaves the other bits as they are. For example,
     * flags 3 enabled gives 3 | 4 = 7, and flags 7 disabled gives 7 & ~4 = 3. With no permission
     * the flags start from 0.
     */
    public static void updateUserPrincipalReasonCodes(UserPrincipal user, boolean enabled) {
        UserPermission p = user.getPermission();
        long bit = 1L << 2; // IS_REASON_CODES_ENABLED among the domain flag bits
        long flags = p == null ? 0 : p.getDomainFlags();
        user.setPermission(copy(p).setDomainFlags(enabled ? flags | bit : flags & ~bit).build());
    }

    /**
     * A null config leaves the principal unchanged. Only the chat, email and social limits are
     * replaced; the case limit keeps its copied value.
     */
    public static void updateUserPrincipalWithMiscConfig(UserPrincipal user, AgentMiscConfig miscConfig) {
        if (miscConfig != null) {
            user.setPermission(copy(user.getPermission()).setMaxChats(miscConfig.getMaxChats())
                    .setMaxEmails(miscConfig.getMaxEmails()).setMaxSocials(miscConfig.getMaxSocials()).build());
        }
    }

    /**
     * A null userInfo changes nothing, and the domain settings are then not loaded either.
     * Otherwise the name and email are set on the principal, and the VCC flags and domain settings
     * go into the rebuilt permission.
     */
    public static void updateUserPrincipal(UserPrincipal user, UserInfo userInfo, DomainSettings domainSettings) {
        if (userInfo != null) {
            user.setFirstName(userInfo.getFirstName());
            user.setLastName(userInfo.getLastName());
            user.setEmail(userInfo.getEMail());
            user.setPermission(copy(user.getPermission()).setVccFlags(userInfo.getFlags())
                    .loadDomainSettings(domainSettings).build());
        }
    }

    // members the force-logging check task uses: the mode holds while the timestamp is in the future
    public static boolean isForceLoggingEnabled(Long forceLoggingUntilTimestamp) {
        // True only when the timestamp is strictly later than the current time in milliseconds.
        // Null gives false, and a timestamp equal to now gives false.
        return forceLoggingUntilTimestamp != null && forceLoggingUntilTimestamp > System.currentTimeMillis();
    }

    /**
     * Replaces the permission with a new one built from a copy of its own fields, so no copied
     * value changes.
     */
    public static void rebuildUserPrincipal(UserPrincipal user) {
        user.setPermission(copy(user.getPermission()).build());
    }

    // used by the VCC agent, org and supervisor listeners
    public static void setSccConfig(UserPermissionBuilder builder, com.syratec.inf.interfaces.SccUserConfigValue cfg) {
        // A null config leaves the builder unchanged. Otherwise it sets the four limits (chat,
        // email, social, case), each from the allowed maximum for its media type.
        if (cfg != null) {
            builder.setMaxChats(cfg.getMaxAllowed(com.syratec.inf.interfaces.MediaType.CHAT)).setMaxEmails(cfg.getMaxAllowed(com.syratec.inf.interfaces.MediaType.EMAIL))
                    .setMaxSocials(cfg.getMaxAllowed(com.syratec.inf.interfaces.MediaType.SOCIAL)).setMaxCases(cfg.getMaxAllowed(com.syratec.inf.interfaces.MediaType.CASE));
        }
    }

    /**
     * Array positions 0 to 3 fill VCC flags 1 to 4, and a position past the array's end gives
     * null. For example, {5, 9} sets 5, 9, null, null. Entries after the fourth are ignored, and a
     * null array changes nothing.
     */
    public static void setVccFlags(UserPermissionBuilder builder, long[] flags) {
        if (flags != null) {
            builder.setVccFlags(flags.length > 0 ? flags[0] : null).setVccFlags2(flags.length > 1 ? flags[1] : null)
                    .setVccFlags3(flags.length > 2 ? flags[2] : null).setVccFlags4(flags.length > 3 ? flags[3] : null);
        }
    }
}
