/*
 * Marker interface with no members that only adds Serializable; the REST resource implements it.
 */
package com.syratec.svc.agent.rs;

import java.io.Serializable;

public interface IClientToolsServiceStreamingOutput extends Serializable
{	
}
