package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): which logged-in user sessions a help request goes to. */
public abstract class CCUserSessionMatch implements java.io.Serializable {
}
