/*
 * Converts an agent's unified communication integrations into one settings object, and null input
 * gives null. Every integration becomes an entry holding its type and a config map of field names
 * to values. A MICROSOFT integration, if present, sets the overall type and supplies the domain
 * and the internal-messaging flag from its fields; otherwise the type is NONE.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunicationField;
import com.syratec.svc.org.info.UnifiedCommunicationInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.info.UnifiedCommunicationType;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class UnifiedCommunicationSettingsConverter {

  public static UnifiedCommunicationSettingsInfo convert(Collection<AgentUnifiedCommunication> ucs) {
    if (ucs == null) {
      return null;
    }

    UnifiedCommunicationSettingsInfo info = new UnifiedCommunicationSettingsInfo();
    info.setIntegrations(ucs.stream().map(uc -> convert(uc)).collect(Collectors.toList()));
    // If several entries have the MICROSOFT meta name, findAny may return any one of them.
    Optional<AgentUnifiedCommunication> microsoft = ucs.stream().filter(uc -> "MICROSOFT".equals(uc.getMetaName())).findAny();
    info.setType(microsoft.isPresent() ? UnifiedCommunicationType.MICROSOFT : UnifiedCommunicationType.NONE);
    if (microsoft.isPresent()) {
      info.setUcDomain(getFieldValue(microsoft.get(), "ucDomain"));
      // A missing field gives null, and Boolean.valueOf(null) is false, so the flag defaults to
      // false.
      info.setUsedForInternalMessaging(Boolean.valueOf(getFieldValue(microsoft.get(), "usedForInternalMessaging")));
    }
    return info;
  }

  /**
   * Returns the value of the field with the given meta name, or null when the field list is null
   * or no field matches.
   */
  private static String getFieldValue(AgentUnifiedCommunication uc, String fieldMetaName) {
    return uc.getFields() == null ? null :
      uc.getFields().stream()
        .filter(f -> fieldMetaName.equals(f.getMetaName()))
        .findAny().map(AgentUnifiedCommunicationField::getValue).orElse(null);
  }

  private static UnifiedCommunicationInfo convert(AgentUnifiedCommunication value) {
    // Collectors.toMap throws IllegalStateException when two fields share a meta name, so each
    // meta name must appear only once per integration.
    Map<String, String> config = value.getFields() == null ? Collections.<String, String>emptyMap() :
      value.getFields().stream()
        .collect(Collectors.toMap(AgentUnifiedCommunicationField::getMetaName, AgentUnifiedCommunicationField::getValue));

    UnifiedCommunicationInfo result = new UnifiedCommunicationInfo();
    result.setType(value.getMetaName());
    result.setConfig(config);
    return result;
  }

}
