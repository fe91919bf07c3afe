// Stand-in for the telephony server's translatable object fields (same names as the web enum).
package com.syratec.cc.interfaces;

public enum I18nObjectField {
    NAME,
    DESCRIPTION
}
