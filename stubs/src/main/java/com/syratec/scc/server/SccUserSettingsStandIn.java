package com.syratec.scc.server;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.ISerializer;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.interfaces.IUserFilterService;

import javax.annotation.Resource;

/**
 * Stand-in for the SCC server's user settings (outside code, not part of this program): takes the message
 * service's setUserFilter calls that MessageServiceClient sends over RabbitMQ and saves the user's filter in its
 * SCC user settings row (scc_user_settings, through the user filter service that reads the same row); the message
 * service's other calls go on to SccMessageServiceStandIn.
 */
public class SccUserSettingsStandIn implements IRabbitMQProcessor {

    @Resource(name = "kryoSerializer")
    private ISerializer serializer;

    @Resource(name = "userFilterServiceImpl")
    private IUserFilterService userFilterService;

    @Resource(name = "sccMessageServiceStandIn")
    private IRabbitMQProcessor messageService;

    @Override
    public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        Object op = properties.getHeaders() == null ? null : properties.getHeaders().get("opName");
        if (!"setUserFilter".equals(String.valueOf(op))) {
            return messageService.processMethod(consumerTag, envelope, properties, body);
        }
        Object[] args = (Object[]) serializer.deserialize(body);
        SetSettingsBody settings = (SetSettingsBody) args[1];
        userFilterService.saveUserFilter(((MessageHeader) args[0]).getSccTenantId(), settings.getForUserId(), settings);
        return new byte[0];
    }
}
