/*
 * Subclass of the supervisor organization REST implementation that only adds the
 * JaxRSSearchContextAware interface, with no new members.
 */
package com.syratec.svc.supervisor.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.supervisor.rs.SupervisorOrganizationServiceRestImpl;

public class SupervisorOrganizationServiceRestExtImpl extends SupervisorOrganizationServiceRestImpl
		implements JaxRSSearchContextAware {
}
