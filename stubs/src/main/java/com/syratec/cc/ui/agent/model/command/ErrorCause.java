package com.syratec.cc.ui.agent.model.command;

/** Stand-in for the maker's agent UI model (not rebuilt): only the constants this program calls. */
public enum ErrorCause {
    GENERAL, REMOTE, FINDER, DNC_NUMBER, SEE_EXCEPTION
}
