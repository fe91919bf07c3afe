// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.user;

/** Base for a UserMessenger: every event defaults to doing nothing. */
public abstract class UserMessengerAdapter implements UserMessenger {
}
