/*
 * Marks the inherited REST implementation as JaxRSSearchContextAware and declares no members of
 * its own.
 */
package com.syratec.svc.agent.rs.ext;

import com.syratec.svc.agent.rs.AgentServiceRestImpl;
import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;

public class AgentServiceRestExtImpl extends AgentServiceRestImpl implements JaxRSSearchContextAware {

}
