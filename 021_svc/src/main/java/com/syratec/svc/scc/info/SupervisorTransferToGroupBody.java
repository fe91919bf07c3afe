package com.syratec.svc.scc.info;

/**
 * Body of a supervisor's transfer of an interaction to a group, passed to the SCC message service.
 */
public class SupervisorTransferToGroupBody {
}
