package com.syratec.svc.vcc.jms;

import com.syratec.svc.base.jms.JMSListenerConfiguration;

public interface IDomainJMSConnectionFactory {
    /**
     * durableSubscriptionsEnabled and both callbacks are handed to the created connection; the
     * host info picks which domain and JMS host it connects to.
     */
    DomainJMSConnection domainJMSConnection(JMSHostInfo jmsHost, JMSListenerConfiguration configuration, boolean durableSubscriptionsEnabled, DomainJMSConnection.ConnectionListener connectionListener, DomainJMSConnection.ClientIdProducer clientIdProducer);
}
