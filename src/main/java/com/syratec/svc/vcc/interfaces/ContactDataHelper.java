package com.syratec.svc.vcc.interfaces;

/** Contact handling shared by the call and voicemail data helpers. */
public interface ContactDataHelper {
    /**
     * Takes a ContactHolder, so it serves calls and voicemails alike.
     */
    boolean createContactIfAbsent(ContactHolder contactHolder);
}
