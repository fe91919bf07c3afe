/*
 * Exposes the statistics schema REST implementation unchanged, adding the JaxRSSearchContextAware
 * interface without new members.
 */
package com.syratec.svc.dataschema.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.dataschema.rs.StatisticsSchemaServiceRestImpl;

public class StatisticsSchemaServiceRestExtImpl extends StatisticsSchemaServiceRestImpl implements JaxRSSearchContextAware {
}
