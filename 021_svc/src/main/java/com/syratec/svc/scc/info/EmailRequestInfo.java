package com.syratec.svc.scc.info;

/**
 * Answer of the SCC message service to an e-mail request.
 */
public class EmailRequestInfo {
}
