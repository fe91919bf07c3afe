// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.freedom.supervisor;

/** Base for a FreedomSupervisorMessenger: every event defaults to doing nothing. */
public abstract class BaseFreedomSupervisorMessenger implements FreedomSupervisorMessenger {
}
