/*
 * Consumer side of the statistics agent service. For each message it reads the operation name from
 * the "opName" header and Kryo-deserializes the body into an argument array. It then dispatches to
 * the injected service: agentPresenceUpdated is called directly, and any other name is invoked
 * reflectively with those arguments. A non-null result is serialized as the reply bytes, and an
 * empty array is returned otherwise.
 */
package com.syratec.svc.vcc.statistics.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.statistics.interfaces.IStatisticsAgentService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatisticsAgentServiceRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager
			.getLogger("freedom.mqprocessor." + StatisticsAgentServiceRabbitMQImpl.class.getName());

	private IStatisticsAgentService service;
	
	private KryoSerializer serializer;
	
	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name="kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IStatisticsAgentService getService() {
		return service;
	}

	/**
	 * The target is resolved by bean name; whatever that bean does on agentPresenceUpdated runs
	 * once for each matching message.
	 */
	@Resource(name="statisticsAgentServiceClientImpl")
	public void setService(IStatisticsAgentService service) {
		this.service = service;
	}

	@Override
	public final byte[] processMethod(String consumerTag, Envelope envelope,
			AMQP.BasicProperties properties, byte[] body) {
		// Only the body length is logged, not its bytes; a null body is logged as 0.
		logger.entry(new Object[]{consumerTag, envelope, properties, (body != null ? body.length : 0)});
		
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null) {
			String operationName = headerMap.get("opName").toString();
			// The body must deserialize to an Object[]; it is decoded even for the no-argument
			// operation.
			Object[] inputs = (Object[]) this.serializer.deserialize(body);
			
			if (operationName != null) {
				switch (operationName) {
				// The known operation is called directly, ignoring the decoded inputs, and leaves
				// returnObj null, so the reply is empty.
				case "agentPresenceUpdated":
					service.agentPresenceUpdated();
					break;
				// Any other operation name is invoked by name with the decoded arguments, and its
				// return value becomes the reply.
				default:
					returnObj = InvocationUtil.invokeMethod(service, operationName,
							inputs);
				}
			}
		} else {
			throw logger.throwing(new F9RuntimeException(
					"Service Execution Failed. No Header Found"));
		}

		logger.exit(returnObj);
		// A void or null result is answered with an empty byte array rather than a serialized
		// null.
		if (returnObj == null) {
			return new byte[]{};
		}else{
			return this.serializer.serialize(returnObj);
		}
	}
}
