package com.syratec.svc.scc.info;

/**
 * Answer of the SCC message service to a survey request.
 */
public class SurveyRequestInfo {
}
