/*
 * Empty marker type that only extends Serializable and adds nothing.
 */
package com.syratec.svc.supervisor.rs;

import java.io.Serializable;

public interface ISupervisorServiceStreamingOutput extends Serializable {

}
