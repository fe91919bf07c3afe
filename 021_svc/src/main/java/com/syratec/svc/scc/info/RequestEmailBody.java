package com.syratec.svc.scc.info;

/**
 * Body of an e-mail request passed to the SCC message service.
 */
public class RequestEmailBody {
}
