// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

public class CRMSessionLookupResult implements java.io.Serializable {
}
