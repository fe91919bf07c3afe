package com.syratec.svc.org.info;

/**
 * Body of an SMS interaction created through the SCC message service.
 */
public class CreateSmsBody {
}
