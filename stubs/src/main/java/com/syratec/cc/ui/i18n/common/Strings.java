package com.syratec.cc.ui.i18n.common;

/** Stand-in for the maker's UI strings (not rebuilt): the instant message type names this program compares. */
public final class Strings {
    public static final String TEXT_BROADCAST = "Broadcast";
    public static final String TEXT_SKILL_BROADCAST = "Skill Broadcast";
    public static final String TEXT_AGENT_GROUP_BROADCAST = "Agent Group Broadcast";

    private Strings() {
    }
}
