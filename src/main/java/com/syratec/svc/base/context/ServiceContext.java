/*
 * Mutable holder naming one service call's interface, operation and carrying protocol. All three
 * start null, and the plain accessors read and write them with no checks.
 */
package com.syratec.svc.base.context;

import com.syratec.svc.base.protocol.ProtocolEnum;

/**
 * Describes one service call: the interface, the operation and the protocol that carries it.
 */
public class ServiceContext {

    private String serviceInterfaceName;
    private String operationName;
    /**
     * Null until setProtocolEnum runs.
     */
    private ProtocolEnum protocolEnum;

    public String getServiceInterfaceName() {
        return serviceInterfaceName;
    }

    public void setServiceInterfaceName(String serviceInterfaceName) {
        this.serviceInterfaceName = serviceInterfaceName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public ProtocolEnum getProtocolEnum() {
        return protocolEnum;
    }

    public void setProtocolEnum(ProtocolEnum protocolEnum) {
        this.protocolEnum = protocolEnum;
    }
}
