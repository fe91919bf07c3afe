package com.syratec.svc.draft.info;

/**
 * An e-mail draft passed to the SCC message service.
 */
public class EmailDraftData {
}
