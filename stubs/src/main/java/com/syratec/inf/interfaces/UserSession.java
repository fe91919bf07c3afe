// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

/** A user's session on the VCC. */
public interface UserSession {
}
