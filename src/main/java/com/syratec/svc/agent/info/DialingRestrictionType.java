package com.syratec.svc.agent.info;

/** Web form of the dialing restriction cause (same names). */
public enum DialingRestrictionType { NO_RESTRICTIONS }
