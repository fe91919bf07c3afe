/*
 * Wraps a session worksheet's answers, keyed by long ids, into a SessionWorksheetInfo, with the
 * keys converted by IdConverter.convertLongs.
 */
package com.syratec.svc.org.converter;

import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.converter.IdConverter;

import java.util.Map;

public class SessionWorksheetConverter {

  public static SessionWorksheetInfo convert(Map<Long, String> sessionWorksheet) {
    SessionWorksheetInfo result = new SessionWorksheetInfo();
    result.setAnswers(IdConverter.convertLongs(sessionWorksheet));
    return result;
  }
}
