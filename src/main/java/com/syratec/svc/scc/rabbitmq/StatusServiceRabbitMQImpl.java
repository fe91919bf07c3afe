/*
 * Handles RabbitMQ request messages for the status service: the "opName" header picks the
 * operation, the Kryo-deserialized body supplies the arguments, and the matching IStatusService
 * method runs. Its result is serialized back to bytes as the reply. The serializer and the service
 * both arrive through @Resource setters, so they must be injected before processMethod is called.
 * Operation names that IStatusService declares but the switch does not list go to a reflective
 * call by name.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.gamification.info.GamificationAgentTotals;
import com.syratec.svc.gamification.info.GamificationDispositionTotals;
import com.syratec.svc.gamification.info.GamificationSkillTotals;
import com.syratec.svc.scc.interfaces.IStatusService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatusServiceRabbitMQImpl implements IRabbitMQProcessor{


	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor."+ StatusServiceRabbitMQImpl.class.getName());


	private IStatusService service ;

	private KryoSerializer serializer;


	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IStatusService getService() {
		return service;
	}

	@Resource(name = "statusServiceClientImpl")
	public void setService(IStatusService service) {
		this.service = service;
	}


	@Override
	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body)
			{
		logger.entry(new Object[] {consumerTag, envelope, properties, (body != null ? Integer.valueOf(body.length) : Integer.valueOf(0))});
		// The header map must contain "opName"; its value is read through toString, so any header
		// type is accepted.
		Map<String,Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if(headerMap != null)
		{
			String operationName = headerMap.get("opName").toString();
			// The name is checked against the service interface before the body is deserialized,
			// so an unknown operation fails without touching the payload.
			if(!isServiceOperation(operationName))
			{
				throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation " + operationName));
			}
			// Arguments are positional: each case casts inputs[i] to the parameter type, so the
			// sender must order them like the method signature; for example, postStatus reads nine
			// elements, with the String at index 2.
			Object[] inputs = (Object[])serializer.deserialize(body);
			if(operationName != null)
			{ 
				switch(operationName)

				{

				case "shareVCCForcedLogout":
					service.shareVCCForcedLogout((String)inputs[0] );
					break;
				case "shareSCCAgentStatus":
					service.shareSCCAgentStatus((String)inputs[0] , (Integer)inputs[1] );
					break;
				case "shareVCCAgentStatusByUsername":
					service.shareVCCAgentStatusByUsername((String)inputs[0] , (Integer)inputs[1] );
					break;
				case "getStatuses":
					returnObj =  service.getStatuses((Long)inputs[0] );
					break;
				case "shareFullSccAgentsState":
					service.shareFullSccAgentsState((Collection)inputs[0] );
					break;
				case "postStatus":
					returnObj =  service.postStatus((Long)inputs[0] , (Long)inputs[1] , (String)inputs[2] , (Long)inputs[3] , (Long)inputs[4] , (Long)inputs[5] , (Long)inputs[6] , (Long)inputs[7] , (Long)inputs[8] );
					break;
				case "getStatus":
					returnObj =  service.getStatus((Long)inputs[0] , (Long)inputs[1] );
					break;
				case "shareVCCAgentState":
					service.shareVCCAgentState((String)inputs[0] , (String)inputs[1] , (Map)inputs[2] );
					break;
				case "shareVCCSkillStatistics":
					service.shareVCCSkillStatistics((String)inputs[0] , (GamificationSkillTotals)inputs[1] );
					break;
				case "shareVCCActiveSkills":
					service.shareVCCActiveSkills((String)inputs[0] , (Collection)inputs[1] );
					break;
				case "shareVCCAgentStatistics":
					service.shareVCCAgentStatistics((String)inputs[0] , (GamificationAgentTotals)inputs[1] );
					break;
				case "deleteStatus":
					returnObj =  service.deleteStatus((Long)inputs[0] , (Long)inputs[1] );
					break;
				case "shareVCCInteractionRejectionByUsername":
					service.shareVCCInteractionRejectionByUsername((String)inputs[0] );
					break;
				case "shareVCCDispositionStatistics":
					service.shareVCCDispositionStatistics((String)inputs[0] , (GamificationDispositionTotals)inputs[1] );
					break;
				case "putStatus":
					returnObj =  service.putStatus((Long)inputs[0] , (Long)inputs[1] , (String)inputs[2] , (Long)inputs[3] , (Long)inputs[4] , (Long)inputs[5] , (Long)inputs[6] , (Long)inputs[7] , (Long)inputs[8] );
					break;

					// Any other name that passed isServiceOperation is dispatched through
					// InvocationUtil using the raw argument array.
					default:
						returnObj = InvocationUtil.invokeMethod(this.service, operationName, inputs);


				}

			}
			logger.exit(returnObj);
			// Void operations leave returnObj null, and so does a null result; both reply with an
			// empty array rather than a serialized null.
			if(returnObj == null) return new byte[0];
			return serializer.serialize(returnObj);
		}
		else
		{
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}

	}

	/**
	 * Matches only by name over the public methods of IStatusService, including those from its
	 * superinterfaces, so parameter count and types are not checked here.
	 */
	private static boolean isServiceOperation(String operationName) {
		for (Method method : IStatusService.class.getMethods()) {
			if (method.getName().equals(operationName)) {
				return true;
			}
		}
		return false;
	}
}
