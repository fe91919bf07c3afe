/*
 * Fixed set of four disposition kinds; ordinal() follows the declaration order.
 */
package com.syratec.svc.org.info;

public enum DispositionType {
    FINAL, REDIAL, DND, DNC
}
