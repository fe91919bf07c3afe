package com.syratec.svc.org.info;

import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * Body of an SMS interaction created through the SCC message service.
 */
@JsonAutoDetect
public class CreateSmsBody {
}
