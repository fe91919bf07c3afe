/*
 * The two opt-in states an SMS number's entry can hold.
 */
package com.syratec.svc.scc.cloud.optin;

public enum OptInState {
    OPT_IN,
    OPT_OUT
}
