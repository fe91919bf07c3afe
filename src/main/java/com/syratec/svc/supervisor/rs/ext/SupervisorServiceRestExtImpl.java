/*
 * Extends the supervisor REST implementation, adding only the JaxRSSearchContextAware interface
 * and no members.
 */
package com.syratec.svc.supervisor.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.supervisor.rs.SupervisorServiceRestImpl;

public class SupervisorServiceRestExtImpl extends SupervisorServiceRestImpl implements JaxRSSearchContextAware {
}
