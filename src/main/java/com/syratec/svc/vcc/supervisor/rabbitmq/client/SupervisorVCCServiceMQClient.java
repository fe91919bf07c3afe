package com.syratec.svc.vcc.supervisor.rabbitmq.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorSkillLevelValue;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements ISupervisorVCCService as a proxy. Each operation runs on the in-process
 * "supervisorVCCServiceImpl" bean when initialize() finds one; otherwise it is sent over RabbitMQ.
 * Either way, the call time is recorded in the stat service, tagged "local" or "rmq".
 */
public class SupervisorVCCServiceMQClient implements ISupervisorVCCService, IBeanInitProcessor {
/* logger */
private final static Logger logger = LogManager.getLogger("freedom.mqclient."+SupervisorVCCServiceMQClient.class.getName());

/* the interface to be called */
private static String serviceName = "com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService";
/**
 * Optional. When it is never injected, every statsService null check below skips recording, and
 * calls still go through.
 */
private IStatService statsService;
@Resource(name = "statServiceImpl")
public void setStatisticsService( IStatService statsService ) {
		this.statsService = statsService;
	}

/* The RabbitMQ service invoker. */
private RabbitMQServiceInvoker invoker;

/**
 * Returns the local service, or null when initialize() found no local bean. Null means calls are
 * going over RabbitMQ.
 */
public ISupervisorVCCService getSupervisorVCCService() {
    return supervisorVCCService;
}

/* if there is a local version of service, we will call it directly */
private ISupervisorVCCService supervisorVCCService;


/**
 * The invoker must be set before any call routed over RabbitMQ. Every *_rmq method dereferences it
 * without a null check.
 */
public RabbitMQServiceInvoker getInvoker() {
    return invoker;
}

public void setInvoker(RabbitMQServiceInvoker invoker) {
    this.invoker = invoker;
}

/**
 * Runs once at bean setup. If the context holds no bean named "supervisorVCCServiceImpl", the
 * field stays null and every dispatching method takes its RabbitMQ branch.
 */
public void initialize() {
    if (SpringApplicationContext.containsBean("supervisorVCCServiceImpl")) {
        this.supervisorVCCService = (ISupervisorVCCService) SpringApplicationContext.getBean("supervisorVCCServiceImpl");
    }
}

/**
 * to specify monitored campaigns
 * 
 * @param campaigns 
 */
 
@Override
public Set<Long> setMonitoredCampaigns(Set<Long> campaigns) {
// The routing choice is made on every call, from the field as it is at that moment. It is not
// fixed at construction.
if ( supervisorVCCService == null){
		// The start time is taken before the call, so the recorded duration includes the RabbitMQ
		// round trip. For example, start 1_000_000 ns and end 4_500_000 ns records 3_500_000 ns.
		long start = System.nanoTime();
		// Marks whether the call threw, so the finally block can record the sample as an error
		// without swallowing the exception.
		boolean ie_error = false;
		try{
    return this.setMonitoredCampaigns_rmq(campaigns);
} catch ( Throwable ex) {
		ie_error = true;
		// The exception is rethrown unchanged. Because the try body throws only unchecked
		// exceptions, the method needs no throws clause.
		throw ex;
	} finally {
		// Runs whether the call returned or threw. Each call records exactly one sample, with the
		// error flag set on failure.
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		// Local branch, used only when initialize() found the in-process bean. It is timed the
		// same way but tagged "local".
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.setMonitoredCampaigns_local(campaigns);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * to specify monitored campaigns
 * 
 * @param campaigns 
 */
 
public Set<Long> setMonitoredCampaigns_rmq(Set<Long> campaigns) 
    
     {
    logger.entry(campaigns); // enter setMonitoredCampaigns(campaigns)
    Object[] args = new Object[]{
    campaigns    };
    // The routing key is always built from null here. Every operation in this class uses the same
    // key.
    String routingKey = RoutingKey.buildRouitingKey(null);

    // The operation name string must equal the interface method name, or the remote side cannot
    // resolve it. The result is cast unchecked to Set<Long>, so a different remote type fails
    // later, at the caller.
    return logger.exit((Set<Long>) invoker.synchronousInvoke(args, "setMonitoredCampaigns", routingKey, false)); // exit setMonitoredCampaigns with return value
}

/**
 * to remove call recordings
 * 
 * @param recordingIds 
 * @param fromUserId 
 */
 
@Override
public void removeCallRecordings(Set<Long> recordingIds, long fromUserId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ, recording one timing sample
// per call.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.removeCallRecordings_rmq(recordingIds, fromUserId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.removeCallRecordings", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.removeCallRecordings", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.removeCallRecordings_local(recordingIds, fromUserId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.removeCallRecordings", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.removeCallRecordings", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * to remove call recordings
 * 
 * @param recordingIds 
 * @param fromUserId 
 */
 
public void removeCallRecordings_rmq(Set<Long> recordingIds, long fromUserId) 
    
     {
    logger.entry(recordingIds, fromUserId); // enter removeCallRecordings(recordingIds, fromUserId)
    Object[] args = new Object[]{
    recordingIds,     fromUserId    };
    // Same null-based routing key as every other operation.
    String routingKey = RoutingKey.buildRouitingKey(null);

    // Void operation: the invoker is still synchronous, so this blocks until the remote side
    // answers or the invoker fails.
    invoker.synchronousInvoke(args, "removeCallRecordings", routingKey, false);
    logger.exit(); // exit removeCallRecordings (no return)
}

/**
 * get all supervisors skills
 * 
 * @param supervisorId the id of supervisor to get skills
 */
 
@Override
public Collection<SupervisorUserGroupValue> getSkills(long supervisorId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ, with timing under
// "supervisorVCCService.getSkills".
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getSkills_rmq(supervisorId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getSkills", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getSkills", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getSkills_local(supervisorId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getSkills", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getSkills", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get all supervisors skills
 * 
 * @param supervisorId the id of supervisor to get skills
 */
 
public Collection<SupervisorUserGroupValue> getSkills_rmq(long supervisorId) 
     {
    logger.entry(supervisorId); // enter getSkills(supervisorId)
    Object[] args = new Object[]{
    supervisorId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    // Unchecked cast of the remote result to Collection<SupervisorUserGroupValue>.
    return logger.exit((Collection<SupervisorUserGroupValue>) invoker.synchronousInvoke(args, "getSkills", routingKey, false)); // exit getSkills with return value
}

/**
 * move callback from from agent to agent
 * 
 * @param callbackId id of callback 
 * @param agentIdFrom agent id from which callback could be moved 
 * @param agentIdTo agent id to whom  callback could be moved
 */
 
@Override
public void moveCallback(Long callbackId, Long agentIdFrom, Long agentIdTo) {
// Dispatches to the local bean when present, otherwise to RabbitMQ. The Long ids are passed boxed,
// so nulls reach the target as they are.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.moveCallback_rmq(callbackId, agentIdFrom, agentIdTo);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.moveCallback", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.moveCallback", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.moveCallback_local(callbackId, agentIdFrom, agentIdTo);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.moveCallback", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.moveCallback", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * move callback from from agent to agent
 * 
 * @param callbackId id of callback 
 * @param agentIdFrom agent id from which callback could be moved 
 * @param agentIdTo agent id to whom  callback could be moved
 */
 
public void moveCallback_rmq(Long callbackId, Long agentIdFrom, Long agentIdTo) 
    
     {
    logger.entry(callbackId, agentIdFrom, agentIdTo); // enter moveCallback(callbackId, agentIdFrom, agentIdTo)
    Object[] args = new Object[]{
    callbackId,     agentIdFrom,     agentIdTo    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "moveCallback", routingKey, false);
    logger.exit(); // exit moveCallback (no return)
}

/**
 * on skills assigned to supervisor user change
 * @param addedSkills ids of added skills
 * @param removedSkills ids of removed skills
 */
 
@Override
public void onSkillsUpdated(Collection<Long> addedSkills, Collection<Long> removedSkills) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onSkillsUpdated_rmq(addedSkills, removedSkills);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onSkillsUpdated", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onSkillsUpdated", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onSkillsUpdated_local(addedSkills, removedSkills);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onSkillsUpdated", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onSkillsUpdated", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * on skills assigned to supervisor user change
 * @param addedSkills ids of added skills
 * @param removedSkills ids of removed skills
 */
 
public void onSkillsUpdated_rmq(Collection<Long> addedSkills, Collection<Long> removedSkills) 
    
     {
    logger.entry(addedSkills, removedSkills); // enter onSkillsUpdated(addedSkills, removedSkills)
    Object[] args = new Object[]{
    addedSkills,     removedSkills    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "onSkillsUpdated", routingKey, false);
    logger.exit(); // exit onSkillsUpdated (no return)
}

/**
 * compute digest used for authenticating of SIP clients
 * @param seed seed string to compute the digest from
 * @return computed digest
 */
 
@Override
public String computeSipDigest(String seed) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.computeSipDigest_rmq(seed);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.computeSipDigest", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.computeSipDigest", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.computeSipDigest_local(seed);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.computeSipDigest", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.computeSipDigest", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * compute digest used for authenticating of SIP clients
 * @param seed seed string to compute the digest from
 * @return computed digest
 */
 
public String computeSipDigest_rmq(String seed) 
    
     {
    // The seed is passed to logger.entry, so it appears in trace-level logs.
    logger.entry(seed); // enter computeSipDigest(seed)
    Object[] args = new Object[]{
    seed    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((String) invoker.synchronousInvoke(args, "computeSipDigest", routingKey, false)); // exit computeSipDigest with return value
}

/**
 * get detailed skill group snapshot with additional information
 * 
 * @param skillId the id of the desired skill
 * 
 * @return the detailed fdm snapshot value
 */
 
@Override
public FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long skillId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getDetailedACDSnapshot_rmq(skillId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getDetailedACDSnapshot_local(skillId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get detailed skill group snapshot with additional information
 * 
 * @param skillId the id of the desired skill
 * 
 * @return the detailed fdm snapshot value
 */
 
public FdmSkillGroupSnapshotValue getDetailedACDSnapshot_rmq(long skillId) 
     {
    logger.entry(skillId); // enter getDetailedACDSnapshot(skillId)
    Object[] args = new Object[]{
    skillId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((FdmSkillGroupSnapshotValue) invoker.synchronousInvoke(args, "getDetailedACDSnapshot", routingKey, false)); // exit getDetailedACDSnapshot with return value
}

/**
 * Returns a list of contact details for given record IDs.
 *
 * @param ids IDs of records to return contact details for.
 * @return data for found contacts.
 */
 
@Override
public CRMRecordValue[] getContacts(long[] ids) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getContacts_rmq(ids);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getContacts", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getContacts", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getContacts_local(ids);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getContacts", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getContacts", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Returns a list of contact details for given record IDs.
 *
 * @param ids IDs of records to return contact details for.
 * @return data for found contacts.
 */
 
public CRMRecordValue[] getContacts_rmq(long[] ids) 
    
     {
    logger.entry(ids); // enter getContacts(ids)
    // The long[] is placed as one element of args, not spread into separate arguments.
    Object[] args = new Object[]{
    ids    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((CRMRecordValue[]) invoker.synchronousInvoke(args, "getContacts", routingKey, false)); // exit getContacts with return value
}

/**
 * Transfers voicemails from agent to given recipient.
 *
 * @param voicemailIds voicemails to transfer.
 * @param fromUserId id of user the source voicemails belong to.
 * @param recipient recipient of the voicemails.
 */
 
@Override
public void transferAgentVoicemails(Set<Long> voicemailIds, long fromUserId, Address recipient) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.transferAgentVoicemails_rmq(voicemailIds, fromUserId, recipient);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.transferAgentVoicemails", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.transferAgentVoicemails", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.transferAgentVoicemails_local(voicemailIds, fromUserId, recipient);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.transferAgentVoicemails", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.transferAgentVoicemails", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Transfers voicemails from agent to given recipient.
 *
 * @param voicemailIds voicemails to transfer.
 * @param fromUserId id of user the source voicemails belong to.
 * @param recipient recipient of the voicemails.
 */
 
public void transferAgentVoicemails_rmq(Set<Long> voicemailIds, long fromUserId, Address recipient) 
    
     {
    logger.entry(voicemailIds, fromUserId, recipient); // enter transferAgentVoicemails(voicemailIds, fromUserId, recipient)
    Object[] args = new Object[]{
    voicemailIds,     fromUserId,     recipient    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "transferAgentVoicemails", routingKey, false);
    logger.exit(); // exit transferAgentVoicemails (no return)
}

/**
 * Provides a list of agent groups this supervisor is authorized to process.
 * 
 * @param supervisorId - supervisor user id.
 * 
 * @return collection of supervisor agent groups
 */
 
@Override
public Collection<SupervisorAgentGroupValue> getAgentGroups(long supervisorId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAgentGroups_rmq(supervisorId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAgentGroups_local(supervisorId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAgentGroups", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAgentGroups", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Provides a list of agent groups this supervisor is authorized to process.
 * 
 * @param supervisorId - supervisor user id.
 * 
 * @return collection of supervisor agent groups
 */
 
public Collection<SupervisorAgentGroupValue> getAgentGroups_rmq(long supervisorId) 
     {
    logger.entry(supervisorId); // enter getAgentGroups(supervisorId)
    Object[] args = new Object[]{
    supervisorId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<SupervisorAgentGroupValue>) invoker.synchronousInvoke(args, "getAgentGroups", routingKey, false)); // exit getAgentGroups with return value
}

/**
 * Sends out an alert email
 * 
 * @param alertId - alert id
 * @param triggeredAlertConditions - triggeredAlertConditions
 */
 
@Override
public void sendAlertEmail(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.sendAlertEmail_rmq(alertId, triggeredAlertConditions);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.sendAlertEmail", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.sendAlertEmail", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.sendAlertEmail_local(alertId, triggeredAlertConditions);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.sendAlertEmail", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.sendAlertEmail", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Sends out an alert email
 * 
 * @param alertId - alert id
 * @param triggeredAlertConditions - triggeredAlertConditions
 */
 
public void sendAlertEmail_rmq(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions) 
    
     {
    logger.entry(alertId, triggeredAlertConditions); // enter sendAlertEmail(alertId, triggeredAlertConditions)
    Object[] args = new Object[]{
    alertId,     triggeredAlertConditions    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "sendAlertEmail", routingKey, false);
    logger.exit(); // exit sendAlertEmail (no return)
}

/**
 * Set agent voicemail state 
 * 
 * @param agentId - agent id 
 * @param vmReady - new agent voicemail state      
 */
 
@Override
public void setAgentVoicemailState(Long agentId, boolean vmReady) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setAgentVoicemailState_rmq(agentId, vmReady);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setAgentVoicemailState", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setAgentVoicemailState", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setAgentVoicemailState_local(agentId, vmReady);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setAgentVoicemailState", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setAgentVoicemailState", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Set agent voicemail state 
 * 
 * @param agentId - agent id 
 * @param vmReady - new agent voicemail state      
 */
 
public void setAgentVoicemailState_rmq(Long agentId, boolean vmReady) 
    
     {
    logger.entry(agentId, vmReady); // enter setAgentVoicemailState(agentId, vmReady)
    Object[] args = new Object[]{
    agentId,     vmReady    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "setAgentVoicemailState", routingKey, false);
    logger.exit(); // exit setAgentVoicemailState (no return)
}

/**
 * Creates alert
 * 
 * @param alertData - alertData
 * 
 * @return created alert
 */
 
@Override
public AlertData createAlert(AlertData alertData) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.createAlert_rmq(alertData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.createAlert", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.createAlert", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.createAlert_local(alertData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.createAlert", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.createAlert", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Creates alert
 * 
 * @param alertData - alertData
 * 
 * @return created alert
 */
 
public AlertData createAlert_rmq(AlertData alertData) 
    
     {
    logger.entry(alertData); // enter createAlert(alertData)
    Object[] args = new Object[]{
    alertData    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((AlertData) invoker.synchronousInvoke(args, "createAlert", routingKey, false)); // exit createAlert with return value
}

/**
 * on user information got updated
 */
 
@Override
public void onUserUpdated() {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onUserUpdated_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onUserUpdated", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onUserUpdated", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onUserUpdated_local();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onUserUpdated", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onUserUpdated", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * on user information got updated
 */
 
public void onUserUpdated_rmq() 
    
     {
    logger.entry(); // enter onUserUpdated()
    // No-argument operations still send an empty args array, not null.
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "onUserUpdated", routingKey, false);
    logger.exit(); // exit onUserUpdated (no return)
}

/**
 * Retrieves all alert notifications of given alert
 * 
 * @param alertId - alert id
 * @return List of alert notifications
 */
 
@Override
public Collection<AlertNotificationData> getAlertNotifications(long alertId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlertNotifications_rmq(alertId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlertNotifications", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlertNotifications", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlertNotifications_local(alertId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlertNotifications", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlertNotifications", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Retrieves all alert notifications of given alert
 * 
 * @param alertId - alert id
 * @return List of alert notifications
 */
 
public Collection<AlertNotificationData> getAlertNotifications_rmq(long alertId) 
     {
    logger.entry(alertId); // enter getAlertNotifications(alertId)
    Object[] args = new Object[]{
    alertId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<AlertNotificationData>) invoker.synchronousInvoke(args, "getAlertNotifications", routingKey, false)); // exit getAlertNotifications with return value
}

/**
 * get softphone registration data
 * 
 * @return softphone registration data
 */
 
@Override
public SoftphoneRegistrationData getSoftphoneRegistrationData() {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getSoftphoneRegistrationData_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getSoftphoneRegistrationData_local();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get softphone registration data
 * 
 * @return softphone registration data
 */
 
public SoftphoneRegistrationData getSoftphoneRegistrationData_rmq() 
     {
    logger.entry(); // enter getSoftphoneRegistrationData()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((SoftphoneRegistrationData) invoker.synchronousInvoke(args, "getSoftphoneRegistrationData", routingKey, false)); // exit getSoftphoneRegistrationData with return value
}

/**
 * on permissions assigned to supervisor user change
 * @param permissionDiff set of changes in user permissions
 */
 
@Override
public void onPermissionsUpdate(Set<PermissionEnum> permissionDiff) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onPermissionsUpdate_rmq(permissionDiff);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onPermissionsUpdate", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onPermissionsUpdate", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onPermissionsUpdate_local(permissionDiff);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onPermissionsUpdate", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onPermissionsUpdate", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * on permissions assigned to supervisor user change
 * @param permissionDiff set of changes in user permissions
 */
 
public void onPermissionsUpdate_rmq(Set<PermissionEnum> permissionDiff) 
    
     {
    logger.entry(permissionDiff); // enter onPermissionsUpdate(permissionDiff)
    Object[] args = new Object[]{
    permissionDiff    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "onPermissionsUpdate", routingKey, false);
    logger.exit(); // exit onPermissionsUpdate (no return)
}

/**
 * monitor agent's connection
 * 
 * @param agentId supervised agent's id
 * @param type monitoring type
 */
 
@Override
public void monitorAgent(Long agentId, MonitorType type) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.monitorAgent_rmq(agentId, type);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.monitorAgent", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.monitorAgent", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.monitorAgent_local(agentId, type);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.monitorAgent", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.monitorAgent", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * monitor agent's connection
 * 
 * @param agentId supervised agent's id
 * @param type monitoring type
 */
 
public void monitorAgent_rmq(Long agentId, MonitorType type) 
    
     {
    logger.entry(agentId, type); // enter monitorAgent(agentId, type)
    Object[] args = new Object[]{
    agentId,     type    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "monitorAgent", routingKey, false);
    logger.exit(); // exit monitorAgent (no return)
}

/**
 * Provides a list of agents this supervisor is authorized to process.
 * @param includes agent data to fill
 * @return collection of supervised agents
 */
 
@Override
public Collection<FdmSupervisorAgentValue> getAgents(Set<AgentIncludeType> includes) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAgents_rmq(includes);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAgents", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAgents", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAgents_local(includes);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAgents", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAgents", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Provides a list of agents this supervisor is authorized to process.
 * @param includes agent data to fill
 * @return collection of supervised agents
 */
 
public Collection<FdmSupervisorAgentValue> getAgents_rmq(Set<AgentIncludeType> includes) 
     {
    logger.entry(includes); // enter getAgents(includes)
    Object[] args = new Object[]{
    includes    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<FdmSupervisorAgentValue>) invoker.synchronousInvoke(args, "getAgents", routingKey, false)); // exit getAgents with return value
}

/**
 * Remove voicemail messages
 * 
 * @param voicemailIds voicemails to remove.
 * @param fromUserId agent id
 */
 
@Override
public void removeAgentVoicemails(Set<Long> voicemailIds, long fromUserId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.removeAgentVoicemails_rmq(voicemailIds, fromUserId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.removeAgentVoicemails", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.removeAgentVoicemails", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.removeAgentVoicemails_local(voicemailIds, fromUserId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.removeAgentVoicemails", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.removeAgentVoicemails", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Remove voicemail messages
 * 
 * @param voicemailIds voicemails to remove.
 * @param fromUserId agent id
 */
 
public void removeAgentVoicemails_rmq(Set<Long> voicemailIds, long fromUserId) 
    
     {
    logger.entry(voicemailIds, fromUserId); // enter removeAgentVoicemails(voicemailIds, fromUserId)
    Object[] args = new Object[]{
    voicemailIds,     fromUserId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "removeAgentVoicemails", routingKey, false);
    logger.exit(); // exit removeAgentVoicemails (no return)
}

/**
 * unpark supervisor session
 * 
 */
 
@Override
public void unparkSession() {
		// This operation has no local branch. It always goes over RabbitMQ and is recorded as
		// "rmq", even when the local bean exists.
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.unparkSession_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.unparkSession", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.unparkSession", "rmq", true, start, System.nanoTime() - start);
		}
	}    
}

/**
 * unpark supervisor session
 * 
 */
 
public void unparkSession_rmq() 
    
     {
    logger.entry(); // enter unparkSession
    Object[] args = new Object[]{
        };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "unparkSession", routingKey, false);
    logger.exit(); // exit unparkSession (no return)
}

/**
 * on station state change
 * 
 * @param newState - new station state
 */
 
@Override
public void onStationStateChange(StationState newState) {
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    // Dispatches to the local bean when present, otherwise to RabbitMQ.
    this.onStationStateChange_rmq(newState);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onStationStateChange", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onStationStateChange", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onStationStateChange_local(newState);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onStationStateChange", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onStationStateChange", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * on station state change
 * 
 * @param newState - new station state
 */
 
public void onStationStateChange_rmq(StationState newState) 
    
     {
    logger.entry(newState); // enter onStationStateChange(newState)
    Object[] args = new Object[]{
    newState    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "onStationStateChange", routingKey, false);
    logger.exit(); // exit onStationStateChange (no return)
}

/**
 * create voice call control station for user
 * 
 * @param station initial station data
 * @param force force session creation
 */
 
@Override
public void createSession(StationData station, boolean force) {
		// This operation always goes over RabbitMQ, whether or not the local bean was found.
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.createSession_rmq(station, force);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.createSession", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.createSession", "rmq", true, start, System.nanoTime() - start);
		}
	}    
}

/**
 * create voice call control station for user
 * 
 * @param station initial station data
 * @param force force session creation
 */
 
public void createSession_rmq(StationData station, boolean force) 
    
     {
    logger.entry(station, force); // enter createSession(station, force)
    Object[] args = new Object[]{
    station,     force,         };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "createSession", routingKey, false);
    logger.exit(); // exit createSession (no return)
}

/**
 * get list of user alerts.
 * @return list of user alerts
 * 
 */
 
@Override
public Collection<AlertData> getAlerts() {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlerts_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlerts", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlerts", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlerts_local();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlerts", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlerts", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get list of user alerts.
 * @return list of user alerts
 * 
 */
 
public Collection<AlertData> getAlerts_rmq() 
     {
    logger.entry(); // enter getAlerts()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<AlertData>) invoker.synchronousInvoke(args, "getAlerts", routingKey, false)); // exit getAlerts with return value
}

/**
 * set client timezone configuration
 *
 * @param zoneId timezone 
 */
 
@Override
public void setClientTimezone(String zoneId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setClientTimezone_rmq(zoneId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setClientTimezone", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setClientTimezone", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setClientTimezone_local(zoneId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setClientTimezone", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setClientTimezone", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * set client timezone configuration
 *
 * @param zoneId timezone 
 */
 
public void setClientTimezone_rmq(String zoneId) 
    
     {
    logger.entry(zoneId); // enter setClientTimezone(zoneId)
    Object[] args = new Object[]{
    zoneId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "setClientTimezone", routingKey, false);
    logger.exit(); // exit setClientTimezone (no return)
}

/**
 * get alert
 * @param alertId alert id
 * @return alert
 * 
 */
 
@Override
public AlertData getAlert(long alertId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlert_rmq(alertId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlert", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlert", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlert_local(alertId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlert", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlert", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get alert
 * @param alertId alert id
 * @return alert
 * 
 */
 
public AlertData getAlert_rmq(long alertId) 
     {
    logger.entry(alertId); // enter getAlert(alertId)
    Object[] args = new Object[]{
    alertId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((AlertData) invoker.synchronousInvoke(args, "getAlert", routingKey, false)); // exit getAlert with return value
}

/**
 * set state of voicemail of skill/campaign's agent queue
 * 
 * @param oldStates table of old states of agent's voicemail available on this agent queue
 * @param skillId skill id of voicemail queue
 * @param newState desired new state of voicemails 
 */
 
@Override
public void setSkillVoicemailsState(Map<Long,VMStatus> oldStates, long skillId, VMStatus newState) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setSkillVoicemailsState_rmq(oldStates, skillId, newState);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setSkillVoicemailsState", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setSkillVoicemailsState", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setSkillVoicemailsState_local(oldStates, skillId, newState);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setSkillVoicemailsState", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setSkillVoicemailsState", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * set state of voicemail of skill/campaign's agent queue
 * 
 * @param oldStates table of old states of agent's voicemail available on this agent queue
 * @param skillId skill id of voicemail queue
 * @param newState desired new state of voicemails 
 */
 
public void setSkillVoicemailsState_rmq(Map<Long,VMStatus> oldStates, long skillId, VMStatus newState) 
    
     {
    logger.entry(oldStates, skillId, newState); // enter setSkillVoicemailsState(oldStates, skillId, newState)
    Object[] args = new Object[]{
    oldStates,     skillId,     newState    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "setSkillVoicemailsState", routingKey, false);
    logger.exit(); // exit setSkillVoicemailsState (no return)
}

/**
 * park current supervisor session
 * 
 * @return true if parked
 * @param reason agent reason
 */
 
@Override
public boolean parkSession(long reason) {
		// This operation always goes over RabbitMQ, whether or not the local bean was found.
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.parkSession_rmq(reason);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.parkSession", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.parkSession", "rmq", true, start, System.nanoTime() - start);
		}
	}    
}

/**
 * park current supervisor session
 * 
 * @return true if parked
 * @param reason agent reason
 */
 
public boolean parkSession_rmq(long reason) 
     {
    logger.entry(reason); // enter parkSession(reason)
    Object[] args = new Object[]{
    reason    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    // The (boolean) cast unboxes the remote result. A null reply throws NullPointerException here,
    // and the caller records it as an error.
    return logger.exit((boolean) invoker.synchronousInvoke(args, "parkSession", routingKey, false)); // exit parkSession with return value
}

/**
 * get current station data
 * 
 * @return station data
 */
 
@Override
public StationData getStation() {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getStation_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getStation", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getStation", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getStation_local();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getStation", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getStation", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get current station data
 * 
 * @return station data
 */
 
public StationData getStation_rmq() 
     {
    logger.entry(); // enter getStation()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((StationData) invoker.synchronousInvoke(args, "getStation", routingKey, false)); // exit getStation with return value
}

/**
 * restart supervisor station
 * 
 */
 
@Override
public void restartStation() {
		// This operation always goes over RabbitMQ, whether or not the local bean was found.
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.restartStation_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.restartStation", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.restartStation", "rmq", true, start, System.nanoTime() - start);
		}
	}    
}

/**
 * restart supervisor station
 * 
 */
 
public void restartStation_rmq() 
     {
    logger.entry(); // enter restartStation()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "restartStation", routingKey, false);
    logger.exit(); // exit restartStation (no return)
}

/**
 * Update alert notification
 * 
 * @param alertId - alert id
 * @param alertNotificationData - alert notification to update
 * 
 * @return updated alert notification
 */
 
@Override
public AlertNotificationData updateAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.updateAlertNotification_rmq(alertId, alertNotificationData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.updateAlertNotification", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.updateAlertNotification", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.updateAlertNotification_local(alertId, alertNotificationData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.updateAlertNotification", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.updateAlertNotification", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Update alert notification
 * 
 * @param alertId - alert id
 * @param alertNotificationData - alert notification to update
 * 
 * @return updated alert notification
 */
 
public AlertNotificationData updateAlertNotification_rmq(long alertId, AlertNotificationData alertNotificationData) 
     {
    logger.entry(alertId, alertNotificationData); // enter updateAlertNotification(alertId, alertNotificationData)
    Object[] args = new Object[]{
    alertId,     alertNotificationData    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((AlertNotificationData) invoker.synchronousInvoke(args, "updateAlertNotification", routingKey, false)); // exit updateAlertNotification with return value
}

/**
 * on agent skills update
 * @param agentId agent id
 * @param skills new skills collection to assign user with
 */
 
@Override
public void updateAgent(long agentId, Set<FdmSupervisorSkillLevelValue> skills) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.updateAgent_rmq(agentId, skills);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.updateAgent", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.updateAgent", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.updateAgent_local(agentId, skills);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.updateAgent", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.updateAgent", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * on agent skills update
 * @param agentId agent id
 * @param skills new skills collection to assign user with
 */
 
public void updateAgent_rmq(long agentId, Set<FdmSupervisorSkillLevelValue> skills) 
    
     {
    logger.entry(agentId, skills); // enter updateAgent(agentId, skills)
    Object[] args = new Object[]{
    agentId,     skills    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "updateAgent", routingKey, false);
    logger.exit(); // exit updateAgent (no return)
}

/**
 * Delete alert
 * 
 * @param alertId - alert id to delete
 */
 
@Override
public void deleteAlert(long alertId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.deleteAlert_rmq(alertId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.deleteAlert", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.deleteAlert", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.deleteAlert_local(alertId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.deleteAlert", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.deleteAlert", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Delete alert
 * 
 * @param alertId - alert id to delete
 */
 
public void deleteAlert_rmq(long alertId) 
    
     {
    logger.entry(alertId); // enter deleteAlert(alertId)
    Object[] args = new Object[]{
    alertId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "deleteAlert", routingKey, false);
    logger.exit(); // exit deleteAlert (no return)
}

/**
 * Transfers voicemails from skill to given recipient.
 *
 * @param voicemailIds voicemails to transfer.
 * @param fromSkillId id of skill the source voicemail belongs to.
 * @param recipient recipient of the voicemails.
 */
 
@Override
public void transferSkillVoicemails(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.transferSkillVoicemails_rmq(voicemailIds, fromSkillId, recipient);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.transferSkillVoicemails_local(voicemailIds, fromSkillId, recipient);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Transfers voicemails from skill to given recipient.
 *
 * @param voicemailIds voicemails to transfer.
 * @param fromSkillId id of skill the source voicemail belongs to.
 * @param recipient recipient of the voicemails.
 */
 
public void transferSkillVoicemails_rmq(Set<Long> voicemailIds, long fromSkillId, Address recipient) 
    
     {
    logger.entry(voicemailIds, fromSkillId, recipient); // enter transferSkillVoicemails(voicemailIds, fromSkillId, recipient)
    Object[] args = new Object[]{
    voicemailIds,     fromSkillId,     recipient    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "transferSkillVoicemails", routingKey, false);
    logger.exit(); // exit transferSkillVoicemails (no return)
}

/**
 * Retrieves alert notification with given id
 * 
 * @param alertId - alert id
 * @param alertNotificationId - alert notification id
 * @return alert notification
 */
 
@Override
public AlertNotificationData getAlertNotification(long alertId, long alertNotificationId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlertNotification_rmq(alertId, alertNotificationId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlertNotification", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlertNotification", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAlertNotification_local(alertId, alertNotificationId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAlertNotification", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAlertNotification", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Retrieves alert notification with given id
 * 
 * @param alertId - alert id
 * @param alertNotificationId - alert notification id
 * @return alert notification
 */
 
public AlertNotificationData getAlertNotification_rmq(long alertId, long alertNotificationId) 
     {
    logger.entry(alertId, alertNotificationId); // enter getAlertNotification(alertId, alertNotificationId)
    Object[] args = new Object[]{
    alertId,     alertNotificationId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((AlertNotificationData) invoker.synchronousInvoke(args, "getAlertNotification", routingKey, false)); // exit getAlertNotification with return value
}

/**
 * set supervisor recording state for specified agent
 * 
 * @param agentId agent id 
 * @param recState recording state of agent
 */
 
@Override
public void setAgentRecordingState(Long agentId, AgentStateValue.RecState recState) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setAgentRecordingState_rmq(agentId, recState);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.setAgentRecordingState_local(agentId, recState);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * set supervisor recording state for specified agent
 * 
 * @param agentId agent id 
 * @param recState recording state of agent
 */
 
public void setAgentRecordingState_rmq(Long agentId, AgentStateValue.RecState recState) 
    
     {
    logger.entry(agentId, recState); // enter setAgentRecordingState(agentId, recState)
    Object[] args = new Object[]{
    agentId,     recState    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "setAgentRecordingState", routingKey, false);
    logger.exit(); // exit setAgentRecordingState (no return)
}

/**
 * destroy voice call control station
 *
 * @param force force station destruction
 */
 
@Override
public void destroySession(boolean force) {
		// This operation always goes over RabbitMQ, whether or not the local bean was found.
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.destroySession_rmq(force);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.destroySession", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.destroySession", "rmq", true, start, System.nanoTime() - start);
		}
	}    
}

/**
 * destroy voice call control station
 *
 * @param force force station destruction
 */
 
public void destroySession_rmq(boolean force) 
    
     {
    logger.entry(force); // enter destroySession(force)
    Object[] args = new Object[]{
    force    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "destroySession", routingKey, false);
    logger.exit(); // exit destroySession (no return)
}

/**
 * force softphone restart
 * 
 * @param delay delay before restart
 */
 
@Override
public void softphoneForceRestart(int delay) {
		// This operation always goes over RabbitMQ, whether or not the local bean was found.
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.softphoneForceRestart_rmq(delay);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);
		}
	}    
}

/**
 * force softphone restart
 * 
 * @param delay delay before restart
 */
 
public void softphoneForceRestart_rmq(int delay) 
    
     {
    logger.entry(delay); // enter softphoneForceRestart(delay)
    Object[] args = new Object[]{
    delay    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "softphoneForceRestart", routingKey, false);
    logger.exit(); // exit softphoneForceRestart (no return)
}

/**
 * move callbacks from agentIdFrom to agentIdTo
 * 
 * @param callbackIds ids of callbacks to move
 * @param agentIdFrom agent id from which callbacks could be moved 
 * @param agentIdTo agent id to whom callbacks could be moved
 * @return collection of callback ids
 */
 
@Override
public Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.moveCallbacks_rmq(callbackIds, agentIdFrom, agentIdTo);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.moveCallbacks", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.moveCallbacks", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.moveCallbacks_local(callbackIds, agentIdFrom, agentIdTo);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.moveCallbacks", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.moveCallbacks", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * move callbacks from agentIdFrom to agentIdTo
 * 
 * @param callbackIds ids of callbacks to move
 * @param agentIdFrom agent id from which callbacks could be moved 
 * @param agentIdTo agent id to whom callbacks could be moved
 * @return collection of callback ids
 */
 
public Collection<Long> moveCallbacks_rmq(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) 
     {
    logger.entry(callbackIds, agentIdFrom, agentIdTo); // enter moveCallbacks(callbackIds, agentIdFrom, agentIdTo)
    Object[] args = new Object[]{
    callbackIds,     agentIdFrom,     agentIdTo    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<Long>) invoker.synchronousInvoke(args, "moveCallbacks", routingKey, false)); // exit moveCallbacks with return value
}

/**
 * make a test call for specific agent
 * 
 * @param agentId agent id 
 * @param number callee's number  
 * @param campaignName name of campaign to work within
 */
 
@Override
public void makeTestCall(Long agentId, String number, String campaignName) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.makeTestCall_rmq(agentId, number, campaignName);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.makeTestCall", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.makeTestCall", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.makeTestCall_local(agentId, number, campaignName);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.makeTestCall", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.makeTestCall", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * make a test call for specific agent
 * 
 * @param agentId agent id 
 * @param number callee's number  
 * @param campaignName name of campaign to work within
 */
 
public void makeTestCall_rmq(Long agentId, String number, String campaignName) 
    
     {
    logger.entry(agentId, number, campaignName); // enter makeTestCall(agentId, number, campaignName)
    Object[] args = new Object[]{
    agentId,     number,     campaignName    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "makeTestCall", routingKey, false);
    logger.exit(); // exit makeTestCall (no return)
}

/**
 * get system maintenance notice
 * 
 * @param noticeId id of required maintenance notice
 * 
 */
 
@Override
public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getMaintenanceNotice_rmq(noticeId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getMaintenanceNotice", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getMaintenanceNotice", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getMaintenanceNotice_local(noticeId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getMaintenanceNotice", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getMaintenanceNotice", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get system maintenance notice
 * 
 * @param noticeId id of required maintenance notice
 * 
 */
 
public MaintenanceNoticeData getMaintenanceNotice_rmq(long noticeId) 
     {
    logger.entry(noticeId); // enter getMaintenanceNotice(noticeId)
    Object[] args = new Object[]{
    noticeId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((MaintenanceNoticeData) invoker.synchronousInvoke(args, "getMaintenanceNotice", routingKey, false)); // exit getMaintenanceNotice with return value
}

/**
 * to get monitored campaigns
 * 
 */
 
@Override
public Set<Long> getMonitoredCampaigns() {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getMonitoredCampaigns_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getMonitoredCampaigns_local();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * to get monitored campaigns
 * 
 */
 
public Set<Long> getMonitoredCampaigns_rmq() 
     {
    logger.entry(); // enter getMonitoredCampaigns()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Set<Long>) invoker.synchronousInvoke(args, "getMonitoredCampaigns", routingKey, false)); // exit getMonitoredCampaigns with return value
}

/**
 * Update alert
 * 
 * @param alertData - new alert
 * 
 * @return updated alert
 */
 
@Override
public AlertData updateAlert(AlertData alertData) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.updateAlert_rmq(alertData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.updateAlert", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.updateAlert", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.updateAlert_local(alertData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.updateAlert", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.updateAlert", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Update alert
 * 
 * @param alertData - new alert
 * 
 * @return updated alert
 */
 
public AlertData updateAlert_rmq(AlertData alertData) 
     {
    logger.entry(alertData); // enter updateAlert(alertData)
    Object[] args = new Object[]{
    alertData    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((AlertData) invoker.synchronousInvoke(args, "updateAlert", routingKey, false)); // exit updateAlert with return value
}

/**
 * accept maintenance notice
 * 
 * @param noticeId id of accepted maintenance notice
 * @return maintenance notice data
 */
 
@Override
public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.acceptMaintenanceNotice_rmq(noticeId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.acceptMaintenanceNotice_local(noticeId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * accept maintenance notice
 * 
 * @param noticeId id of accepted maintenance notice
 * @return maintenance notice data
 */
 
public MaintenanceNoticeData acceptMaintenanceNotice_rmq(long noticeId) 
     {
    logger.entry(noticeId); // enter acceptMaintenanceNotice(noticeId)
    Object[] args = new Object[]{
    noticeId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((MaintenanceNoticeData) invoker.synchronousInvoke(args, "acceptMaintenanceNotice", routingKey, false)); // exit acceptMaintenanceNotice with return value
}

/**
 * Place test calls to a collection of skills/campaigns with a given timeout
 * @param skills Collection of skills ids or campaigns ids to be used for test call.
 * @param campaignId campaign id to be used for test calls.
 * @param howMany how many test calls to be placed
 * @param priority test call priority.
 * @param timeout test call timeout.
 */
 
@Override
public void makeTestCallsToSkills(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.makeTestCallsToSkills_rmq(skills, campaignId, howMany, priority, timeout);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.makeTestCallsToSkills_local(skills, campaignId, howMany, priority, timeout);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Place test calls to a collection of skills/campaigns with a given timeout
 * @param skills Collection of skills ids or campaigns ids to be used for test call.
 * @param campaignId campaign id to be used for test calls.
 * @param howMany how many test calls to be placed
 * @param priority test call priority.
 * @param timeout test call timeout.
 */
 
public void makeTestCallsToSkills_rmq(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) 
    
     {
    logger.entry(skills, campaignId, howMany, priority, timeout); // enter makeTestCallsToSkills(skills, campaignId, howMany, priority, timeout)
    Object[] args = new Object[]{
    skills,     campaignId,     howMany,     priority,     timeout    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "makeTestCallsToSkills", routingKey, false);
    logger.exit(); // exit makeTestCallsToSkills (no return)
}

/**
 * Creates alert notification
 * 
 * @param alertId - Alert Id 
 * @param alertNotificationData - alert notification data
 * @return alert notification
 */
 
@Override
public AlertNotificationData createAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.createAlertNotification_rmq(alertId, alertNotificationData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.createAlertNotification", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.createAlertNotification", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.createAlertNotification_local(alertId, alertNotificationData);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.createAlertNotification", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.createAlertNotification", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Creates alert notification
 * 
 * @param alertId - Alert Id 
 * @param alertNotificationData - alert notification data
 * @return alert notification
 */
 
public AlertNotificationData createAlertNotification_rmq(long alertId, AlertNotificationData alertNotificationData) 
     {
    logger.entry(alertId, alertNotificationData); // enter createAlertNotification(alertId, alertNotificationData)
    Object[] args = new Object[]{
    alertId,     alertNotificationData    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((AlertNotificationData) invoker.synchronousInvoke(args, "createAlertNotification", routingKey, false)); // exit createAlertNotification with return value
}

/**
 * Set supervisor statistic filter settings.
 * 
 * @param filterSettings supervisor statistic filter settings
 * @return supervisor statistic filter settings 
 */
 
@Override
public StatsFilterSettingsData setFilterSettings(StatsFilterSettingsData filterSettings) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.setFilterSettings_rmq(filterSettings);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setFilterSettings", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setFilterSettings", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.setFilterSettings_local(filterSettings);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.setFilterSettings", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.setFilterSettings", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Set supervisor statistic filter settings.
 * 
 * @param filterSettings supervisor statistic filter settings
 * @return supervisor statistic filter settings 
 */
 
public StatsFilterSettingsData setFilterSettings_rmq(StatsFilterSettingsData filterSettings) 
     {
    logger.entry(filterSettings); // enter setFilterSettings(filterSettings)
    Object[] args = new Object[]{
    filterSettings    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((StatsFilterSettingsData) invoker.synchronousInvoke(args, "setFilterSettings", routingKey, false)); // exit setFilterSettings with return value
}

/**
 * Removes alert notification
 * 
 * @param alertId - Alert Id
 * @param alertNotificationId - Alert Notification Id
 */
 
@Override
public void deleteAlertNotification(long alertId, long alertNotificationId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.deleteAlertNotification_rmq(alertId, alertNotificationId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.deleteAlertNotification", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.deleteAlertNotification", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.deleteAlertNotification_local(alertId, alertNotificationId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.deleteAlertNotification", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.deleteAlertNotification", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Removes alert notification
 * 
 * @param alertId - Alert Id
 * @param alertNotificationId - Alert Notification Id
 */
 
public void deleteAlertNotification_rmq(long alertId, long alertNotificationId) 
    
     {
    logger.entry(alertId, alertNotificationId); // enter deleteAlertNotification(alertId, alertNotificationId)
    Object[] args = new Object[]{
    alertId,     alertNotificationId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "deleteAlertNotification", routingKey, false);
    logger.exit(); // exit deleteAlertNotification (no return)
}

/**
 * Get supervisor statistic filter settings.
 * 
 * @return supervisor statistic filter
 */
 
@Override
public StatsFilterSettingsData getFilterSettings() {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getFilterSettings_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getFilterSettings", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getFilterSettings", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getFilterSettings_local();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getFilterSettings", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getFilterSettings", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Get supervisor statistic filter settings.
 * 
 * @return supervisor statistic filter
 */
 
public StatsFilterSettingsData getFilterSettings_rmq() 
     {
    logger.entry(); // enter getFilterSettings()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((StatsFilterSettingsData) invoker.synchronousInvoke(args, "getFilterSettings", routingKey, false)); // exit getFilterSettings with return value
}

/**
 * Get parked calls of specific agent
 * 
 * @param agentId agent id 
 * @return parked calls collection
 */
 
@Override
public Collection<ParkedCall> getParkedCalls(Long agentId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getParkedCalls_rmq(agentId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getParkedCalls", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getParkedCalls", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getParkedCalls_local(agentId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getParkedCalls", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getParkedCalls", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Get parked calls of specific agent
 * 
 * @param agentId agent id 
 * @return parked calls collection
 */
 
public Collection<ParkedCall> getParkedCalls_rmq(Long agentId) 
     {
    logger.entry(agentId); // enter getParkedCalls(agentId)
    Object[] args = new Object[]{
    agentId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<ParkedCall>) invoker.synchronousInvoke(args, "getParkedCalls", routingKey, false)); // exit getParkedCalls with return value
}

/**
 * on agent groups assigned to supervisor user change
 * @param addedGroups ids of added groups
 * @param removedGroups ids of removed groups
 */
 
@Override
public void onAgentGroupsUpdated(Collection<Long> addedGroups, Collection<Long> removedGroups) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onAgentGroupsUpdated_rmq(addedGroups, removedGroups);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onAgentGroupsUpdated_local(addedGroups, removedGroups);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * on agent groups assigned to supervisor user change
 * @param addedGroups ids of added groups
 * @param removedGroups ids of removed groups
 */
 
public void onAgentGroupsUpdated_rmq(Collection<Long> addedGroups, Collection<Long> removedGroups) 
    
     {
    logger.entry(addedGroups, removedGroups); // enter onAgentGroupsUpdated(addedGroups, removedGroups)
    Object[] args = new Object[]{
    addedGroups,     removedGroups    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "onAgentGroupsUpdated", routingKey, false);
    logger.exit(); // exit onAgentGroupsUpdated (no return)
}

/**
 * Get callback of specific agent
 * 
 * @param agentId agent id 
 * @return callbacks collection
 */
 
@Override
public Collection<CallbackValue> getCallbacks(Long agentId) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getCallbacks_rmq(agentId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getCallbacks", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getCallbacks", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getCallbacks_local(agentId);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getCallbacks", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getCallbacks", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Get callback of specific agent
 * 
 * @param agentId agent id 
 * @return callbacks collection
 */
 
public Collection<CallbackValue> getCallbacks_rmq(Long agentId) 
     {
    logger.entry(agentId); // enter getCallbacks(agentId)
    Object[] args = new Object[]{
    agentId    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<CallbackValue>) invoker.synchronousInvoke(args, "getCallbacks", routingKey, false)); // exit getCallbacks with return value
}

/**
 * on forced logout initiated  
 */
 
@Override
public void onForcedLogout() {
		// This operation always goes over RabbitMQ, whether or not the local bean was found.
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    this.onForcedLogout_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.onForcedLogout", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.onForcedLogout", "rmq", true, start, System.nanoTime() - start);
		}
	}    
}

/**
 * on forced logout initiated  
 */
 
public void onForcedLogout_rmq() 
    
     {
    logger.entry(); // enter onForcedLogout()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    invoker.synchronousInvoke(args, "onForcedLogout", routingKey, false);
    logger.exit(); // exit onForcedLogout (no return)
}

/**
 * get system maintenance notices
 * 
 * @return collection of system maintenance notices  
 */
 
@Override
public Collection<MaintenanceNoticeData> getMaintenanceNotices() {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getMaintenanceNotices_rmq();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getMaintenanceNotices_local();
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * get system maintenance notices
 * 
 * @return collection of system maintenance notices  
 */
 
public Collection<MaintenanceNoticeData> getMaintenanceNotices_rmq() 
     {
    logger.entry(); // enter getMaintenanceNotices()
    Object[] args = new Object[]{
    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((Collection<MaintenanceNoticeData>) invoker.synchronousInvoke(args, "getMaintenanceNotices", routingKey, false)); // exit getMaintenanceNotices with return value
}

/**
 * Provides a supervised agent requested by agentId
 * 
 * @param agentId - supervised agent's id.
 * @param includes agent data to fill
 * @return supervised agent
 */
 
@Override
public FdmSupervisorAgentValue getAgent(Long agentId, Set<AgentIncludeType> includes) {
// Dispatches to the local bean when present, otherwise to RabbitMQ.
if ( supervisorVCCService == null){
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAgent_rmq(agentId, includes);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAgent", "rmq", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAgent", "rmq", true, start, System.nanoTime() - start);
		}
	}
	}else {
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
    return this.getAgent_local(agentId, includes);
} catch ( Throwable ex) {
		ie_error = true;
		throw ex;
	} finally {
		if ( this.statsService != null ) {
			if ( !ie_error ) this.statsService.addStat("supervisorVCCService.getAgent", "local", false, start, System.nanoTime() - start);
			else this.statsService.addStat("supervisorVCCService.getAgent", "local", true, start, System.nanoTime() - start);
		}
	}
	}    
}

/**
 * Provides a supervised agent requested by agentId
 * 
 * @param agentId - supervised agent's id.
 * @param includes agent data to fill
 * @return supervised agent
 */
 
public FdmSupervisorAgentValue getAgent_rmq(Long agentId, Set<AgentIncludeType> includes) 
     {
    logger.entry(agentId, includes); // enter getAgent(agentId, includes)
    Object[] args = new Object[]{
    agentId,     includes    };
    String routingKey = RoutingKey.buildRouitingKey(null);

    return logger.exit((FdmSupervisorAgentValue) invoker.synchronousInvoke(args, "getAgent", routingKey, false)); // exit getAgent with return value
}

	  /**
	   * Builds a context marked with the LOCAL protocol, naming this interface and the given
	   * operation.
	   */
	  private ServiceContext createSyncInvokeContext( String operationName ) {
	     ServiceContext context = new ServiceContext();
	     context.setServiceInterfaceName(serviceName);
		 context.setOperationName(operationName);
		 context.setProtocolEnum(ProtocolEnum.LOCAL);
		 return context;
	  }

/**
 * Calls the in-process bean directly. A missing bean, or any failure, surfaces as
 * F9RuntimeException, so callers see a single exception type.
 */
public Set<Long> setMonitoredCampaigns_local(Set<Long> campaigns)  
    {
    logger.entry(campaigns); // enter setMonitoredCampaigns(campaigns)

	ServiceContext ctx = createSyncInvokeContext("setMonitoredCampaigns");
    Object returnObject = null;
    try  {
        
        // Checked again because this method is public and can be called without the dispatcher's
        // null test. When it fires, callers are told to retry.
        if (supervisorVCCService == null) {
            // Logs the exit before throwing, so trace logs pair it with the entry.
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.setMonitoredCampaigns(campaigns)); // exit setMonitoredCampaigns with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit setMonitoredCampaigns with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit setMonitoredCampaigns with runtime exception
        
		   throw new F9RuntimeException(t); // exit setMonitoredCampaigns with runtime exception for throwable
       }
   }

/**
 * Same contract as every *_local method: direct call to the bean, null check, and failures
 * converted to F9RuntimeException.
 */
public void removeCallRecordings_local(Set<Long> recordingIds, long fromUserId)  
    {
    logger.entry(recordingIds, fromUserId); // enter removeCallRecordings(recordingIds, fromUserId)

	ServiceContext ctx = createSyncInvokeContext("removeCallRecordings");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.removeCallRecordings(recordingIds, fromUserId);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit removeCallRecordings with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit removeCallRecordings with runtime exception
        
		   throw new F9RuntimeException(t); // exit removeCallRecordings with runtime exception for throwable
       }
   }

/**
 * Same local-call contract. The result is returned as given by the bean.
 */
public Collection<SupervisorUserGroupValue> getSkills_local(long supervisorId)  
    {
    logger.entry(supervisorId); // enter getSkills(supervisorId)

	ServiceContext ctx = createSyncInvokeContext("getSkills");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getSkills(supervisorId)); // exit getSkills with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getSkills with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getSkills with runtime exception
        
		   throw new F9RuntimeException(t); // exit getSkills with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void moveCallback_local(Long callbackId, Long agentIdFrom, Long agentIdTo)  
    {
    logger.entry(callbackId, agentIdFrom, agentIdTo); // enter moveCallback(callbackId, agentIdFrom, agentIdTo)

	ServiceContext ctx = createSyncInvokeContext("moveCallback");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.moveCallback(callbackId, agentIdFrom, agentIdTo);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit moveCallback with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit moveCallback with runtime exception
        
		   throw new F9RuntimeException(t); // exit moveCallback with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void onSkillsUpdated_local(Collection<Long> addedSkills, Collection<Long> removedSkills)  
    {
    logger.entry(addedSkills, removedSkills); // enter onSkillsUpdated(addedSkills, removedSkills)

	ServiceContext ctx = createSyncInvokeContext("onSkillsUpdated");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.onSkillsUpdated(addedSkills, removedSkills);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit onSkillsUpdated with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit onSkillsUpdated with runtime exception
        
		   throw new F9RuntimeException(t); // exit onSkillsUpdated with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public String computeSipDigest_local(String seed)  
    {
    logger.entry(seed); // enter computeSipDigest(seed)

	ServiceContext ctx = createSyncInvokeContext("computeSipDigest");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.computeSipDigest(seed)); // exit computeSipDigest with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit computeSipDigest with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit computeSipDigest with runtime exception
        
		   throw new F9RuntimeException(t); // exit computeSipDigest with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public FdmSkillGroupSnapshotValue getDetailedACDSnapshot_local(long skillId)  
    {
    logger.entry(skillId); // enter getDetailedACDSnapshot(skillId)

	ServiceContext ctx = createSyncInvokeContext("getDetailedACDSnapshot");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getDetailedACDSnapshot(skillId)); // exit getDetailedACDSnapshot with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getDetailedACDSnapshot with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getDetailedACDSnapshot with runtime exception
        
		   throw new F9RuntimeException(t); // exit getDetailedACDSnapshot with runtime exception for throwable
       }
   }

/**
 * Same local-call contract. The array is handed to the bean as it is.
 */
public CRMRecordValue[] getContacts_local(long[] ids)  
    {
    logger.entry(ids); // enter getContacts(ids)

	ServiceContext ctx = createSyncInvokeContext("getContacts");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getContacts(ids)); // exit getContacts with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getContacts with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getContacts with runtime exception
        
		   throw new F9RuntimeException(t); // exit getContacts with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void transferAgentVoicemails_local(Set<Long> voicemailIds, long fromUserId, Address recipient)  
    {
    logger.entry(voicemailIds, fromUserId, recipient); // enter transferAgentVoicemails(voicemailIds, fromUserId, recipient)

	ServiceContext ctx = createSyncInvokeContext("transferAgentVoicemails");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.transferAgentVoicemails(voicemailIds, fromUserId, recipient);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit transferAgentVoicemails with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit transferAgentVoicemails with runtime exception
        
		   throw new F9RuntimeException(t); // exit transferAgentVoicemails with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<SupervisorAgentGroupValue> getAgentGroups_local(long supervisorId)  
    {
    logger.entry(supervisorId); // enter getAgentGroups(supervisorId)

	ServiceContext ctx = createSyncInvokeContext("getAgentGroups");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getAgentGroups(supervisorId)); // exit getAgentGroups with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getAgentGroups with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getAgentGroups with runtime exception
        
		   throw new F9RuntimeException(t); // exit getAgentGroups with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void sendAlertEmail_local(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions)  
    {
    logger.entry(alertId, triggeredAlertConditions); // enter sendAlertEmail(alertId, triggeredAlertConditions)

	ServiceContext ctx = createSyncInvokeContext("sendAlertEmail");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.sendAlertEmail(alertId, triggeredAlertConditions);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit sendAlertEmail with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit sendAlertEmail with runtime exception
        
		   throw new F9RuntimeException(t); // exit sendAlertEmail with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void setAgentVoicemailState_local(Long agentId, boolean vmReady)  
    {
    logger.entry(agentId, vmReady); // enter setAgentVoicemailState(agentId, vmReady)

	ServiceContext ctx = createSyncInvokeContext("setAgentVoicemailState");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.setAgentVoicemailState(agentId, vmReady);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit setAgentVoicemailState with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit setAgentVoicemailState with runtime exception
        
		   throw new F9RuntimeException(t); // exit setAgentVoicemailState with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public AlertData createAlert_local(AlertData alertData)  
    {
    logger.entry(alertData); // enter createAlert(alertData)

	ServiceContext ctx = createSyncInvokeContext("createAlert");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.createAlert(alertData)); // exit createAlert with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit createAlert with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit createAlert with runtime exception
        
		   throw new F9RuntimeException(t); // exit createAlert with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void onUserUpdated_local()  
    {
    logger.entry(); // enter onUserUpdated()

	ServiceContext ctx = createSyncInvokeContext("onUserUpdated");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.onUserUpdated();
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit onUserUpdated with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit onUserUpdated with runtime exception
        
		   throw new F9RuntimeException(t); // exit onUserUpdated with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<AlertNotificationData> getAlertNotifications_local(long alertId)  
    {
    logger.entry(alertId); // enter getAlertNotifications(alertId)

	ServiceContext ctx = createSyncInvokeContext("getAlertNotifications");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getAlertNotifications(alertId)); // exit getAlertNotifications with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getAlertNotifications with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getAlertNotifications with runtime exception
        
		   throw new F9RuntimeException(t); // exit getAlertNotifications with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public SoftphoneRegistrationData getSoftphoneRegistrationData_local()  
    {
    logger.entry(); // enter getSoftphoneRegistrationData()

	ServiceContext ctx = createSyncInvokeContext("getSoftphoneRegistrationData");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getSoftphoneRegistrationData()); // exit getSoftphoneRegistrationData with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getSoftphoneRegistrationData with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getSoftphoneRegistrationData with runtime exception
        
		   throw new F9RuntimeException(t); // exit getSoftphoneRegistrationData with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void onPermissionsUpdate_local(Set<PermissionEnum> permissionDiff)  
    {
    logger.entry(permissionDiff); // enter onPermissionsUpdate(permissionDiff)

	ServiceContext ctx = createSyncInvokeContext("onPermissionsUpdate");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.onPermissionsUpdate(permissionDiff);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit onPermissionsUpdate with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit onPermissionsUpdate with runtime exception
        
		   throw new F9RuntimeException(t); // exit onPermissionsUpdate with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void monitorAgent_local(Long agentId, MonitorType type)  
    {
    logger.entry(agentId, type); // enter monitorAgent(agentId, type)

	ServiceContext ctx = createSyncInvokeContext("monitorAgent");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.monitorAgent(agentId, type);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit monitorAgent with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit monitorAgent with runtime exception
        
		   throw new F9RuntimeException(t); // exit monitorAgent with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<FdmSupervisorAgentValue> getAgents_local(Set<AgentIncludeType> includes)  
    {
    logger.entry(includes); // enter getAgents(includes)

	ServiceContext ctx = createSyncInvokeContext("getAgents");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getAgents(includes)); // exit getAgents with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getAgents with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getAgents with runtime exception
        
		   throw new F9RuntimeException(t); // exit getAgents with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void removeAgentVoicemails_local(Set<Long> voicemailIds, long fromUserId)  
    {
    logger.entry(voicemailIds, fromUserId); // enter removeAgentVoicemails(voicemailIds, fromUserId)

	ServiceContext ctx = createSyncInvokeContext("removeAgentVoicemails");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.removeAgentVoicemails(voicemailIds, fromUserId);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit removeAgentVoicemails with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit removeAgentVoicemails with runtime exception
        
		   throw new F9RuntimeException(t); // exit removeAgentVoicemails with runtime exception for throwable
       }
   }

/**
 * Local variant of unparkSession. The unparkSession dispatcher in this class never calls it.
 */
public void unparkSession_local()  
    {
    logger.entry(); // enter unparkSession

	ServiceContext ctx = createSyncInvokeContext("unparkSession");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.unparkSession();
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit unparkSession with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit unparkSession with runtime exception
        
		   throw new F9RuntimeException(t); // exit unparkSession with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void onStationStateChange_local(StationState newState)  
    {
    logger.entry(newState); // enter onStationStateChange(newState)

	ServiceContext ctx = createSyncInvokeContext("onStationStateChange");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.onStationStateChange(newState);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit onStationStateChange with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit onStationStateChange with runtime exception
        
		   throw new F9RuntimeException(t); // exit onStationStateChange with runtime exception for throwable
       }
   }

/**
 * Local variant of createSession. The createSession dispatcher in this class never calls it.
 */
public void createSession_local(StationData station, boolean force)  
    {
    logger.entry(station, force); // enter createSession(station, force)

	ServiceContext ctx = createSyncInvokeContext("createSession");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.createSession(station, force);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit createSession with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit createSession with runtime exception
        
		   throw new F9RuntimeException(t); // exit createSession with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<AlertData> getAlerts_local()  
    {
    logger.entry(); // enter getAlerts()

	ServiceContext ctx = createSyncInvokeContext("getAlerts");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getAlerts()); // exit getAlerts with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getAlerts with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getAlerts with runtime exception
        
		   throw new F9RuntimeException(t); // exit getAlerts with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void setClientTimezone_local(String zoneId)  
    {
    logger.entry(zoneId); // enter setClientTimezone(zoneId)

	ServiceContext ctx = createSyncInvokeContext("setClientTimezone");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.setClientTimezone(zoneId);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit setClientTimezone with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit setClientTimezone with runtime exception
        
		   throw new F9RuntimeException(t); // exit setClientTimezone with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public AlertData getAlert_local(long alertId)  
    {
    logger.entry(alertId); // enter getAlert(alertId)

	ServiceContext ctx = createSyncInvokeContext("getAlert");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getAlert(alertId)); // exit getAlert with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getAlert with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getAlert with runtime exception
        
		   throw new F9RuntimeException(t); // exit getAlert with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void setSkillVoicemailsState_local(Map<Long,VMStatus> oldStates, long skillId, VMStatus newState)  
    {
    logger.entry(oldStates, skillId, newState); // enter setSkillVoicemailsState(oldStates, skillId, newState)

	ServiceContext ctx = createSyncInvokeContext("setSkillVoicemailsState");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.setSkillVoicemailsState(oldStates, skillId, newState);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit setSkillVoicemailsState with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit setSkillVoicemailsState with runtime exception
        
		   throw new F9RuntimeException(t); // exit setSkillVoicemailsState with runtime exception for throwable
       }
   }

/**
 * Local variant of parkSession. The parkSession dispatcher in this class never calls it.
 */
public boolean parkSession_local(long reason)  
    {
    logger.entry(reason); // enter parkSession(reason)

	ServiceContext ctx = createSyncInvokeContext("parkSession");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.parkSession(reason)); // exit parkSession with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit parkSession with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit parkSession with runtime exception
        
		   throw new F9RuntimeException(t); // exit parkSession with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public StationData getStation_local()  
    {
    logger.entry(); // enter getStation()

	ServiceContext ctx = createSyncInvokeContext("getStation");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getStation()); // exit getStation with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getStation with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getStation with runtime exception
        
		   throw new F9RuntimeException(t); // exit getStation with runtime exception for throwable
       }
   }

/**
 * Local variant of restartStation. The restartStation dispatcher in this class never calls it.
 */
public void restartStation_local()  
    {
    logger.entry(); // enter restartStation()

	ServiceContext ctx = createSyncInvokeContext("restartStation");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.restartStation();
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit restartStation with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit restartStation with runtime exception
        
		   throw new F9RuntimeException(t); // exit restartStation with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public AlertNotificationData updateAlertNotification_local(long alertId, AlertNotificationData alertNotificationData)  
    {
    logger.entry(alertId, alertNotificationData); // enter updateAlertNotification(alertId, alertNotificationData)

	ServiceContext ctx = createSyncInvokeContext("updateAlertNotification");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.updateAlertNotification(alertId, alertNotificationData)); // exit updateAlertNotification with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit updateAlertNotification with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit updateAlertNotification with runtime exception
        
		   throw new F9RuntimeException(t); // exit updateAlertNotification with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void updateAgent_local(long agentId, Set<FdmSupervisorSkillLevelValue> skills)  
    {
    logger.entry(agentId, skills); // enter updateAgent(agentId, skills)

	ServiceContext ctx = createSyncInvokeContext("updateAgent");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.updateAgent(agentId, skills);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit updateAgent with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit updateAgent with runtime exception
        
		   throw new F9RuntimeException(t); // exit updateAgent with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void deleteAlert_local(long alertId)  
    {
    logger.entry(alertId); // enter deleteAlert(alertId)

	ServiceContext ctx = createSyncInvokeContext("deleteAlert");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.deleteAlert(alertId);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit deleteAlert with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit deleteAlert with runtime exception
        
		   throw new F9RuntimeException(t); // exit deleteAlert with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void transferSkillVoicemails_local(Set<Long> voicemailIds, long fromSkillId, Address recipient)  
    {
    logger.entry(voicemailIds, fromSkillId, recipient); // enter transferSkillVoicemails(voicemailIds, fromSkillId, recipient)

	ServiceContext ctx = createSyncInvokeContext("transferSkillVoicemails");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.transferSkillVoicemails(voicemailIds, fromSkillId, recipient);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit transferSkillVoicemails with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit transferSkillVoicemails with runtime exception
        
		   throw new F9RuntimeException(t); // exit transferSkillVoicemails with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public AlertNotificationData getAlertNotification_local(long alertId, long alertNotificationId)  
    {
    logger.entry(alertId, alertNotificationId); // enter getAlertNotification(alertId, alertNotificationId)

	ServiceContext ctx = createSyncInvokeContext("getAlertNotification");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getAlertNotification(alertId, alertNotificationId)); // exit getAlertNotification with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getAlertNotification with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getAlertNotification with runtime exception
        
		   throw new F9RuntimeException(t); // exit getAlertNotification with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void setAgentRecordingState_local(Long agentId, AgentStateValue.RecState recState)  
    {
    logger.entry(agentId, recState); // enter setAgentRecordingState(agentId, recState)

	ServiceContext ctx = createSyncInvokeContext("setAgentRecordingState");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.setAgentRecordingState(agentId, recState);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit setAgentRecordingState with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit setAgentRecordingState with runtime exception
        
		   throw new F9RuntimeException(t); // exit setAgentRecordingState with runtime exception for throwable
       }
   }

/**
 * Local variant of destroySession. The destroySession dispatcher in this class never calls it.
 */
public void destroySession_local(boolean force)  
    {
    logger.entry(force); // enter destroySession(force)

	ServiceContext ctx = createSyncInvokeContext("destroySession");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.destroySession(force);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit destroySession with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit destroySession with runtime exception
        
		   throw new F9RuntimeException(t); // exit destroySession with runtime exception for throwable
       }
   }

/**
 * Local variant of softphoneForceRestart. The softphoneForceRestart dispatcher in this class never
 * calls it.
 */
public void softphoneForceRestart_local(int delay)  
    {
    logger.entry(delay); // enter softphoneForceRestart(delay)

	ServiceContext ctx = createSyncInvokeContext("softphoneForceRestart");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.softphoneForceRestart(delay);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit softphoneForceRestart with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit softphoneForceRestart with runtime exception
        
		   throw new F9RuntimeException(t); // exit softphoneForceRestart with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<Long> moveCallbacks_local(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo)  
    {
    logger.entry(callbackIds, agentIdFrom, agentIdTo); // enter moveCallbacks(callbackIds, agentIdFrom, agentIdTo)

	ServiceContext ctx = createSyncInvokeContext("moveCallbacks");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.moveCallbacks(callbackIds, agentIdFrom, agentIdTo)); // exit moveCallbacks with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit moveCallbacks with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit moveCallbacks with runtime exception
        
		   throw new F9RuntimeException(t); // exit moveCallbacks with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void makeTestCall_local(Long agentId, String number, String campaignName)  
    {
    logger.entry(agentId, number, campaignName); // enter makeTestCall(agentId, number, campaignName)

	ServiceContext ctx = createSyncInvokeContext("makeTestCall");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.makeTestCall(agentId, number, campaignName);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit makeTestCall with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit makeTestCall with runtime exception
        
		   throw new F9RuntimeException(t); // exit makeTestCall with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public MaintenanceNoticeData getMaintenanceNotice_local(long noticeId)  
    {
    logger.entry(noticeId); // enter getMaintenanceNotice(noticeId)

	ServiceContext ctx = createSyncInvokeContext("getMaintenanceNotice");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getMaintenanceNotice(noticeId)); // exit getMaintenanceNotice with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getMaintenanceNotice with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getMaintenanceNotice with runtime exception
        
		   throw new F9RuntimeException(t); // exit getMaintenanceNotice with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Set<Long> getMonitoredCampaigns_local()  
    {
    logger.entry(); // enter getMonitoredCampaigns()

	ServiceContext ctx = createSyncInvokeContext("getMonitoredCampaigns");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getMonitoredCampaigns()); // exit getMonitoredCampaigns with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getMonitoredCampaigns with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getMonitoredCampaigns with runtime exception
        
		   throw new F9RuntimeException(t); // exit getMonitoredCampaigns with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public AlertData updateAlert_local(AlertData alertData)  
    {
    logger.entry(alertData); // enter updateAlert(alertData)

	ServiceContext ctx = createSyncInvokeContext("updateAlert");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.updateAlert(alertData)); // exit updateAlert with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit updateAlert with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit updateAlert with runtime exception
        
		   throw new F9RuntimeException(t); // exit updateAlert with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public MaintenanceNoticeData acceptMaintenanceNotice_local(long noticeId)  
    {
    logger.entry(noticeId); // enter acceptMaintenanceNotice(noticeId)

	ServiceContext ctx = createSyncInvokeContext("acceptMaintenanceNotice");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.acceptMaintenanceNotice(noticeId)); // exit acceptMaintenanceNotice with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit acceptMaintenanceNotice with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit acceptMaintenanceNotice with runtime exception
        
		   throw new F9RuntimeException(t); // exit acceptMaintenanceNotice with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void makeTestCallsToSkills_local(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout)  
    {
    logger.entry(skills, campaignId, howMany, priority, timeout); // enter makeTestCallsToSkills(skills, campaignId, howMany, priority, timeout)

	ServiceContext ctx = createSyncInvokeContext("makeTestCallsToSkills");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.makeTestCallsToSkills(skills, campaignId, howMany, priority, timeout);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit makeTestCallsToSkills with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit makeTestCallsToSkills with runtime exception
        
		   throw new F9RuntimeException(t); // exit makeTestCallsToSkills with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public AlertNotificationData createAlertNotification_local(long alertId, AlertNotificationData alertNotificationData)  
    {
    logger.entry(alertId, alertNotificationData); // enter createAlertNotification(alertId, alertNotificationData)

	ServiceContext ctx = createSyncInvokeContext("createAlertNotification");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.createAlertNotification(alertId, alertNotificationData)); // exit createAlertNotification with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit createAlertNotification with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit createAlertNotification with runtime exception
        
		   throw new F9RuntimeException(t); // exit createAlertNotification with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public StatsFilterSettingsData setFilterSettings_local(StatsFilterSettingsData filterSettings)  
    {
    logger.entry(filterSettings); // enter setFilterSettings(filterSettings)

	ServiceContext ctx = createSyncInvokeContext("setFilterSettings");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.setFilterSettings(filterSettings)); // exit setFilterSettings with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit setFilterSettings with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit setFilterSettings with runtime exception
        
		   throw new F9RuntimeException(t); // exit setFilterSettings with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void deleteAlertNotification_local(long alertId, long alertNotificationId)  
    {
    logger.entry(alertId, alertNotificationId); // enter deleteAlertNotification(alertId, alertNotificationId)

	ServiceContext ctx = createSyncInvokeContext("deleteAlertNotification");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.deleteAlertNotification(alertId, alertNotificationId);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit deleteAlertNotification with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit deleteAlertNotification with runtime exception
        
		   throw new F9RuntimeException(t); // exit deleteAlertNotification with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public StatsFilterSettingsData getFilterSettings_local()  
    {
    logger.entry(); // enter getFilterSettings()

	ServiceContext ctx = createSyncInvokeContext("getFilterSettings");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getFilterSettings()); // exit getFilterSettings with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getFilterSettings with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getFilterSettings with runtime exception
        
		   throw new F9RuntimeException(t); // exit getFilterSettings with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<ParkedCall> getParkedCalls_local(Long agentId)  
    {
    logger.entry(agentId); // enter getParkedCalls(agentId)

	ServiceContext ctx = createSyncInvokeContext("getParkedCalls");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getParkedCalls(agentId)); // exit getParkedCalls with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getParkedCalls with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getParkedCalls with runtime exception
        
		   throw new F9RuntimeException(t); // exit getParkedCalls with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public void onAgentGroupsUpdated_local(Collection<Long> addedGroups, Collection<Long> removedGroups)  
    {
    logger.entry(addedGroups, removedGroups); // enter onAgentGroupsUpdated(addedGroups, removedGroups)

	ServiceContext ctx = createSyncInvokeContext("onAgentGroupsUpdated");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.onAgentGroupsUpdated(addedGroups, removedGroups);
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit onAgentGroupsUpdated with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit onAgentGroupsUpdated with runtime exception
        
		   throw new F9RuntimeException(t); // exit onAgentGroupsUpdated with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<CallbackValue> getCallbacks_local(Long agentId)  
    {
    logger.entry(agentId); // enter getCallbacks(agentId)

	ServiceContext ctx = createSyncInvokeContext("getCallbacks");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getCallbacks(agentId)); // exit getCallbacks with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getCallbacks with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getCallbacks with runtime exception
        
		   throw new F9RuntimeException(t); // exit getCallbacks with runtime exception for throwable
       }
   }

/**
 * Local variant of onForcedLogout. The onForcedLogout dispatcher in this class never calls it.
 */
public void onForcedLogout_local()  
    {
    logger.entry(); // enter onForcedLogout()

	ServiceContext ctx = createSyncInvokeContext("onForcedLogout");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    supervisorVCCService.onForcedLogout();
    logger.exit();
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit onForcedLogout with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit onForcedLogout with runtime exception
        
		   throw new F9RuntimeException(t); // exit onForcedLogout with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public Collection<MaintenanceNoticeData> getMaintenanceNotices_local()  
    {
    logger.entry(); // enter getMaintenanceNotices()

	ServiceContext ctx = createSyncInvokeContext("getMaintenanceNotices");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getMaintenanceNotices()); // exit getMaintenanceNotices with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getMaintenanceNotices with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getMaintenanceNotices with runtime exception
        
		   throw new F9RuntimeException(t); // exit getMaintenanceNotices with runtime exception for throwable
       }
   }

/**
 * Same local-call contract.
 */
public FdmSupervisorAgentValue getAgent_local(Long agentId, Set<AgentIncludeType> includes)  
    {
    logger.entry(agentId, includes); // enter getAgent(agentId, includes)

	ServiceContext ctx = createSyncInvokeContext("getAgent");
    Object returnObject = null;
    try  {
        
        if (supervisorVCCService == null) {
            logger.exit("service supervisorVCCService not initialized yet.");
            throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
        }

        
    
    return logger.exit(supervisorVCCService.getAgent(agentId, includes)); // exit getAgent with return value
    
	   } catch (F9RuntimeException f9ex) {
		   logger.catching(f9ex);
           
		   returnObject = f9ex;
		   
           logger.throwing(f9ex);  // exit getAgent with runtime exception
           
		   throw f9ex;
           
	   } catch (Throwable t) {
		   logger.catching(t);
           
		   returnObject = t;
        
           logger.throwing(t);  // exit getAgent with runtime exception
        
		   throw new F9RuntimeException(t); // exit getAgent with runtime exception for throwable
       }
   }

}
