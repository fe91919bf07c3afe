/*
 * Maps an agent application type string to the API's I18nAppName by first parsing it into an
 * AgentApplicationType.
 */
package com.syratec.svc.converter;

import com.syratec.cc.interfaces.I18nAppName;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;

/**
 * Class I18nAppConverter convert our internal AgentApplicationType to api appName attribute
 */
public class I18nAppConverter {

   public static I18nAppName convert(String appType) {
      AgentApplicationType applicationType = AgentApplicationType.string2type(appType);

      // AGENT_PLUS keeps its own name and the nine integration types all map to INTEGRATIONS; any
      // other type is rejected as a bad request.
      switch (applicationType) {
         case AGENT_PLUS:
            return I18nAppName.AGENT_PLUS;
         case SALESFORCE_PLUS:
         case ORACLESC_PLUS:
         case SERVICENOW_PLUS:
         case NETSUITE_PLUS:
         case VELOCIFY_PLUS:
         case ZENDESK_PLUS:
         case DESKCOM_PLUS:
         case MSDYNAMICS_PLUS:
         case ADT_PLUS:
            return I18nAppName.INTEGRATIONS;
         default:
            throw new F9RuntimeException(F9ExceptionCodes.BAD_REQUEST_ERROR, "Invalid application type");
      }
   }
}
