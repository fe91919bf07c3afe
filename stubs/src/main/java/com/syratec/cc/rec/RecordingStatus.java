// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.rec;

/** State of a call recording kept by the VCC. */
public enum RecordingStatus {
}
