// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

/** Media an SCC user may handle. */
public enum MediaType { VOICE, CHAT, EMAIL, SOCIAL, CASE, VIDEO }
