package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.Note;

import java.util.Collection;

import javax.annotation.Resource;

// Each service call goes through RabbitMQ when no local agentService is set, otherwise it runs
// locally; timing stats are recorded around each call.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor{

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());


	/**
	 * Injected by name. It may be absent, so every stat write checks it for null first and the
	 * call proceeds either way.
	 */
	@Resource(name ="statServiceImpl")
	private IStatService				statsService;

	/**
	 * It must be set before any call takes the RabbitMQ path, since every *_rmq method uses it
	 * without a check.
	 */
	private RabbitMQServiceInvoker	invoker;

	private IAgentService				agentService;
	
	private void assignTopic_rmq(String agentId, String interactionId, AssignTopicBody assignTopicBody) {

		logger.info("assignTopic_rmq(agentId='<>', interactionId='<>', assignTopicBody='<>')", new Object[]{agentId,interactionId,assignTopicBody});

		// The element order must match the parameter order of the remote method named in the
		// invoke call. Swapping entries would pass the values to the wrong arguments.
		Object[] parameters = new Object[3];
		parameters[0] = agentId;
		parameters[1] = interactionId;
		parameters[2] = assignTopicBody;

		// Every call in this class builds its routing key the same way, from a null argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"assignTopic",routingKey,false);
		logger.infoExit("assignTopic_rmq returns", null);
		return;
	}

	
	@Override
	public EchoCallInfo getEchoCall(String agentId) {

		logger.trace("getEchoCall(agentId='<>')", new Object[]{agentId});

		// The path is chosen on every call, not once at setup. A null agentService sends the call
		// over RabbitMQ; a non-null one runs it locally. Each path records stats under its own
		// tag, "rmq" or "local", with the same stat name.
		if(agentService==null){
			// Timing uses System.nanoTime, so the recorded duration is in nanoseconds. For
			// example, a start of 1,000 and an end of 4,500 records 3,500. Only the difference is
			// meaningful; start is not a wall-clock time.
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				// traceExit hands back the value it logs, so the cast recovers the result type
				// after logging it.
				return (EchoCallInfo)logger.traceExit("getEchoCall returns '<>'", getEchoCall_rmq(agentId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				// The stat is written whether the call returned or threw. The error flag is the
				// only thing telling the two apart, so every exit path of the try must pass
				// through here. A returned value is already computed before this block runs.
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getEchoCall", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getEchoCall", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (EchoCallInfo)logger.traceExit("getEchoCall returns '<>'", getEchoCall_local(agentId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getEchoCall", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getEchoCall", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private EchoCallInfo getEchoCall_rmq(String agentId) {

		logger.info("getEchoCall_rmq(agentId='<>')", new Object[]{agentId});

		// A single-element array for the one-argument remote call.
		Object[] parameters = new Object[1];
		parameters[0] = agentId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to EchoCallInfo, so a reply of another type fails here with a
		// ClassCastException. That failure is then recorded as an error by the caller.
		return (EchoCallInfo)logger.infoExit("getEchoCall_rmq returns '<>'", (EchoCallInfo)invoker.synchronousInvoke(parameters,"getEchoCall",routingKey,false));
	}

	@Override
	public AltocloudInfo triggerAltocloudProxy(String agentId, AltocloudProxyBodyInfo proxyInfo) {

		logger.trace("triggerAltocloudProxy(agentId='<>', proxyInfo='<>')", new Object[]{agentId,proxyInfo});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (AltocloudInfo)logger.traceExit("triggerAltocloudProxy returns '<>'", triggerAltocloudProxy_rmq(agentId,proxyInfo));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.triggerAltocloudProxy", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.triggerAltocloudProxy", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (AltocloudInfo)logger.traceExit("triggerAltocloudProxy returns '<>'", triggerAltocloudProxy_local(agentId,proxyInfo));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.triggerAltocloudProxy", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.triggerAltocloudProxy", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private AltocloudInfo triggerAltocloudProxy_rmq(String agentId, AltocloudProxyBodyInfo proxyInfo) {

		logger.info("triggerAltocloudProxy_rmq(agentId='<>', proxyInfo='<>')", new Object[]{agentId,proxyInfo});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = proxyInfo;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to AltocloudInfo, so a reply of another type throws ClassCastException
		// here.
		return (AltocloudInfo)logger.infoExit("triggerAltocloudProxy_rmq returns '<>'", (AltocloudInfo)invoker.synchronousInvoke(parameters,"triggerAltocloudProxy",routingKey,false));
	}

	@Override
	public void setDisposition(String agentId, String interactionId, DispositionBody dispositionBody) {

		logger.trace("setDisposition(agentId='<>', interactionId='<>', dispositionBody='<>')", new Object[]{agentId,interactionId,dispositionBody});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				setDisposition_rmq(agentId,interactionId,dispositionBody);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.setDisposition", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.setDisposition", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				setDisposition_local(agentId,interactionId,dispositionBody);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.setDisposition", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.setDisposition", "local", true, start, System.nanoTime()-start);
			}
		}

		// This exit trace runs only when the call succeeded. An exception leaves the method before
		// reaching it, although the stat is still recorded.
		logger.traceExit("setDisposition returns", null);


		return;
	}

	private void setDisposition_rmq(String agentId, String interactionId, DispositionBody dispositionBody) {

		logger.info("setDisposition_rmq(agentId='<>', interactionId='<>', dispositionBody='<>')", new Object[]{agentId,interactionId,dispositionBody});

		Object[] parameters = new Object[3];
		parameters[0] = agentId;
		parameters[1] = interactionId;
		parameters[2] = dispositionBody;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"setDisposition",routingKey,false);
		logger.infoExit("setDisposition_rmq returns", null);
		return;
	}

	
	@Override
	public void stopStats(String agentId) {

		logger.trace("stopStats(agentId='<>')", new Object[]{agentId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				stopStats_rmq(agentId);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.stopStats", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.stopStats", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				stopStats_local(agentId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.stopStats", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.stopStats", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("stopStats returns", null);


		return;
	}

	private void stopStats_rmq(String agentId) {

		logger.info("stopStats_rmq(agentId='<>')", new Object[]{agentId});

		Object[] parameters = new Object[1];
		parameters[0] = agentId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"stopStats",routingKey,false);
		logger.infoExit("stopStats_rmq returns", null);
		return;
	}

	
	@Override
	public CallInfo resumeRecording(String agentId, String callId) {

		logger.trace("resumeRecording(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (CallInfo)logger.traceExit("resumeRecording returns '<>'", resumeRecording_rmq(agentId,callId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.resumeRecording", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.resumeRecording", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (CallInfo)logger.traceExit("resumeRecording returns '<>'", resumeRecording_local(agentId,callId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.resumeRecording", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.resumeRecording", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private CallInfo resumeRecording_rmq(String agentId, String callId) {

		logger.info("resumeRecording_rmq(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to CallInfo, so a reply of another type throws here.
		return (CallInfo)logger.infoExit("resumeRecording_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(parameters,"resumeRecording",routingKey,false));
	}

	@Override
	public void customerRejectPreview(String agentId, String interactionId) {

		logger.trace("customerRejectPreview(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				customerRejectPreview_rmq(agentId,interactionId);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.customerRejectPreview", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.customerRejectPreview", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				customerRejectPreview_local(agentId,interactionId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.customerRejectPreview", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.customerRejectPreview", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("customerRejectPreview returns", null);


		return;
	}

	private void customerRejectPreview_rmq(String agentId, String interactionId) {

		logger.info("customerRejectPreview_rmq(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"customerRejectPreview",routingKey,false);
		logger.infoExit("customerRejectPreview_rmq returns", null);
		return;
	}

	
	@Override
	public Collection<InteractionInfo> getInteractions(String agentId) {

		logger.trace("getInteractions(agentId='<>')", new Object[]{agentId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				// The generic cast is unchecked. The element type of the returned collection is
				// not verified here.
				return (Collection<InteractionInfo>)logger.traceExit("getInteractions returns '<>'", getInteractions_rmq(agentId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractions", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractions", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (Collection<InteractionInfo>)logger.traceExit("getInteractions returns '<>'", getInteractions_local(agentId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractions", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractions", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private Collection<InteractionInfo> getInteractions_rmq(String agentId) {

		logger.info("getInteractions_rmq(agentId='<>')", new Object[]{agentId});

		Object[] parameters = new Object[1];
		parameters[0] = agentId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The unchecked cast only checks that the reply is a Collection; its elements are not
		// inspected until they are used.
		return (Collection<InteractionInfo>)logger.infoExit("getInteractions_rmq returns '<>'", (Collection<InteractionInfo>)invoker.synchronousInvoke(parameters,"getInteractions",routingKey,false));
	}

	@Override
	public void getSocialItemsDelta(String agentId, InteractionDeltaInfo options, boolean minimalData) {

		logger.trace("getSocialItemsDelta(agentId='<>', options='<>', minimalData='<>')", new Object[]{agentId,options,minimalData});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				getSocialItemsDelta_rmq(agentId,options,minimalData);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getSocialItemsDelta", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getSocialItemsDelta", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				getSocialItemsDelta_local(agentId,options,minimalData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getSocialItemsDelta", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getSocialItemsDelta", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("getSocialItemsDelta returns", null);


		return;
	}

	private void getSocialItemsDelta_rmq(String agentId, InteractionDeltaInfo options, boolean minimalData) {

		logger.info("getSocialItemsDelta_rmq(agentId='<>', options='<>', minimalData='<>')", new Object[]{agentId,options,minimalData});

		Object[] parameters = new Object[3];
		parameters[0] = agentId;
		parameters[1] = options;
		// minimalData is autoboxed to a Boolean to fit the Object array.
		parameters[2] = minimalData;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is discarded. Only completion or an exception matters to this void call.
		invoker.synchronousInvoke(parameters,"getSocialItemsDelta",routingKey,false);
		logger.infoExit("getSocialItemsDelta_rmq returns", null);
		return;
	}

	
	@Override
	public void pauseAudioPlaying(String agentId, String callId) {

		logger.trace("pauseAudioPlaying(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				pauseAudioPlaying_rmq(agentId,callId);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.pauseAudioPlaying", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.pauseAudioPlaying", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				pauseAudioPlaying_local(agentId,callId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.pauseAudioPlaying", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.pauseAudioPlaying", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("pauseAudioPlaying returns", null);


		return;
	}

	private void pauseAudioPlaying_rmq(String agentId, String callId) {

		logger.info("pauseAudioPlaying_rmq(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"pauseAudioPlaying",routingKey,false);
		logger.infoExit("pauseAudioPlaying_rmq returns", null);
		return;
	}

	
	@Override
	public Collection<Note> getInteractionNotes(String agentId, String interactionId) {

		logger.trace("getInteractionNotes(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (Collection<Note>)logger.traceExit("getInteractionNotes returns '<>'", getInteractionNotes_rmq(agentId,interactionId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractionNotes", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractionNotes", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return (Collection<Note>)logger.traceExit("getInteractionNotes returns '<>'", getInteractionNotes_local(agentId,interactionId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractionNotes", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractionNotes", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private Collection<Note> getInteractionNotes_rmq(String agentId, String interactionId) {

		logger.info("getInteractionNotes_rmq(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The unchecked cast only checks that the reply is a Collection; the Note element type is
		// not checked here.
		return (Collection<Note>)logger.infoExit("getInteractionNotes_rmq returns '<>'", (Collection<Note>)invoker.synchronousInvoke(parameters,"getInteractionNotes",routingKey,false));
	}

}
