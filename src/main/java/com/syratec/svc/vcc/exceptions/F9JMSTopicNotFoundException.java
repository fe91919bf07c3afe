package com.syratec.svc.vcc.exceptions;

import com.syratec.core.excp.F9RuntimeException;

/**
 * This exception is thrown if JMS topic is not found on specified host
 *
 */
public class F9JMSTopicNotFoundException extends F9RuntimeException {

    /**
     * Only a message is set, with host and topic quoted inside it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor of F9JMSTopicNotFoundException
     *
     * @param jmsHost   jms host name
     * @param topicName topic name
     */
    public F9JMSTopicNotFoundException(String jmsHost, String topicName) {
        super("JMS topic \"" + topicName + "\" not found on JMS host \"" + jmsHost + "\"");
    }
}
