/*
 * Adds the JaxRSSearchContextAware interface to ClientToolsServiceRestImpl and declares no members
 * of its own.
 */
package com.syratec.svc.agent.rs.ext;

import com.syratec.svc.agent.rs.ClientToolsServiceRestImpl;
import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;

public class ClientToolsServiceRestExtImpl extends ClientToolsServiceRestImpl implements JaxRSSearchContextAware {
}
