package com.syratec.event.envelope;

/** Stand-in for the maker's protobuf enum of event-producing subsystems (outside code). */
public enum F9Subsystem {
    UNKNOWN, FDM_DATASVC, UNRECOGNIZED
}
