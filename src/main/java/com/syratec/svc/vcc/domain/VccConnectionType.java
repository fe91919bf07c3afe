package com.syratec.svc.vcc.domain;

/**
 * Which side a vcc connection was opened for; each kind may also carry service connections.
 */
public enum VccConnectionType {

    /**
     * The vcc connection can be only User Connection or may contains both User and Service connections
     */
    AGENT_CONNECTION,
    /**
     * The vcc connection can be only VCC Service-based or may contain both service and Supervisor connections
     */
    SUPERVISOR_CONNECTION
    ;

}
