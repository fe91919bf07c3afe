package com.syratec.svc.scc.info;

/**
 * Note representation.
 *
 */
public class NoteInfo {
}
