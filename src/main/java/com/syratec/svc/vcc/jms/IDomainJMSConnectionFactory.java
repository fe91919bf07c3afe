package com.syratec.svc.vcc.jms;

import com.syratec.svc.base.jms.JMSListenerConfiguration;

public interface IDomainJMSConnectionFactory {
    /**
     * userConnector and both callbacks are handed to the created connection; the host info picks
     * which domain and JMS host it connects to.
     */
    DomainJMSConnection domainJMSConnection(JMSHostInfo jmsHostInfo, JMSListenerConfiguration config, boolean userConnector, DomainJMSConnection.ConnectionListener listener, DomainJMSConnection.ClientIdProducer clientIdProducer);
}
