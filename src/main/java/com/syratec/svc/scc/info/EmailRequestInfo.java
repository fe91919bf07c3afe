package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * Answer of the SCC message service to an e-mail request.
 */
@JsonAutoDetect
public class EmailRequestInfo {
}
