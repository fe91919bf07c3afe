package com.syratec.svc.scc.info;

/**
 * One custom field of a chat request body.
 */
public class MessageBodyItem {
}
