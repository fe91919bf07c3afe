package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * Answer of the SCC message service to a survey request.
 */
@JsonAutoDetect
public class SurveyRequestInfo {
}
