package com.syratec.svc.vcc.i18n;

/**
 * Contains text constants.
 */
public class Texts {

    /**
     * Display name used in place of an object that no longer exists.
     */
    public static final String DELETED_OBJECT_NAME = "[Deleted]";

}
