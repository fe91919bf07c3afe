/*
 * Adds no members: it reuses OrganizationServiceRestImpl as is and also declares that it
 * implements JaxRSSearchContextAware.
 */
package com.syratec.svc.org.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.org.rs.OrganizationServiceRestImpl;

public class OrganizationServiceRestExtImpl extends OrganizationServiceRestImpl implements JaxRSSearchContextAware {

}
