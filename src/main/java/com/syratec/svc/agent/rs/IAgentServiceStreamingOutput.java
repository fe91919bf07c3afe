/*
 * Empty serializable marker interface that declares no methods for implementers.
 */
package com.syratec.svc.agent.rs;

import java.io.Serializable;

public interface IAgentServiceStreamingOutput extends Serializable 
{
}
