package com.syratec.audit.event.logger;

/** Stand-in for the maker's audit event library (not rebuilt): only the members this program calls. */
public enum ApplicationType {
    FREEDOM_AGENT, FREEDOM_SUPERVISOR
}
