/*
 * Lists the text fields of an object that can carry a translation.
 */
package com.syratec.svc.i18n.info;

public enum I18nObjectField {
    NAME,
    DESCRIPTION
}
