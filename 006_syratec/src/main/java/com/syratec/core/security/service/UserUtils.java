package com.syratec.core.security.service;

import com.syratec.core.security.data.UserPermissionBuilder;

/** Helpers that put account and user settings into a permission builder. */
public final class UserUtils {
    private UserUtils() {
    }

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
}
