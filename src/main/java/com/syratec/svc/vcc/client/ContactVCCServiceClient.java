/*
 * Exposes the contact service interface and forwards each call either to an in-process
 * implementation or, when none is set, to a remote service over RabbitMQ through a synchronous
 * invoker. initialize looks both collaborators up in the Spring context and refuses to start with
 * neither. After that, each interface method reads the contactVCCService field on every call: when
 * it is set, the matching _local helper runs, and otherwise the matching _rmq helper runs. Each
 * call is timed and, when a stats service was injected, recorded under a per-operation key with a
 * transport tag and an error flag. The _rmq helpers pack the arguments into an Object array and
 * cast the reply, while the _local helpers delegate and turn failures into F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CRMSessionLookupResult;
import com.syratec.inf.interfaces.CRMSessionValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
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

/**
 * Implements the same interface it wraps, so callers can hold it wherever the real contact service
 * is expected. The IBeanInitProcessor contract supplies the initialize hook, which must run before
 * the first call unless both collaborators were set through the setters.
 */
public class ContactVCCServiceClient implements IContactVCCService, IBeanInitProcessor {

    /**
     * The log category is a fixed prefix joined to this class's fully qualified name, so logging
     * configuration can address this client by that category alone.
     */
    private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + ContactVCCServiceClient.class.getName());
    
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IContactVCCService";
    /**
     * Injected by bean name and allowed to stay null. Every stats call below is guarded, so a
     * missing stats bean only turns off timing records and never blocks an operation.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Remote transport used by every _rmq helper without a null check there. It must be set by
     * setInvoker or initialize before any call takes the remote branch, or that call fails with a
     * NullPointerException.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process target, and the only switch the dispatching methods read: non-null means local
     * delegation, and null means a RabbitMQ round trip. This holds even when an invoker is also
     * present, so local always wins when both are available.
     */
    private IContactVCCService contactVCCService;
    
    /**
     * traceExit hands back its second argument, which lets the getter log and return the field in
     * one expression. Every return value in this class goes through the same pattern.
     */
    public IContactVCCService getContactVCCService() {
        logger.trace("getContactVCCService()");
        return logger.traceExit("getContactVCCService returns '<>'", contactVCCService);
    }

    /**
     * A value set before initialize is kept, because the context lookups there only run while the
     * field is still null. A value set later takes effect on the very next call, since dispatch
     * reads the field each time.
     */
    public void setContactVCCService(IContactVCCService contactVCCService) {
        logger.trace("setContactVCCService(contactVCCService='<>')", new Object[]{contactVCCService});
        this.contactVCCService = contactVCCService;
        logger.traceExit("setContactVCCService returns", null);
    }

    /**
     * Returns whatever invoker is currently held, which may be the one from the Spring context
     * rather than one passed to setInvoker.
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * Unlike the service field, a value set here is replaced in initialize whenever the context
     * defines the invoker bean, because that lookup has no null guard.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Chooses collaborators with this precedence: an already-set service, then the proxy bean,
     * then the impl bean, while the invoker bean is read on its own. Example: with only the
     * invoker bean defined, the service stays null and all calls go remote. With the impl bean and
     * the invoker bean both defined, calls go local and the invoker is held but never reached by
     * dispatch.
     */
    @Override
    public void initialize() {
        logger.trace("initialize()");
        // The proxy bean is tried first, so when both the proxy and the impl beans exist, local
        // calls reach the proxy.
        if (contactVCCService == null && SpringApplicationContext.containsBean("contactVCCServiceProxy")) {
            contactVCCService = (IContactVCCService) SpringApplicationContext.getBean("contactVCCServiceProxy");
        }
        // Runs only if neither a setter nor the proxy lookup produced a service.
        if (contactVCCService == null && SpringApplicationContext.containsBean("contactVCCServiceImpl")) {
            contactVCCService = (IContactVCCService) SpringApplicationContext.getBean("contactVCCServiceImpl");
        }
        // No null check on the field, so a context-defined invoker overrides one supplied through
        // setInvoker.
        if(SpringApplicationContext.containsBean("contactVCCServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("contactVCCServiceRabbitMQServiceInvoker");
        }
        // Startup fails only when both are absent. Either one alone is enough, since dispatch
        // falls back to the invoker whenever the service is null.
        if(invoker == null && contactVCCService==null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        
        logger.traceExit("initialize returns", null);
    }
    
    /**
     * The template repeated by every interface method: take a start time, run one branch, set
     * ie_error if anything escapes, and record the stat in finally so that successes and failures
     * are both counted. Example: start 5,000,000 ns and finish 5,400,000 ns give a duration of
     * 400,000 ns, recorded with error false under contactVCCService.createContact with tag rmq.
     */
    @Override
    public ContactData createContact(ContactData contact, Optional<Long> campaignId, String remoteNumber) {
        logger.trace("createContact(contact='<>', campaignId='<>', remoteNumber='<>')", new Object[]{contact, campaignId, remoteNumber});
        // The branch is chosen per call from the current field value, not fixed once at initialize
        // time.
        if(contactVCCService == null) {
            // System.nanoTime is a monotonic counter with no fixed origin, so start is useful only
            // as a baseline. The stat call receives this raw value as well as the elapsed
            // difference.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createContact returns '<>'", createContact_rmq(contact, campaignId, remoteNumber));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Because this runs in finally, the stat is added before a failure propagates, and
                // the exception still reaches the caller afterwards.
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.createContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.createContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            // The local branch mirrors the remote one and differs only in the helper called and
            // the tag local. Both transports are therefore comparable under one operation key.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // An F9RuntimeException from the local helper passes through the outer catch
                // unchanged. The outer layer only marks it as an error for the stat.
                return logger.traceExit("createContact returns '<>'", createContact_local(contact, campaignId, remoteNumber));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.createContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.createContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Packs the three arguments in parameter order: slot 0 the contact, slot 1 the Optional
     * campaign id and slot 2 the remote number. They are sent under the operation name
     * createContact.
     */
    private  ContactData createContact_rmq(ContactData contact, Optional<Long> campaignId, String remoteNumber) {
        // The _rmq and _local helpers log at info while the dispatching methods log at trace, so
        // remote calls appear at a coarser log level than the entry and exit traces.
        logger.info("createContact_rmq(contact='<>', campaignId='<>', remoteNumber='<>')", new Object[]{contact, campaignId, remoteNumber});
        Object[] array = new Object[3];
        array[0] = contact;
        array[1] = campaignId;
        array[2] = remoteNumber;
        String routingKey;
        // buildRouitingKey receives null here and in every other helper, so every operation uses
        // whatever key it yields for null. No argument affects routing.
        routingKey = RoutingKey.buildRouitingKey(null);
        // synchronousInvoke returns Object. The cast means a reply of another type surfaces as
        // ClassCastException here, inside the caller's try block, so it is still recorded as an
        // error.
        return logger.infoExit("createContact_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(array, "createContact", routingKey, false));
    }

    
    /**
     * Records under contactVCCService.updateContact, the same key as the three-argument overload,
     * so the stats merge timings from both overloads.
     */
    @Override
    public ContactData updateContact(ContactData contact, Optional<Long> campaignId) {
        logger.trace("updateContact(contact='<>', campaignId='<>')", new Object[]{contact, campaignId});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateContact returns '<>'", updateContact_rmq(contact, campaignId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.updateContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.updateContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateContact returns '<>'", updateContact_local(contact, campaignId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.updateContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.updateContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Sends two slots under updateContact. The three-argument helper further down uses the same
     * operation name with a Boolean third slot, so only the argument count and types tell the two
     * overloads apart in the payload.
     */
    private  ContactData updateContact_rmq(ContactData contact, Optional<Long> campaignId) {
        logger.info("updateContact_rmq(contact='<>', campaignId='<>')", new Object[]{contact, campaignId});
        Object[] array = new Object[2];
        array[0] = contact;
        array[1] = campaignId;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateContact_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(array, "updateContact", routingKey, false));
    }

    
    /**
     * Same dispatch template with a single argument. Its stat key belongs to this operation alone.
     */
    @Override
    public ContactData createContactWithoutCheck(ContactData contact) {
        logger.trace("createContactWithoutCheck(contact='<>')", new Object[]{contact});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createContactWithoutCheck returns '<>'", createContactWithoutCheck_rmq(contact));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.createContactWithoutCheck", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.createContactWithoutCheck", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createContactWithoutCheck returns '<>'", createContactWithoutCheck_local(contact));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.createContactWithoutCheck", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.createContactWithoutCheck", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * The payload is a one-slot array holding only the contact, sent under
     * createContactWithoutCheck.
     */
    private  ContactData createContactWithoutCheck_rmq(ContactData contact) {
        logger.info("createContactWithoutCheck_rmq(contact='<>')", new Object[]{contact});
        Object[] array = new Object[1];
        array[0] = contact;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createContactWithoutCheck_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(array, "createContactWithoutCheck", routingKey, false));
    }

    
    /**
     * The first of three lookupContact overloads. All three record under the single key
     * contactVCCService.lookupContact, so per-overload timings cannot be separated in the stats.
     */
    @Override
    public ContactLookupResultData lookupContact(String number, CRMCursor cursor) {
        logger.trace("lookupContact(number='<>', cursor='<>')", new Object[]{number, cursor});
        // A null cursor is not checked here. It is logged and forwarded as given on either branch.
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("lookupContact returns '<>'", lookupContact_rmq(number, cursor));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.lookupContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.lookupContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("lookupContact returns '<>'", lookupContact_local(number, cursor));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.lookupContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.lookupContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Slot order is number then cursor. The (query, limit) and (query, cursor, limit) helpers
     * share the operation name lookupContact, so the argument count and slot types are what
     * distinguish the three on the remote side.
     */
    private  ContactLookupResultData lookupContact_rmq(String number, CRMCursor cursor) {
        logger.info("lookupContact_rmq(number='<>', cursor='<>')", new Object[]{number, cursor});
        Object[] array = new Object[2];
        array[0] = number;
        array[1] = cursor;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("lookupContact_rmq returns '<>'", (ContactLookupResultData) invoker.synchronousInvoke(array, "lookupContact", routingKey, false));
    }

    
    /**
     * A void operation: the try returns nothing, so control falls through to the exit trace after
     * the finally block has recorded the stat. An exception skips that trace but is still
     * recorded.
     */
    @Override
    public void updateContactSessionComment(Long sessionId, String comment) {
        logger.trace("updateContactSessionComment(sessionId='<>', comment='<>')", new Object[]{sessionId, comment});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateContactSessionComment_rmq(sessionId, comment);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.updateContactSessionComment", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.updateContactSessionComment", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateContactSessionComment_local(sessionId, comment);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.updateContactSessionComment", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.updateContactSessionComment", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
        // Reached only on success, because both branches rethrow any failure.
        logger.traceExit("updateContactSessionComment returns", null);
    }
    
    /**
     * The reply of synchronousInvoke is ignored. Only an exception from the invoker tells the
     * caller that the remote update failed.
     */
    private  void updateContactSessionComment_rmq(Long sessionId, String comment) {
        logger.info("updateContactSessionComment_rmq(sessionId='<>', comment='<>')", new Object[]{sessionId, comment});
        Object[] array = new Object[2];
        array[0] = sessionId;
        array[1] = comment;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "updateContactSessionComment", routingKey, false);
        logger.infoExit("updateContactSessionComment_rmq returns", null);
    }

    
    /**
     * Produces ContactData from a CRMRecordValue through whichever transport is active. On the
     * remote branch, even this mapping costs a full round trip.
     */
    @Override
    public ContactData convert(CRMRecordValue crmRecordValue) {
        logger.trace("convert(crmRecordValue='<>')", new Object[]{crmRecordValue});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("convert returns '<>'", convert_rmq(crmRecordValue));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.convert", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.convert", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("convert returns '<>'", convert_local(crmRecordValue));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.convert", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.convert", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * The record goes into a one-slot array sent under convert, and the reply is cast to
     * ContactData.
     */
    private  ContactData convert_rmq(CRMRecordValue crmRecordValue) {
        logger.info("convert_rmq(crmRecordValue='<>')", new Object[]{crmRecordValue});
        Object[] array = new Object[1];
        array[0] = crmRecordValue;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("convert_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(array, "convert", routingKey, false));
    }

    
    /**
     * Returns a CRMSessionValue instead of contact data, but otherwise follows the same timing and
     * dispatch template under its own stat key.
     */
    @Override
    public CRMSessionValue createContactSessionComment(Long contactId, Long cdrSessionId, String comment) {
        logger.trace("createContactSessionComment(contactId='<>', cdrSessionId='<>', comment='<>')", new Object[]{contactId, cdrSessionId, comment});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createContactSessionComment returns '<>'", createContactSessionComment_rmq(contactId, cdrSessionId, comment));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.createContactSessionComment", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.createContactSessionComment", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createContactSessionComment returns '<>'", createContactSessionComment_local(contactId, cdrSessionId, comment));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.createContactSessionComment", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.createContactSessionComment", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Both ids are boxed Longs, and this code does not reject null for them. They are placed in
     * slots 0 and 1 unchanged, with the comment in slot 2.
     */
    private  CRMSessionValue createContactSessionComment_rmq(Long contactId, Long cdrSessionId, String comment) {
        logger.info("createContactSessionComment_rmq(contactId='<>', cdrSessionId='<>', comment='<>')", new Object[]{contactId, cdrSessionId, comment});
        Object[] array = new Object[3];
        array[0] = contactId;
        array[1] = cdrSessionId;
        array[2] = comment;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createContactSessionComment_rmq returns '<>'", (CRMSessionValue) invoker.synchronousInvoke(array, "createContactSessionComment", routingKey, false));
    }

    
    /**
     * Takes a primitive long, so zero or negative ids pass through without any check here. The
     * varargs logging call boxes the value.
     */
    @Override
    public void removeContact(long contactId) {
        logger.trace("removeContact(contactId='<>')", new Object[]{contactId});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeContact_rmq(contactId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.removeContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.removeContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeContact_local(contactId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.removeContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.removeContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
        logger.traceExit("removeContact returns", null);
    }
    
    /**
     * A void remote call: the invoker's reply is discarded, and completion is signalled only by
     * returning without an exception.
     */
    private  void removeContact_rmq(long contactId) {
        logger.info("removeContact_rmq(contactId='<>')", new Object[]{contactId});
        Object[] array = new Object[1];
        // Autoboxing stores a Long in the slot, for example 42 becomes Long.valueOf(42).
        array[0] = contactId;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "removeContact", routingKey, false);
        logger.infoExit("removeContact_rmq returns", null);
    }

    
    /**
     * Single-id fetch under its own stat key. Any behaviour for an unknown id comes from the
     * target or remote service, since this client adds none.
     */
    @Override
    public ContactData getContact(long contactId) {
        logger.trace("getContact(contactId='<>')", new Object[]{contactId});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContact returns '<>'", getContact_rmq(contactId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContact returns '<>'", getContact_local(contactId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * One boxed Long slot sent under getContact, with the reply cast to ContactData.
     */
    private  ContactData getContact_rmq(long contactId) {
        logger.info("getContact_rmq(contactId='<>')", new Object[]{contactId});
        Object[] array = new Object[1];
        array[0] = contactId;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getContact_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(array, "getContact", routingKey, false));
    }

    
    /**
     * limit is passed as given, with no range check, so 0 or negative values reach the target
     * unchanged.
     */
    @Override
    public ContactLookupResultData lookupContact(String query, int limit) {
        logger.trace("lookupContact(query='<>', limit='<>')", new Object[]{query, limit});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("lookupContact returns '<>'", lookupContact_rmq(query, limit));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.lookupContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.lookupContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("lookupContact returns '<>'", lookupContact_local(query, limit));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.lookupContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.lookupContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Two slots, query then limit. The int limit is boxed to Integer, which is one way this
     * payload differs from the (number, cursor) one under the same operation name.
     */
    private  ContactLookupResultData lookupContact_rmq(String query, int limit) {
        logger.info("lookupContact_rmq(query='<>', limit='<>')", new Object[]{query, limit});
        Object[] array = new Object[2];
        array[0] = query;
        array[1] = limit;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("lookupContact_rmq returns '<>'", (ContactLookupResultData) invoker.synchronousInvoke(array, "lookupContact", routingKey, false));
    }

    
    /**
     * Same shape as getContact but with a separate operation name and stat key, so the two are
     * timed and routed independently.
     */
    @Override
    public ContactData getContactIfExists(long contactId) {
        logger.trace("getContactIfExists(contactId='<>')", new Object[]{contactId});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContactIfExists returns '<>'", getContactIfExists_rmq(contactId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContactIfExists", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContactIfExists", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContactIfExists returns '<>'", getContactIfExists_local(contactId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContactIfExists", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContactIfExists", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Sent under getContactIfExists with one boxed Long slot. The reply cast allows a null reply
     * to pass through as null.
     */
    private  ContactData getContactIfExists_rmq(long contactId) {
        logger.info("getContactIfExists_rmq(contactId='<>')", new Object[]{contactId});
        Object[] array = new Object[1];
        array[0] = contactId;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getContactIfExists_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(array, "getContactIfExists", routingKey, false));
    }

    
    /**
     * The third overload parameter is carried to both transports, while the stat key is still the
     * shared contactVCCService.updateContact.
     */
    @Override
    public ContactData updateContact(ContactData contact, Optional<Long> campaignId, boolean continueIfCampaignWasRemoved) {
        logger.trace("updateContact(contact='<>', campaignId='<>', continueIfCampaignWasRemoved='<>')", new Object[]{contact, campaignId, continueIfCampaignWasRemoved});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateContact returns '<>'", updateContact_rmq(contact, campaignId, continueIfCampaignWasRemoved));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.updateContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.updateContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateContact returns '<>'", updateContact_local(contact, campaignId, continueIfCampaignWasRemoved));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.updateContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.updateContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * The boolean is boxed to Boolean in slot 2, after the contact and the Optional campaign id in
     * slots 0 and 1.
     */
    private  ContactData updateContact_rmq(ContactData contact, Optional<Long> campaignId, boolean continueIfCampaignWasRemoved) {
        logger.info("updateContact_rmq(contact='<>', campaignId='<>', continueIfCampaignWasRemoved='<>')", new Object[]{contact, campaignId, continueIfCampaignWasRemoved});
        Object[] array = new Object[3];
        array[0] = contact;
        array[1] = campaignId;
        array[2] = continueIfCampaignWasRemoved;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateContact_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(array, "updateContact", routingKey, false));
    }

    
    /**
     * A void notification-style operation. Like the other void methods, success is logged only
     * after the finally block has recorded the timing.
     */
    @Override
    public void onContactUpdated(CRMRecordValue contact) {
        logger.trace("onContactUpdated(contact='<>')", new Object[]{contact});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onContactUpdated_rmq(contact);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.onContactUpdated", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.onContactUpdated", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onContactUpdated_local(contact);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.onContactUpdated", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.onContactUpdated", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
        logger.traceExit("onContactUpdated returns", null);
    }
    
    /**
     * Forwards the record in a single slot under onContactUpdated and ignores any reply.
     */
    private  void onContactUpdated_rmq(CRMRecordValue contact) {
        logger.info("onContactUpdated_rmq(contact='<>')", new Object[]{contact});
        Object[] array = new Object[1];
        array[0] = contact;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onContactUpdated", routingKey, false);
        logger.infoExit("onContactUpdated_rmq returns", null);
    }

    
    /**
     * The widest signature in the class. All five arguments go to whichever branch is chosen, and
     * the stat key is unique to this operation.
     */
    @Override
    public CRMSessionLookupResult getContactSessions(long contactId, int limit, boolean showDialAttempts, CRMCursor cursor, Set<Integer> sessionTypes) {
        logger.trace("getContactSessions(contactId='<>', limit='<>', showDialAttempts='<>', cursor='<>', sessionTypes='<>')", new Object[]{contactId, limit, showDialAttempts, cursor, sessionTypes});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContactSessions returns '<>'", getContactSessions_rmq(contactId, limit, showDialAttempts, cursor, sessionTypes));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContactSessions", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContactSessions", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContactSessions returns '<>'", getContactSessions_local(contactId, limit, showDialAttempts, cursor, sessionTypes));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContactSessions", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContactSessions", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Returns CRMSessionLookupResult cast from the invoker's Object reply.
     */
    private  CRMSessionLookupResult getContactSessions_rmq(long contactId, int limit, boolean showDialAttempts, CRMCursor cursor, Set<Integer> sessionTypes) {
        logger.info("getContactSessions_rmq(contactId='<>', limit='<>', showDialAttempts='<>', cursor='<>', sessionTypes='<>')", new Object[]{contactId, limit, showDialAttempts, cursor, sessionTypes});
        // Five slots in parameter order: contactId as Long, limit as Integer, showDialAttempts as
        // Boolean, then cursor and sessionTypes as given.
        Object[] array = new Object[5];
        array[0] = contactId;
        array[1] = limit;
        array[2] = showDialAttempts;
        array[3] = cursor;
        array[4] = sessionTypes;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getContactSessions_rmq returns '<>'", (CRMSessionLookupResult) invoker.synchronousInvoke(array, "getContactSessions", routingKey, false));
    }

    
    /**
     * Batch fetch keyed by id. An empty or null set is forwarded unchanged, so how either case is
     * handled is decided by the target.
     */
    @Override
    public Map<Long, ContactData> getContacts(Set<Long> contactIds) {
        logger.trace("getContacts(contactIds='<>')", new Object[]{contactIds});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContacts returns '<>'", getContacts_rmq(contactIds));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContacts", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContacts", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContacts returns '<>'", getContacts_local(contactIds));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.getContacts", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.getContacts", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * The id set is sent as one slot, not spread over the array.
     */
    private  Map<Long, ContactData> getContacts_rmq(Set<Long> contactIds) {
        logger.info("getContacts_rmq(contactIds='<>')", new Object[]{contactIds});
        Object[] array = new Object[1];
        array[0] = contactIds;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        // Because of erasure, the cast to Map<Long, ContactData> checks only that the reply is a
        // Map. Entries of other types would fail only later, when they are read as Long or
        // ContactData.
        return logger.infoExit("getContacts_rmq returns '<>'", (Map<Long, ContactData>) invoker.synchronousInvoke(array, "getContacts", routingKey, false));
    }

    
    /**
     * The third lookupContact overload, recorded under the same shared lookupContact key as the
     * other two.
     */
    @Override
    public ContactLookupResultData lookupContact(String query, CRMCursor cursor, int limit) {
        logger.trace("lookupContact(query='<>', cursor='<>', limit='<>')", new Object[]{query, cursor, limit});
        if(contactVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("lookupContact returns '<>'", lookupContact_rmq(query, cursor, limit));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.lookupContact", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.lookupContact", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("lookupContact returns '<>'", lookupContact_local(query, cursor, limit));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!ie_error) statsService.addStat("contactVCCService.lookupContact", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("contactVCCService.lookupContact", "local", true, start, System.nanoTime()-start);
                }
            }
        }        
    }
    
    /**
     * Three slots: query, cursor, then limit boxed to Integer. The slot order follows this
     * overload's parameter order, not the (number, cursor) helper's.
     */
    private  ContactLookupResultData lookupContact_rmq(String query, CRMCursor cursor, int limit) {
        logger.info("lookupContact_rmq(query='<>', cursor='<>', limit='<>')", new Object[]{query, cursor, limit});
        Object[] array = new Object[3];
        array[0] = query;
        array[1] = cursor;
        array[2] = limit;
        String routingKey;
        routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("lookupContact_rmq returns '<>'", (ContactLookupResultData) invoker.synchronousInvoke(array, "lookupContact", routingKey, false));
    }

    
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);

        return context;
    }
    
    
    /**
     * The pattern shared by every _local helper: guard the field, delegate, and normalise failures
     * so that callers on the local path only ever see F9RuntimeException.
     */
    private  ContactData createContact_local(ContactData contact, Optional<Long> campaignId, String remoteNumber) {
        try {
        
            // Turns a null target into an F9RuntimeException with a retry message instead of a
            // NullPointerException. The dispatcher normally routes here only when the field is
            // set.
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            // All arguments are forwarded unchanged, and the target's return value is returned as
            // is.
            return contactVCCService.createContact(contact, campaignId, remoteNumber);
        } catch(F9RuntimeException f9ex) {
            // Logs the root cause when there is one, otherwise the exception itself, then rethrows
            // the same object without wrapping it. This catch has to come before the Throwable
            // one, since Java rejects a subclass catch placed after its superclass.
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            // Any other failure, including checked exceptions and Errors, is logged together with
            // its direct cause. It is then wrapped in a new F9RuntimeException built from the
            // value logger.throwing returns for it.
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * The two-argument update, delegated directly. An Error from the target leaves this method
     * wrapped in F9RuntimeException, not in its original form.
     */
    private  ContactData updateContact_local(ContactData contact, Optional<Long> campaignId) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            // The target's result is returned without copying or checking for null.
            return contactVCCService.updateContact(contact, campaignId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Delegates the single contact. The guard message and exception handling match the other
     * helpers, so callers can treat every local failure the same way.
     */
    private  ContactData createContactWithoutCheck_local(ContactData contact) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.createContactWithoutCheck(contact);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Forwards number and cursor in the same order the public overload received them, so no mix-up
     * with the (query, cursor, limit) overload can happen here.
     */
    private  ContactLookupResultData lookupContact_local(String number, CRMCursor cursor) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.lookupContact(number, cursor);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Void delegate: a successful call simply ends the try block, and only the catch clauses
     * produce an exception for the caller.
     */
    private  void updateContactSessionComment_local(Long sessionId, String comment) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            contactVCCService.updateContactSessionComment(sessionId, comment);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * The mapping is done entirely by the target. This helper adds only the guard and the
     * exception handling.
     */
    private  ContactData convert_local(CRMRecordValue crmRecordValue) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.convert(crmRecordValue);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * The boxed ids and the comment go to the target unchanged, and its CRMSessionValue is
     * returned as is.
     */
    private  CRMSessionValue createContactSessionComment_local(Long contactId, Long cdrSessionId, String comment) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.createContactSessionComment(contactId, cdrSessionId, comment);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Passes the primitive id without boxing, since the target method takes a long as well.
     */
    private  void removeContact_local(long contactId) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            contactVCCService.removeContact(contactId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Returns whatever the target yields for the id. A null result is not turned into an exception
     * here.
     */
    private  ContactData getContact_local(long contactId) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.getContact(contactId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * The int limit is forwarded without any range check, matching the remote helper, which also
     * passes it unchecked.
     */
    private  ContactLookupResultData lookupContact_local(String query, int limit) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            // Overload resolution in Java picks the target's (String, int) method from the static
            // types here, so the right lookupContact is reached.
            return contactVCCService.lookupContact(query, limit);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Same guard and exception handling as getContact_local. Only the target method differs.
     */
    private  ContactData getContactIfExists_local(long contactId) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.getContactIfExists(contactId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Carries the boolean through to the target's three-argument update, so the overload choice
     * made by the caller is kept on the local path.
     */
    private  ContactData updateContact_local(ContactData contact, Optional<Long> campaignId, boolean continueIfCampaignWasRemoved) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.updateContact(contact, campaignId, continueIfCampaignWasRemoved);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Void delegate for the record notification. A failure in the target is wrapped unless it is
     * already an F9RuntimeException.
     */
    private  void onContactUpdated_local(CRMRecordValue contact) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            contactVCCService.onContactUpdated(contact);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * All five arguments are forwarded unchanged, including a possibly null cursor or sessionTypes
     * set, since no checks are made here.
     */
    private  CRMSessionLookupResult getContactSessions_local(long contactId, int limit, boolean showDialAttempts, CRMCursor cursor, Set<Integer> sessionTypes) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.getContactSessions(contactId, limit, showDialAttempts, cursor, sessionTypes);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * Returns the target's map as is, so any mutability or ordering of that map is whatever the
     * target produced.
     */
    private  Map<Long, ContactData> getContacts_local(Set<Long> contactIds) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.getContacts(contactIds);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
    /**
     * The last lookupContact helper, following the same pattern. Its (String, CRMCursor, int)
     * static types select the matching target overload.
     */
    private  ContactLookupResultData lookupContact_local(String query, CRMCursor cursor, int limit) {
        try {
        
            if(contactVCCService == null) {
                logger.trace("service contactVCCService not initialized yet.");
                throw new F9RuntimeException("contactVCCService is initializing now, please retry in few seconds.");
            }
            return contactVCCService.lookupContact(query, cursor, limit);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if(t.getCause()!=null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    
}
