/*
 * Implements IContactVCCService as a dispatcher that runs each contact operation either on an
 * in-process implementation or as a synchronous RabbitMQ call. initialize() looks up the
 * contactVCCServiceImpl bean. While the contactVCCService field is null, each public operation
 * goes to its _rmq twin, which packs the arguments into a positional Object array and hands it,
 * with the operation name, to the injected RabbitMQServiceInvoker. Otherwise the operation goes to
 * its _local twin, which calls the bean directly and turns any failure into F9RuntimeException.
 * Every public operation times the path it took and, when a stat service was injected, records one
 * stat named contactVCCService.<operation>, tagged rmq or local, with an error flag. setInvoker
 * must run before the first remote call.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CRMSessionLookupResult;
import com.syratec.inf.interfaces.CRMSessionValue;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.google.common.base.Optional;

import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Two mutable fields steer every call: the optional local delegate set by initialize and the
 * invoker used for remote calls. Neither field is volatile or written under a lock.
 */
public class ContactVCCServiceMQClient implements IContactVCCService, IBeanInitProcessor {
	/**
	 * The logger name is the class name under a freedom.mqclient. prefix, so log configuration can
	 * target these client traces on their own. In Log4j 2 the entry and exit calls used below log
	 * at TRACE level.
	 */
	private static final Logger logger = LogManager
			.getLogger("freedom.mqclient." + ContactVCCServiceMQClient.class.getName());

	/**
	 * Fully qualified name of the implemented interface; it is used only as the service interface
	 * name in createSyncInvokeContext.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IContactVCCService";

	/**
	 * Optional stat sink. If it was never injected, every operation still runs but records no
	 * timing, because each finally block checks it for null first.
	 */
	private IStatService statsService;

	/**
	 * Injected by bean name statServiceImpl. If nothing is injected the field stays null.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
			this.statsService = statsService;
	}

	/**
	 * Transport for every _rmq method, set only through setInvoker. A remote call made while it is
	 * null throws NullPointerException at the synchronousInvoke call, and the dispatcher counts
	 * that as an rmq error.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * In-process implementation; null means remote. Only initialize writes it, and each public
	 * operation reads it once at the top to choose rmq or local for that call.
	 */
	private IContactVCCService contactVCCService;

	public IContactVCCService getContactVCCService() {
		return contactVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Resolves the local delegate from the Spring context by bean name. Until this has run and
	 * found the bean, every operation is routed over RabbitMQ.
	 */
	public void initialize() {
		// Checking first means a process without the implementation leaves the field untouched and
		// keeps routing remotely.
		if(SpringApplicationContext.containsBean("contactVCCServiceImpl")){
			// The bean is cast to the interface; a bean of another type registered under this name
			// would fail here with ClassCastException.
			this.contactVCCService = (IContactVCCService)SpringApplicationContext.getBean("contactVCCServiceImpl");
		}
	}



	/**
	 * Reads contactVCCService once to choose the path. Each branch keeps its own timer, so the rmq
	 * or local label always matches the path actually taken.
	 */
	public ContactData createContact(ContactData contact, Optional<Long> campaignId, String remoteNumber) {
	
// Remote branch, taken whenever no local delegate was found, including calls made before
// initialize has run.
if(this.contactVCCService == null){
// Start time from the monotonic nanosecond clock. The recorded duration is the end value minus the
// start value; for example, a start of 5,000,000 and an end of 5,750,000 give 750,000 ns.
long beginNs = System.nanoTime();
// Set only when the call throws, so finally can tell success from failure without a second catch.
boolean ie_error = false;
try {
			return createContact_rmq( contact, campaignId, remoteNumber);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
// The boolean argument is the error flag: false after a normal return, true after a throw. All
// other arguments are identical in the two calls.
if(!ie_error){
statsService.addStat("contactVCCService.createContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.createContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
// Local branch. It is reached only when the field was non-null at the check above, because the
// remote branch always returns or throws.
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			// createContact_local rechecks the delegate and wraps non-F9 failures, so a failure on
			// this path reaches the caller as F9RuntimeException.
			return createContact_local( contact, campaignId, remoteNumber);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.createContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.createContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * Sends createContact remotely. The invoker receives only the operation name and this
	 * positional array, so the entries follow the interface method's parameter order: contact,
	 * campaignId, remoteNumber.
	 */
	public ContactData createContact_rmq(ContactData contact,Optional<Long> campaignId,String remoteNumber) {
		// Logs the arguments at TRACE on entry. logger.exit further down logs the result and
		// returns it unchanged.
		logger.entry(new Object[]{contact,campaignId,remoteNumber});
		Object[] params = new Object[3];
		params[0]= contact;
		// The Guava Optional object itself is sent, not the unwrapped Long.
		params[1]= campaignId;
		params[2]= remoteNumber;
		// Every _rmq method in this class builds its routing key with this same call and a null
		// argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to ContactData. A reply of another type throws ClassCastException
		// here, and createContact counts that as an rmq error.
		return logger.exit((ContactData)invoker.synchronousInvoke(params, "createContact", routingKey, false));
	}
	



	/**
	 * Two-argument update. Its stats share the name contactVCCService.updateContact with the
	 * three-argument overload, so the timings of both are pooled under one label.
	 */
	public ContactData updateContact(ContactData contact, Optional<Long> campaignId) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			// Remote path for the two-argument form; the error flag and timer work as in
			// createContact.
			return updateContact_rmq( contact, campaignId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.updateContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.updateContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			// Local path: the delegate's two-argument updateContact, reached through
			// updateContact_local.
			return updateContact_local( contact, campaignId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.updateContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.updateContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * Remote form of the two-argument update. It sends a two-entry array under operation name
	 * updateContact, the same name the three-argument overload sends with three entries.
	 */
	public ContactData updateContact_rmq(ContactData contact,Optional<Long> campaignId) {
		logger.entry(new Object[]{contact,campaignId});
		Object[] params = new Object[2];
		params[0]= contact;
		params[1]= campaignId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactData)invoker.synchronousInvoke(params, "updateContact", routingKey, false));
	}
	



	/**
	 * Same dispatch and timing shape as createContact, recorded under
	 * contactVCCService.createContactWithoutCheck.
	 */
	public ContactData createContactWithoutCheck(ContactData contact) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return createContactWithoutCheck_rmq( contact);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.createContactWithoutCheck", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.createContactWithoutCheck", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return createContactWithoutCheck_local( contact);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.createContactWithoutCheck", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.createContactWithoutCheck", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * One-entry array holding only the contact. The reply is cast to ContactData just as in
	 * createContact_rmq.
	 */
	public ContactData createContactWithoutCheck_rmq(ContactData contact) {
		logger.entry(new Object[]{contact});
		Object[] params = new Object[1];
		params[0]= contact;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactData)invoker.synchronousInvoke(params, "createContactWithoutCheck", routingKey, false));
	}
	



	/**
	 * First of three lookupContact overloads. All three record stats under
	 * contactVCCService.lookupContact, so their timings cannot be told apart in the stats.
	 */
	public ContactLookupResultData lookupContact(String number, CRMCursor cursor) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			// Remote lookup by number and cursor; a ClassCastException on the reply is counted as
			// an rmq error here.
			return lookupContact_rmq( number, cursor);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.lookupContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.lookupContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return lookupContact_local( number, cursor);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.lookupContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.lookupContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * Sends number, then cursor. The three lookupContact overloads all use the same operation
	 * name, so they differ only in the count and types of array entries: String and CRMCursor
	 * here, String and Integer for the limit form, and three entries for the cursor-and-limit
	 * form.
	 */
	public ContactLookupResultData lookupContact_rmq(String number,CRMCursor cursor) {
		logger.entry(new Object[]{number,cursor});
		Object[] params = new Object[2];
		params[0]= number;
		params[1]= cursor;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactLookupResultData)invoker.synchronousInvoke(params, "lookupContact", routingKey, false));
	}
	



	/**
	 * Void operations need an explicit if/else, since nothing returns from inside the branches.
	 * Without the else, the local call would also run after every successful remote call.
	 */
	public void updateContactSessionComment(Long sessionId, String comment) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			// Remote path for the comment update; there is no result, only success or an
			// exception.
			updateContactSessionComment_rmq( sessionId, comment);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.updateContactSessionComment", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.updateContactSessionComment", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}else{
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			updateContactSessionComment_local( sessionId, comment);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.updateContactSessionComment", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.updateContactSessionComment", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
}
	}

	/**
	 * Remote void call. The invoker's return value is discarded, so only an exception from it
	 * reaches the caller.
	 */
	public void updateContactSessionComment_rmq(Long sessionId,String comment) {
		logger.entry(new Object[]{sessionId,comment});
		Object[] params = new Object[2];
		params[0]= sessionId;
		params[1]= comment;
		String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(params, "updateContactSessionComment", routingKey, false);
		// exit() with no argument logs the method exit at TRACE without a value.
		logger.exit();
	}
	



	/**
	 * Turns a CRM record into ContactData through whichever path is active. Timing is recorded
	 * under contactVCCService.convert.
	 */
	public ContactData convert(CRMRecordValue crmRecordValue) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return convert_rmq( crmRecordValue);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.convert", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.convert", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return convert_local( crmRecordValue);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.convert", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.convert", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * The only array entry is the CRMRecordValue itself. The reply is cast to ContactData.
	 */
	public ContactData convert_rmq(CRMRecordValue crmRecordValue) {
		logger.entry(new Object[]{crmRecordValue});
		Object[] params = new Object[1];
		params[0]= crmRecordValue;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactData)invoker.synchronousInvoke(params, "convert", routingKey, false));
	}
	



	/**
	 * Creates a session comment and returns the resulting CRMSessionValue. Dispatch and timing
	 * follow the createContact pattern.
	 */
	public CRMSessionValue createContactSessionComment(Long contactId, Long cdrSessionId, String comment) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return createContactSessionComment_rmq( contactId, cdrSessionId, comment);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.createContactSessionComment", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.createContactSessionComment", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return createContactSessionComment_local( contactId, cdrSessionId, comment);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.createContactSessionComment", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.createContactSessionComment", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * Sends contactId, cdrSessionId, comment in that order. Both ids are already boxed Long
	 * objects, so a null id goes into the array as null.
	 */
	public CRMSessionValue createContactSessionComment_rmq(Long contactId,Long cdrSessionId,String comment) {
		logger.entry(new Object[]{contactId,cdrSessionId,comment});
		Object[] params = new Object[3];
		params[0]= contactId;
		params[1]= cdrSessionId;
		params[2]= comment;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CRMSessionValue)invoker.synchronousInvoke(params, "createContactSessionComment", routingKey, false));
	}
	



	/**
	 * Void operation, so it uses the if/else form. Its primitive long id can never be null.
	 */
	public void removeContact(long contactId) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			removeContact_rmq( contactId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.removeContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.removeContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}else{
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			removeContact_local( contactId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.removeContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.removeContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
}
	}

	public void removeContact_rmq(long contactId) {
		logger.entry(new Object[]{contactId});
		Object[] params = new Object[1];
		// The primitive long is autoboxed to Long when stored; for example, 42L becomes
		// Long.valueOf(42).
		params[0]= contactId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(params, "removeContact", routingKey, false);
		logger.exit();
	}
	



	/**
	 * Fetches one contact by id. Timing is recorded under contactVCCService.getContact.
	 */
	public ContactData getContact(long contactId) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContact_rmq( contactId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContact_local( contactId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * One-entry array with the boxed id. The reply is cast to ContactData.
	 */
	public ContactData getContact_rmq(long contactId) {
		logger.entry(new Object[]{contactId});
		Object[] params = new Object[1];
		params[0]= contactId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactData)invoker.synchronousInvoke(params, "getContact", routingKey, false));
	}
	



	/**
	 * Second lookupContact overload, keyed by a query and a result limit. Its stats pool with the
	 * other two overloads.
	 */
	public ContactLookupResultData lookupContact(String query, int limit) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return lookupContact_rmq( query, limit);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.lookupContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.lookupContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return lookupContact_local( query, limit);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.lookupContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.lookupContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * The int limit is autoboxed to Integer in the array, next to the query string.
	 */
	public ContactLookupResultData lookupContact_rmq(String query,int limit) {
		logger.entry(new Object[]{query,limit});
		Object[] params = new Object[2];
		params[0]= query;
		params[1]= limit;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactLookupResultData)invoker.synchronousInvoke(params, "lookupContact", routingKey, false));
	}
	



	/**
	 * Fetches a contact by id under a separate operation name, getContactIfExists. Timing is
	 * recorded under its own stat label.
	 */
	public ContactData getContactIfExists(long contactId) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContactIfExists_rmq( contactId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContactIfExists", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContactIfExists", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContactIfExists_local( contactId);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContactIfExists", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContactIfExists", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * Same array shape as getContact_rmq, one boxed id, but sent under the getContactIfExists
	 * operation name.
	 */
	public ContactData getContactIfExists_rmq(long contactId) {
		logger.entry(new Object[]{contactId});
		Object[] params = new Object[1];
		params[0]= contactId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactData)invoker.synchronousInvoke(params, "getContactIfExists", routingKey, false));
	}
	



	/**
	 * Three-argument update. It shares the contactVCCService.updateContact stat label with the
	 * two-argument form.
	 */
	public ContactData updateContact(ContactData contact, Optional<Long> campaignId,
			boolean continueIfCampaignWasRemoved) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return updateContact_rmq( contact, campaignId, continueIfCampaignWasRemoved);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.updateContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.updateContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return updateContact_local( contact, campaignId, continueIfCampaignWasRemoved);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.updateContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.updateContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	public ContactData updateContact_rmq(ContactData contact,Optional<Long> campaignId,boolean continueIfCampaignWasRemoved) {
		logger.entry(new Object[]{contact,campaignId,continueIfCampaignWasRemoved});
		Object[] params = new Object[3];
		params[0]= contact;
		params[1]= campaignId;
		// The boolean is autoboxed to Boolean. It is the third entry, which is what sets this
		// request apart from the two-argument update sent under the same name.
		params[2]= continueIfCampaignWasRemoved;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactData)invoker.synchronousInvoke(params, "updateContact", routingKey, false));
	}
	



	/**
	 * Void notification that a CRM record changed, dispatched with the if/else form like the other
	 * void operations.
	 */
	public void onContactUpdated(CRMRecordValue contact) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			onContactUpdated_rmq( contact);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.onContactUpdated", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.onContactUpdated", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}else{
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			onContactUpdated_local( contact);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.onContactUpdated", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.onContactUpdated", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
}
	}

	/**
	 * One-entry array holding the changed record. Any reply value is discarded.
	 */
	public void onContactUpdated_rmq(CRMRecordValue contact) {
		logger.entry(new Object[]{contact});
		Object[] params = new Object[1];
		params[0]= contact;
		String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(params, "onContactUpdated", routingKey, false);
		logger.exit();
	}
	



	/**
	 * Paged session listing for one contact. Timing is recorded under
	 * contactVCCService.getContactSessions.
	 */
	public CRMSessionLookupResult getContactSessions(long contactId, int limit, boolean showDialAttempts,
			CRMCursor cursor, Set<Integer > sessionTypes) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContactSessions_rmq( contactId, limit, showDialAttempts, cursor, sessionTypes);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContactSessions", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContactSessions", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContactSessions_local( contactId, limit, showDialAttempts, cursor, sessionTypes);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContactSessions", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContactSessions", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * Five entries in parameter order: contactId (Long), limit (Integer), showDialAttempts
	 * (Boolean), cursor and sessionTypes. Reordering them would change which value sits at each
	 * index.
	 */
	public CRMSessionLookupResult getContactSessions_rmq(long contactId,int limit,boolean showDialAttempts,CRMCursor cursor,Set<Integer > sessionTypes) {
		logger.entry(new Object[]{contactId,limit,showDialAttempts,cursor,sessionTypes});
		Object[] params = new Object[5];
		params[0]= contactId;
		params[1]= limit;
		params[2]= showDialAttempts;
		params[3]= cursor;
		params[4]= sessionTypes;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CRMSessionLookupResult)invoker.synchronousInvoke(params, "getContactSessions", routingKey, false));
	}
	



	/**
	 * Bulk fetch for a set of ids. The result maps each id to its ContactData.
	 */
	public Map<Long, ContactData > getContacts(Set<Long> contactIds) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContacts_rmq( contactIds);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContacts", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContacts", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return getContacts_local( contactIds);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.getContacts", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.getContacts", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	public Map<Long, ContactData > getContacts_rmq(Set<Long> contactIds) {
		logger.entry(new Object[]{contactIds});
		Object[] params = new Object[1];
		params[0]= contactIds;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked cast to Map<Long, ContactData>. Only the raw Map type is checked at runtime,
		// so wrong key or value types would surface later, where the entries are read.
		return logger.exit((Map<Long, ContactData > )invoker.synchronousInvoke(params, "getContacts", routingKey, false));
	}
	



	/**
	 * Third lookupContact overload, with a query, a cursor and a limit. Its stats pool with the
	 * other two overloads.
	 */
	public ContactLookupResultData lookupContact(String query, CRMCursor cursor, int limit) {
	
if(this.contactVCCService == null){
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return lookupContact_rmq( query, cursor, limit);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.lookupContact", "rmq",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.lookupContact", "rmq",true, beginNs, System.nanoTime() - beginNs);
}
}}}
long beginNs = System.nanoTime();
boolean ie_error = false;
try {
			return lookupContact_local( query, cursor, limit);
} catch (Throwable ex) {
ie_error = true;
throw ex;
} finally {
if (statsService != null){
if(!ie_error){
statsService.addStat("contactVCCService.lookupContact", "local",false, beginNs, System.nanoTime() - beginNs);
}else{
statsService.addStat("contactVCCService.lookupContact", "local",true, beginNs, System.nanoTime() - beginNs);
}
}}
	}

	/**
	 * Three entries: query, then cursor, then the boxed limit. Note that the cursor comes before
	 * the limit here.
	 */
	public ContactLookupResultData lookupContact_rmq(String query,CRMCursor cursor,int limit) {
		logger.entry(new Object[]{query,cursor,limit});
		Object[] params = new Object[3];
		params[0]= query;
		params[1]= cursor;
		params[2]= limit;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactLookupResultData)invoker.synchronousInvoke(params, "lookupContact", routingKey, false));
	}
	

	/**
	 * Builds a fresh ServiceContext that carries this interface name, the given operation name and
	 * ProtocolEnum.LOCAL, and returns it. Each _local method calls it with its own operation name
	 * before it touches the delegate.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext sc = new ServiceContext();
		sc.setServiceInterfaceName(serviceName);
		sc.setOperationName(operationName);
		sc.setProtocolEnum(ProtocolEnum.LOCAL);
		return sc;
	}

	/**
	 * Calls the in-process delegate directly. The method is public and can be called without going
	 * through createContact, which is why it repeats the null check instead of relying on the
	 * dispatcher.
	 */
	public ContactData createContact_local(ContactData contact,Optional<Long> campaignId,String remoteNumber) {
		logger.entry(new Object[]{contact,campaignId,remoteNumber});
		this.createSyncInvokeContext("createContact");
		Object returnObject = null;
		try{
			// Guard for direct callers. With no delegate it logs the message as an exit value and
			// throws an F9RuntimeException asking for a retry, and the first catch below passes
			// that on unchanged.
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			// exit logs the delegate's result and returns it, so the caller gets exactly the
			// delegate's return value.
			return logger.exit(this.contactVCCService.createContact( contact, campaignId, remoteNumber));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			// catching and throwing are both logged for the same throwable, so each failure
			// produces two log events.
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local form of the two-argument update, with the same null guard and exception mapping as
	 * createContact_local.
	 */
	public ContactData updateContact_local(ContactData contact,Optional<Long> campaignId) {
		logger.entry(new Object[]{contact,campaignId});
		this.createSyncInvokeContext("updateContact");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			// Delegates to the two-argument updateContact; the three-argument local form below is
			// a separate method.
			return logger.exit(this.contactVCCService.updateContact( contact, campaignId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local createContactWithoutCheck, with the same guard and wrapping rules as the other _local
	 * methods.
	 */
	public ContactData createContactWithoutCheck_local(ContactData contact) {
		logger.entry(new Object[]{contact});
		this.createSyncInvokeContext("createContactWithoutCheck");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.createContactWithoutCheck( contact));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local lookup by number and cursor. A delegate failure is rethrown unchanged if it is an
	 * F9RuntimeException and wrapped otherwise.
	 */
	public ContactLookupResultData lookupContact_local(String number,CRMCursor cursor) {
		logger.entry(new Object[]{number,cursor});
		this.createSyncInvokeContext("lookupContact");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.lookupContact( number, cursor));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local void form. On success it logs exit and returns explicitly, so control never falls into
	 * the catch blocks.
	 */
	public void updateContactSessionComment_local(Long sessionId,String comment) {
		logger.entry(new Object[]{sessionId,comment});
		this.createSyncInvokeContext("updateContactSessionComment");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			 // The delegate's result is not used, because the operation is void.
			 this.contactVCCService.updateContactSessionComment( sessionId, comment);
			 logger.exit();
			 return;
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local convert. The delegate's ContactData is returned through logger.exit.
	 */
	public ContactData convert_local(CRMRecordValue crmRecordValue) {
		logger.entry(new Object[]{crmRecordValue});
		this.createSyncInvokeContext("convert");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.convert( crmRecordValue));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local session-comment creation. The CRMSessionValue from the delegate is returned as is.
	 */
	public CRMSessionValue createContactSessionComment_local(Long contactId,Long cdrSessionId,String comment) {
		logger.entry(new Object[]{contactId,cdrSessionId,comment});
		this.createSyncInvokeContext("createContactSessionComment");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.createContactSessionComment( contactId, cdrSessionId, comment));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local removal, another void method with an explicit return after logging exit.
	 */
	public void removeContact_local(long contactId) {
		logger.entry(new Object[]{contactId});
		this.createSyncInvokeContext("removeContact");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			 // Any exception from the delegate's removeContact goes to the catches below, so an
			 // F9RuntimeException stays as is and anything else is wrapped.
			 this.contactVCCService.removeContact( contactId);
			 logger.exit();
			 return;
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local single fetch by id. A null id is impossible because the parameter is a primitive long.
	 */
	public ContactData getContact_local(long contactId) {
		logger.entry(new Object[]{contactId});
		this.createSyncInvokeContext("getContact");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.getContact( contactId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local form of the query-and-limit lookup. The int limit is passed to the delegate unboxed.
	 */
	public ContactLookupResultData lookupContact_local(String query,int limit) {
		logger.entry(new Object[]{query,limit});
		this.createSyncInvokeContext("lookupContact");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.lookupContact( query, limit));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local getContactIfExists, kept separate from getContact_local and routed to the delegate's
	 * method of the same name.
	 */
	public ContactData getContactIfExists_local(long contactId) {
		logger.entry(new Object[]{contactId});
		this.createSyncInvokeContext("getContactIfExists");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.getContactIfExists( contactId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local three-argument update. The continueIfCampaignWasRemoved flag is passed straight
	 * through to the delegate.
	 */
	public ContactData updateContact_local(ContactData contact,Optional<Long> campaignId,boolean continueIfCampaignWasRemoved) {
		logger.entry(new Object[]{contact,campaignId,continueIfCampaignWasRemoved});
		this.createSyncInvokeContext("updateContact");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.updateContact( contact, campaignId, continueIfCampaignWasRemoved));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local onContactUpdated notification. It is void and ends with exit() and return, like the
	 * other void _local methods.
	 */
	public void onContactUpdated_local(CRMRecordValue contact) {
		logger.entry(new Object[]{contact});
		this.createSyncInvokeContext("onContactUpdated");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			 this.contactVCCService.onContactUpdated( contact);
			 logger.exit();
			 return;
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local session listing. All five arguments go to the delegate in the order they were
	 * received.
	 */
	public CRMSessionLookupResult getContactSessions_local(long contactId,int limit,boolean showDialAttempts,CRMCursor cursor,Set<Integer > sessionTypes) {
		logger.entry(new Object[]{contactId,limit,showDialAttempts,cursor,sessionTypes});
		this.createSyncInvokeContext("getContactSessions");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.getContactSessions( contactId, limit, showDialAttempts, cursor, sessionTypes));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local bulk fetch. The delegate's Map is returned as the delegate built it.
	 */
	public Map<Long, ContactData > getContacts_local(Set<Long> contactIds) {
		logger.entry(new Object[]{contactIds});
		this.createSyncInvokeContext("getContacts");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.getContacts( contactIds));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	
	/**
	 * Local form of the cursor-and-limit lookup. It is the last _local method, and its guard,
	 * logging and wrapping match the rest.
	 */
	public ContactLookupResultData lookupContact_local(String query,CRMCursor cursor,int limit) {
		logger.entry(new Object[]{query,cursor,limit});
		this.createSyncInvokeContext("lookupContact");
		Object returnObject = null;
		try{
			if(this.contactVCCService == null){
				logger.exit("service contactVCCService not initialized yet.");
				throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds."); 
			}
			return logger.exit(this.contactVCCService.lookupContact( query, cursor, limit));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw(new F9RuntimeException(t));
		}
	}
	

}
