/*
 * Holds JMS publishers per domain and host by extending a generic endpoint manager whose endpoint
 * type is JMSPublisher. addPublisher registers a host with the current configuration.
 * createEndpoints fills that host's endpoint set with one publisher for the CHAT topic and one for
 * the REQUEST topic, and getPublisher looks one up by domain, host and topic. When the container
 * destroys the bean, stop releases the endpoints through the base shutdown.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.inf.interfaces.JMSUtils;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.jms.JMSListenerConfiguration;
import com.syratec.svc.base.jms.JMSPublisher;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;

import java.rmi.RemoteException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * JMS Publisher manager by whom VCC service sends events. Such publisher permits to send messages
 * to each JMS host.
 *
 * @see JMSPublisher
 */
public class VCCJMSPublisherManager extends VCCJMSBaseManager<JMSPublisher> {

  private static final ILogger LOG = Log4jLogger.build(VCCJMSPublisherManager.class);

  @Resource(name = "agentSessionFactoryImpl")
  private IAgentSessionFactory agentSessionFactory;

  @PostConstruct
  public void onInit() {
    LOG.info("onInit()");
    LOG.info("On init in JMS manager");
    LOG.infoExit("onInit returns", null);
  }

  @PreDestroy
  public void stop() {
    LOG.info("stop()");
    super.shutdown();
    LOG.infoExit("stop returns", null);
  }

  @Override
  protected String endpointType() {
    LOG.trace("endpointType()");
    return LOG.traceExit("endpointType returns '<>'", "publisher");
  }

  public void addPublisher(long domainId, Long hostId, String jmsHost) {
    LOG.info("addPublisher(domainId='<>', hostId='<>', jmsHost='<>')", domainId, hostId, jmsHost);
    // The configuration is read at the moment of the call, so a host added later picks up whatever
    // configuration is current then.
    addEndpoint(getConfiguration(), domainId, hostId, jmsHost);
    LOG.infoExit("addPublisher returns", null);
  }

  public JMSPublisher getPublisher(long domainId, Long hostId, JMSTopic topic) {
    LOG.info("getPublisher(domainId='<>', hostId='<>', topic='<>')", domainId, hostId, topic);
    return LOG.infoExit("getPublisher returns '<>'", getJMSEndpoint(domainId, hostId, topic));
  }

  @Override
  protected void createEndpoints(DomainJMSEndpoints domainEndpoint,
                                 JMSListenerConfiguration configuration,
                                 long domainId, Long hostId, String jmsHost) throws Exception {
    LOG.trace("createEndpoints(domainEndpoint='<>', configuration='<>', domainId='<>', hostId='<>', jmsHost='<>')", domainEndpoint, configuration, domainId, hostId, jmsHost);
    // Only CHAT and REQUEST get publishers here, so a lookup for any other topic finds nothing
    // created by this method.
    domainEndpoint.addEndpoint(JMSTopic.CHAT, createPublisher(configuration, JMSTopic.CHAT, jmsHost, domainId, hostId));
    domainEndpoint.addEndpoint(JMSTopic.REQUEST, createPublisher(configuration, JMSTopic.REQUEST, jmsHost, domainId, hostId));
    LOG.traceExit("createEndpoints returns", null);
  }

  private JMSPublisher createPublisher(JMSListenerConfiguration configuration, JMSTopic jmsTopic, String jmsHost, long domainId, Long hostId)
          throws RemoteException, NamingException, JMSException {
    LOG.trace("createPublisher(configuration='<>', jmsTopic='<>', jmsHost='<>', domainId='<>', hostId='<>')", configuration, jmsTopic, jmsHost, domainId, hostId);
    JMSPublisher jmsPublisher = new JMSPublisher(jmsHost);
    // The configuration is cloned so that setting this topic's destination changes neither the
    // shared configuration nor the other publisher's.
    JMSListenerConfiguration config = configuration.clone();

    // The destination name combines domain id, topic name and host id through JMSUtils.
    String topic = JMSUtils.createRealTopicName(domainId, jmsTopic.name, hostId);
    config.setDestinationName(topic);

    jmsPublisher.setConfiguration(config);
    return LOG.traceExit("createPublisher returns '<>'", jmsPublisher);
  }
}
