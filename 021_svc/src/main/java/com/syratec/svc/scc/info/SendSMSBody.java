package com.syratec.svc.scc.info;

/**
 * Body of an SMS sent through the SCC message service.
 */
public class SendSMSBody {
}
