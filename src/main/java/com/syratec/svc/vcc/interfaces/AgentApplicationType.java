/*
 * Mirrors the application types of another enum with the same simple name, copying each one's
 * numeric id. Lookups work by id or by constant name.
 */
package com.syratec.svc.vcc.interfaces;

import java.util.NoSuchElementException;
import java.util.stream.Stream;

/**
 * InteractionApps
 */
public enum AgentApplicationType {

  AGENT_PLUS(com.syratec.inf.interfaces.AgentApplicationType.AGENT_PLUS),
  SALESFORCE_PLUS(com.syratec.inf.interfaces.AgentApplicationType.SALESFORCE_PLUS),
  ORACLESC_PLUS(com.syratec.inf.interfaces.AgentApplicationType.ORACLESC_PLUS),
  ADT_PLUS(com.syratec.inf.interfaces.AgentApplicationType.ADT_PLUS),
  NETSUITE_PLUS(com.syratec.inf.interfaces.AgentApplicationType.NETSUITE_PLUS),
  VELOCIFY_PLUS(com.syratec.inf.interfaces.AgentApplicationType.VELOCIFY_PLUS),
  ZENDESK_PLUS(com.syratec.inf.interfaces.AgentApplicationType.ZENDESK_PLUS),
  MSDYNAMICS_PLUS(com.syratec.inf.interfaces.AgentApplicationType.MSDYNAMICS_PLUS),
  DESKCOM_PLUS(com.syratec.inf.interfaces.AgentApplicationType.DESKCOM_PLUS),
  AGENT_3PARTY_PLUS(com.syratec.inf.interfaces.AgentApplicationType.AGENT_3PARTY_PLUS),
  SERVICENOW_PLUS(com.syratec.inf.interfaces.AgentApplicationType.SERVICENOW_PLUS);

  /**
   * Copied from the matching constant of the other enum at construction, so both enums share ids.
   */
  private final long id;

  AgentApplicationType(com.syratec.inf.interfaces.AgentApplicationType appType) {
    this.id = appType.getId();
  }

  public long getId() {
    return id;
  }

  /**
   * Return one enum by specified ID. If there is no enum with passed ID, throws
   * NoSuchElementException with description.
   */
  public static AgentApplicationType findById(long id) {
    // Scans every constant in turn. An id with no match throws NoSuchElementException naming this
    // enum and the id, so callers must expect an exception, not null. If two constants shared an
    // id, findAny could return either one.
    return Stream.of(AgentApplicationType.values()).filter(e -> e.getId() == id).findAny()
        .orElseThrow(() -> new NoSuchElementException(
            String.format("No %s with id %d", AgentApplicationType.class.getSimpleName(), id)));
  }
  /**
   * Compares against toString, which this enum does not override, so matching is by exact,
   * case-sensitive constant name. Null or any unknown text falls back to AGENT_3PARTY_PLUS:
   * "SALESFORCE_PLUS" gives SALESFORCE_PLUS, but "salesforce_plus" gives AGENT_3PARTY_PLUS.
   */
  public static AgentApplicationType string2type(String appType){
    AgentApplicationType type = null;
    for(AgentApplicationType apptype:values()){
      if(apptype.toString().equals(appType)){
        type = apptype;
        break;
      }
    }
    return  type == null ?AGENT_3PARTY_PLUS:type;
  }
}
