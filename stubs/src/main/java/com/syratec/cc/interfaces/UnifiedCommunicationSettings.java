/* Stand-in for the VCC server's interface type: the constants the web enum mirrors. */
package com.syratec.cc.interfaces;

public class UnifiedCommunicationSettings {
    public enum Type { NONE, MICROSOFT }
}
