/*
 * Implements IOrgVCCService as a dispatcher. Each call goes either to an in-process IOrgVCCService
 * or, through a RabbitMQServiceInvoker, out as a synchronous message that names the operation.
 * initialize fills both delegates from the Spring context and fails unless at least one of them
 * exists. Most public methods take the message path only when no in-process service is set, while
 * the four getCached* methods and getCachedUsersForSupervisor take it whenever an invoker is set.
 * Each timed public method measures its delegate call with System.nanoTime and, when a stats
 * service is injected, records the operation, the path ("rmq" or "local"), an error flag, the
 * start time and the elapsed nanoseconds. The _rmq helpers pack arguments into an Object array in
 * parameter order and cast the reply, while the _local helpers guard against a missing service and
 * log failures before rethrowing them.
 */
package com.syratec.svc.vcc.client;

import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentCampaignProfileValue;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.DomainColdTransferSettingsData;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.interfaces.CachedAgentsResult;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.org.data.CampaignDispositionData;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.OrgConfigData;
import com.syratec.svc.vcc.org.data.PhoneNumberFormatData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocaleData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocalizationOptionsData;
import com.syratec.svc.vcc.org.data.SpeedDialData;
import com.syratec.util.Pair;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Holds two interchangeable back ends, orgVCCService for direct calls and invoker for messaging,
 * which are chosen per call by which of them is non-null. As an IBeanInitProcessor it expects
 * initialize to run before use, so that at least one back end is present. Both fields are plain
 * instance fields with setters, and a later setter call changes the routing of calls that follow.
 */
public class OrgVCCServiceClient implements IOrgVCCService, IBeanInitProcessor {
    /**
     * One static logger is shared by every instance; its name is the class name prefixed with
     * "freedom.initprocessor.". Dispatchers and _local helpers log at trace level, the _rmq
     * helpers at info level, so message-path calls show up at a coarser log level than local ones.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrgVCCServiceClient.class.getName());
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IOrgVCCService";
    /**
     * Injected by name as "statServiceImpl". Every use is wrapped in a null check, so the client
     * still works without a stats bean and only skips recording timings.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Message-path delegate. initialize replaces it whenever the
     * "orgVCCServiceRabbitMQServiceInvoker" bean exists, even if a setter already supplied one. A
     * non-null value sends the five cached-data methods over messaging, even when orgVCCService is
     * also set.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process delegate. Its nullness is the switch for all timed methods except the four
     * getCached* ones: null means the message path, non-null means the direct call. initialize
     * only looks it up when it is still null, so a value injected earlier keeps priority over the
     * Spring beans.
     */
    private IOrgVCCService orgVCCService;

    
    /**
     * Returns the current in-process delegate as stored. This is null before initialize, or when
     * neither Spring bean exists and nothing was injected.
     */
    public IOrgVCCService getOrgVCCService() {
logger.trace("getOrgVCCService()");
        return logger.traceExit("getOrgVCCService returns '<>'", orgVCCService);
    }
    
    /**
     * Storing a non-null service before initialize stops initialize from looking up the proxy or
     * impl bean. Setting it to null afterwards moves most methods onto the invoker path, and the
     * getCached* methods then use the local path only if invoker is also null.
     */
    public void setOrgVCCService(IOrgVCCService orgVCCService) {
logger.trace("setOrgVCCService(orgVCCService='<>')", orgVCCService);
        this.orgVCCService = orgVCCService;
logger.traceExit("setOrgVCCService returns", null);
    }
    
    /**
     * Returns the stored invoker. This may be null when only the in-process service is configured,
     * in which case the getCached* methods fall back to the local path.
     */
    public RabbitMQServiceInvoker getInvoker() {
logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }
    
    /**
     * A value set here before initialize is replaced if the "orgVCCServiceRabbitMQServiceInvoker"
     * bean exists, because initialize assigns that bean without first checking for an existing
     * invoker.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves the delegates in a fixed order: proxy bean, then impl bean for orgVCCService, then
     * the invoker bean. Each lookup checks containsBean first, so a missing bean leaves the field
     * unchanged instead of failing. It ends in an F9RuntimeException when neither delegate exists,
     * so after a successful call each dispatcher branch has the delegate it needs.
     */
    @Override
    public void initialize() {
logger.trace("initialize()");
        // The "orgVCCServiceProxy" bean is tried first, and only when nothing was injected through
        // setOrgVCCService. The cast assumes the bean implements IOrgVCCService; if it does not,
        // the cast throws ClassCastException.
        if (orgVCCService == null && SpringApplicationContext.containsBean("orgVCCServiceProxy")) {
            orgVCCService = (IOrgVCCService)SpringApplicationContext.getBean("orgVCCServiceProxy");
        }
        // Reached as a fallback: the "orgVCCServiceImpl" bean is used only when the field is still
        // null after the proxy step. If both beans exist, the proxy wins.
        if (orgVCCService == null && SpringApplicationContext.containsBean("orgVCCServiceImpl")) {
            orgVCCService = (IOrgVCCService)SpringApplicationContext.getBean("orgVCCServiceImpl");
        }
        // Unlike the service lookup, this assignment has no null check on the field. A present
        // bean therefore always overrides an invoker supplied through setInvoker.
        if (SpringApplicationContext.containsBean("orgVCCServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("orgVCCServiceRabbitMQServiceInvoker");
        }
        // At least one delegate must exist. Example outcomes: proxy bean only gives local calls
        // everywhere; invoker bean only gives messaging everywhere; both give local calls for most
        // methods and messaging for the getCached* family.
        if (invoker == null && orgVCCService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
logger.traceExit("initialize returns", null);
    }

    /**
     * Template followed by most timed methods. The branch is chosen on orgVCCService, the delegate
     * call is timed, and the path tag plus error flag are recorded in finally. The trace entry
     * logs dispositionId and filter, and traceExit logs the result and hands it back for the
     * return. Arguments go to either delegate unchanged.
     */
    @Override
    public DispositionData getNoCampaignDisposition(long dispositionId, VCCDispositionFilterType filter) {
logger.trace("getNoCampaignDisposition(dispositionId='<>', filter='<>')", dispositionId, filter);
        // A null in-process service selects messaging. After a successful initialize the invoker
        // is then guaranteed non-null, because initialize rejects the case where both are missing.
        if (orgVCCService == null) {
            // The start time is taken just before the delegate call so the recorded duration
            // covers only the remote round trip. For example, a start of 5,000,000 ns and a return
            // at 5,800,000 ns are recorded as start 5,000,000 and duration 800,000.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // traceExit is used as an expression, so it must return the value it logs; the
                // reply from the _rmq helper passes straight through to the caller.
                return logger.traceExit("getNoCampaignDisposition returns '<>'", getNoCampaignDisposition_rmq(dispositionId, filter));
            } catch (Throwable ex) {
                // The flag is set before rethrowing so that finally can tell failure from success.
                // Java's precise rethrow lets this block catch Throwable and rethrow it without
                // declaring checked exceptions, because the try body throws none.
                ie_error = true;
                throw ex;
            } finally {
                // finally runs on both success and failure, so every call attempt is counted
                // exactly once per path. If statsService is absent, nothing is recorded and the
                // result or exception is unaffected.
                if (statsService != null) {
                    // The only difference between the two addStat calls is the boolean, false for
                    // a normal return and true for a thrown exception. The name
                    // "orgVCCService.getNoCampaignDisposition" and the tag "rmq" stay the same, so
                    // a successful call and a failed call land under one key.
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // Direct path, taken when an in-process service is present. Timing and stats mirror
            // the message branch except for the "local" tag, so the two paths can be compared
            // under the same operation name.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Any failure here has already been logged by the _local helper before it reaches
                // the catch below. The exception is rethrown unchanged after the error flag is
                // set.
                return logger.traceExit("getNoCampaignDisposition returns '<>'", getNoCampaignDisposition_local(dispositionId, filter));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends getNoCampaignDisposition as a message. For example, dispositionId 42 with filter F
     * becomes the array [Long 42, F], because the long is autoboxed when stored in the Object
     * array. Argument order must match the parameter order, since only positions are sent.
     */
    private DispositionData getNoCampaignDisposition_rmq(long dispositionId, VCCDispositionFilterType filter) {
        logger.info("getNoCampaignDisposition_rmq(dispositionId='<>', filter='<>')", dispositionId, filter);
        Object[] array = new Object[2];
        array[0] = dispositionId;
        array[1] = filter;
        // A null argument to buildRouitingKey is used by every non-cached helper. The getCached*
        // helpers pass OrgContext.getOrgId() instead, so only those messages carry the current org
        // in their routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to DispositionData. A reply of any other non-null type fails with
        // ClassCastException, which the dispatcher records as an "rmq" error. A null reply passes
        // through as null.
        return logger.infoExit("getNoCampaignDisposition_rmq returns '<>'", (DispositionData) invoker.synchronousInvoke(array, "getNoCampaignDisposition", routingKey, false));
    }


    /**
     * Takes no arguments and follows the getNoCampaignDisposition template. It is recorded as
     * "orgVCCService.getPhoneNumberLocales", with the collection returned by whichever delegate is
     * chosen.
     */
    @Override
    public Collection<PhoneNumberLocaleData> getPhoneNumberLocales() {
logger.trace("getPhoneNumberLocales()");
        // The path is chosen once on entry. If setOrgVCCService changes the field while a call is
        // running, that call keeps the branch it already took.
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberLocales returns '<>'", getPhoneNumberLocales_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberLocales returns '<>'", getPhoneNumberLocales_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * With no parameters the message carries an empty array, so the operation name
     * "getPhoneNumberLocales" alone identifies the request. The unchecked cast to
     * Collection<PhoneNumberLocaleData> checks only that the reply is a Collection, not the type
     * of its elements.
     */
    private Collection<PhoneNumberLocaleData> getPhoneNumberLocales_rmq() {
        logger.info("getPhoneNumberLocales_rmq()");
        // Even an argument-free operation sends an array object rather than null, so the invoker
        // always receives an array whose length is the parameter count, here 0.
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPhoneNumberLocales_rmq returns '<>'", (Collection<PhoneNumberLocaleData>) invoker.synchronousInvoke(array, "getPhoneNumberLocales", routingKey, false));
    }


    /**
     * The campaign id is a boxed Long, so a null id is accepted here and forwarded unchanged on
     * either path. The return value may be null as well; traceExit logs it and passes it back.
     */
    @Override
    public AgentCampaignValue getCampaignOrNull(Long campaignId) {
logger.trace("getCampaignOrNull(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignOrNull returns '<>'", getCampaignOrNull_rmq(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignOrNull returns '<>'", getCampaignOrNull_local(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * A null campaignId goes into the array as a null element, giving [null]. For id 7 the message
     * carries [Long 7]. The reply is cast to AgentCampaignValue, and a null reply passes through
     * as null.
     */
    private AgentCampaignValue getCampaignOrNull_rmq(Long campaignId) {
        logger.info("getCampaignOrNull_rmq(campaignId='<>')", campaignId);
        // A one-slot array holds the single parameter. Helpers with one parameter all use this
        // shape, and those with more use one slot per parameter in declaration order.
        Object[] array = new Object[1];
        array[0] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignOrNull_rmq returns '<>'", (AgentCampaignValue) invoker.synchronousInvoke(array, "getCampaignOrNull", routingKey, false));
    }


    /**
     * The domain id is a String and is forwarded as is; the dispatcher does not check it for null
     * or emptiness. Stats are recorded under "orgVCCService.getDomainSettingsInfo".
     */
    @Override
    public DomainSettings getDomainSettingsInfo(String domainId) {
logger.trace("getDomainSettingsInfo(domainId='<>')", domainId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_rmq(domainId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_local(domainId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Packs domainId into [domainId] and expects a DomainSettings reply. Like the other non-cached
     * helpers it routes with a null org, so the domainId argument, not the routing key, is what
     * carries the domain.
     */
    private DomainSettings getDomainSettingsInfo_rmq(String domainId) {
        logger.info("getDomainSettingsInfo_rmq(domainId='<>')", domainId);
        Object[] array = new Object[1];
        array[0] = domainId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDomainSettingsInfo_rmq returns '<>'", (DomainSettings) invoker.synchronousInvoke(array, "getDomainSettingsInfo", routingKey, false));
    }


    /**
     * Argument-free call that follows the template. The collection from the chosen delegate is
     * returned without being copied or filtered.
     */
    @Override
    public Collection<DispositionData> getDispositions() {
logger.trace("getDispositions()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDispositions returns '<>'", getDispositions_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDispositions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDispositions", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDispositions returns '<>'", getDispositions_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDispositions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDispositions", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends an empty argument array under "getDispositions". The unchecked cast does not look at
     * the elements, so a wrong element type would only fail later, where the caller reads them.
     */
    private Collection<DispositionData> getDispositions_rmq() {
        logger.info("getDispositions_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDispositions_rmq returns '<>'", (Collection<DispositionData>) invoker.synchronousInvoke(array, "getDispositions", routingKey, false));
    }


    /**
     * The agent id is a primitive long, so it cannot be null. It goes unchanged to the local
     * service, or boxed into the message array on the remote path.
     */
    @Override
    public Collection<FdmUserGroupValue> getAgentSkills(long agentId) {
logger.trace("getAgentSkills(agentId='<>')", agentId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentSkills returns '<>'", getAgentSkills_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgentSkills", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getAgentSkills", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentSkills returns '<>'", getAgentSkills_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgentSkills", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getAgentSkills", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * For agentId 1001 the message is [Long 1001]. The reply is cast unchecked to
     * Collection<FdmUserGroupValue>, which is the same reply type the two getSkills helpers use.
     */
    private Collection<FdmUserGroupValue> getAgentSkills_rmq(long agentId) {
        logger.info("getAgentSkills_rmq(agentId='<>')", agentId);
        Object[] array = new Object[1];
        array[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgentSkills_rmq returns '<>'", (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array, "getAgentSkills", routingKey, false));
    }


    /**
     * Returns a primitive boolean, so unlike the object-returning methods it cannot hand a null
     * back to callers. traceExit logs the autoboxed value, and the result is unboxed again for the
     * return.
     */
    @Override
    public boolean isVccSpeedDialCacheEnabled() {
logger.trace("isVccSpeedDialCacheEnabled()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("isVccSpeedDialCacheEnabled returns '<>'", isVccSpeedDialCacheEnabled_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("isVccSpeedDialCacheEnabled returns '<>'", isVccSpeedDialCacheEnabled_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Asks over messaging with no arguments and converts the reply to a primitive.
     */
    private boolean isVccSpeedDialCacheEnabled_rmq() {
        logger.info("isVccSpeedDialCacheEnabled_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Casting the Object reply to boolean checks that it is a Boolean and then unboxes it. A
        // null reply therefore throws NullPointerException, and any other type throws
        // ClassCastException; either one is recorded as an "rmq" error.
        return logger.infoExit("isVccSpeedDialCacheEnabled_rmq returns '<>'", (boolean) invoker.synchronousInvoke(array, "isVccSpeedDialCacheEnabled", routingKey, false));
    }


    /**
     * Void operation, so the template is used without traceExit around a value. The call is still
     * timed and recorded as "orgVCCService.onUsersDeleted", and the exit trace comes only after
     * the chosen branch has finished without throwing.
     */
    @Override
    public void onUsersDeleted(Collection<String> userNames) {
logger.trace("onUsersDeleted(userNames='<>')", userNames);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // No result is expected. A failure on either path still propagates to the caller,
                // after finally has recorded the error flag.
                onUsersDeleted_rmq(userNames);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onUsersDeleted", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.onUsersDeleted", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUsersDeleted_local(userNames);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onUsersDeleted", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.onUsersDeleted", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }
// Reached only when neither branch threw, so an exit trace marks a call that completed on its
// chosen path.
logger.traceExit("onUsersDeleted returns", null);
    }

    /**
     * The collection of user names is placed whole into one slot, [userNames], not spread out as
     * separate arguments. A null collection is sent as [null].
     */
    private void onUsersDeleted_rmq(Collection<String> userNames) {
        logger.info("onUsersDeleted_rmq(userNames='<>')", userNames);
        Object[] array = new Object[1];
        array[0] = userNames;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The invoker is still called synchronously, but its return value is discarded. The call
        // produces no result, yet a failure inside synchronousInvoke still reaches the dispatcher.
        invoker.synchronousInvoke(array, "onUsersDeleted", routingKey, false);
logger.infoExit("onUsersDeleted_rmq returns", null);
    }


    /**
     * Forwards from and limit unchanged and does no range checking. Negative or zero values go to
     * the delegate as given, and the timing key is "orgVCCService.getAgents".
     */
    @Override
    public Collection<AgentInfo> getAgents(int from, int limit) {
logger.trace("getAgents(from='<>', limit='<>')", from, limit);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgents returns '<>'", getAgents_rmq(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getAgents", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgents returns '<>'", getAgents_local(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getAgents", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The two ints are autoboxed to Integer in order, so from 0 with limit 50 is sent as [Integer
     * 0, Integer 50]. Swapping the two slots would swap their meaning at the receiver.
     */
    private Collection<AgentInfo> getAgents_rmq(int from, int limit) {
        logger.info("getAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[2];
        array[0] = from;
        array[1] = limit;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgents_rmq returns '<>'", (Collection<AgentInfo>) invoker.synchronousInvoke(array, "getAgents", routingKey, false));
    }


    /**
     * Argument-free template call, recorded under "orgVCCService.getCampaigns" with the "rmq" or
     * "local" tag.
     */
    @Override
    public Collection<AgentCampaignValue> getCampaigns() {
logger.trace("getCampaigns()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaigns returns '<>'", getCampaigns_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaigns", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaigns", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaigns returns '<>'", getCampaigns_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaigns", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaigns", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends an empty array under "getCampaigns" and casts the reply unchecked to
     * Collection<AgentCampaignValue>.
     */
    private Collection<AgentCampaignValue> getCampaigns_rmq() {
        logger.info("getCampaigns_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaigns_rmq returns '<>'", (Collection<AgentCampaignValue>) invoker.synchronousInvoke(array, "getCampaigns", routingKey, false));
    }


    /**
     * Takes a primitive campaign id, unlike getCampaignOrNull, whose id is a boxed Long. The two
     * methods are separate operations with separate stats keys.
     */
    @Override
    public AgentCampaignValue getCampaign(long campaignId) {
logger.trace("getCampaign(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaign returns '<>'", getCampaign_rmq(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaign", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaign returns '<>'", getCampaign_local(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaign", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * campaignId 7 is sent as [Long 7] under "getCampaign". The reply is cast to
     * AgentCampaignValue.
     */
    private AgentCampaignValue getCampaign_rmq(long campaignId) {
        logger.info("getCampaign_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[1];
        array[0] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaign_rmq returns '<>'", (AgentCampaignValue) invoker.synchronousInvoke(array, "getCampaign", routingKey, false));
    }


    /**
     * One of the methods that route on invoker rather than orgVCCService. When both delegates are
     * configured, this call goes over messaging while most other calls stay local.
     */
    @Override
    public CachedAgentsResult getCachedAgents(int from, int limit) {
logger.trace("getCachedAgents(from='<>', limit='<>')", from, limit);
        // A present invoker wins even if an in-process service exists. Only with no invoker does
        // the call drop to the local helper, which then needs orgVCCService to be set.
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedAgents returns '<>'", getCachedAgents_rmq(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedAgents", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // Reached only without an invoker. After a successful initialize this means
            // orgVCCService is non-null, so the null guard in getCachedAgents_local does not fire
            // in that case.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedAgents returns '<>'", getCachedAgents_local(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedAgents", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Packs from and limit like getAgents_rmq, but routes by the current org and passes true as
     * the last synchronousInvoke flag. For from 0 and limit 100 the message is [Integer 0, Integer
     * 100].
     */
    private CachedAgentsResult getCachedAgents_rmq(int from, int limit) {
        logger.info("getCachedAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[2];
        array[0] = from;
        array[1] = limit;
        // OrgContext.getOrgId() is read at call time, so the routing key reflects whatever org is
        // current on the calling thread at that moment.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // The reply is cast to CachedAgentsResult. The true flag is passed only by the five
        // cached-data calls, and every other helper passes false.
        return logger.infoExit("getCachedAgents_rmq returns '<>'", (CachedAgentsResult) invoker.synchronousInvoke(array, "getCachedAgents", routingKey, true));
    }


    /**
     * Argument-free template call returning the collection from the chosen delegate, recorded as
     * "orgVCCService.getContactFields".
     */
    @Override
    public Collection<AgentCRMFieldInfoLight> getContactFields() {
logger.trace("getContactFields()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContactFields returns '<>'", getContactFields_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getContactFields", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getContactFields", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContactFields returns '<>'", getContactFields_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getContactFields", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getContactFields", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] under "getContactFields". The unchecked collection cast leaves element types
     * unchecked.
     */
    private Collection<AgentCRMFieldInfoLight> getContactFields_rmq() {
        logger.info("getContactFields_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getContactFields_rmq returns '<>'", (Collection<AgentCRMFieldInfoLight>) invoker.synchronousInvoke(array, "getContactFields", routingKey, false));
    }


    /**
     * Returns a map keyed by PwdPolicyEntry with Integer values, as produced by the chosen
     * delegate, and follows the standard template.
     */
    @Override
    public Map<PwdPolicyEntry, Integer> getPasswordPolicies() {
logger.trace("getPasswordPolicies()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Casts the reply to Map<PwdPolicyEntry, Integer> without checking keys or values. A mismatch
     * would surface only when an entry is read.
     */
    private Map<PwdPolicyEntry, Integer> getPasswordPolicies_rmq() {
        logger.info("getPasswordPolicies_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPasswordPolicies_rmq returns '<>'", (Map<PwdPolicyEntry, Integer>) invoker.synchronousInvoke(array, "getPasswordPolicies", routingKey, false));
    }


    /**
     * A primitive campaign id is forwarded. Stats go under
     * "orgVCCService.getCampaignDispositions", which is a different key from
     * getNoCampaignDispositions even though both return CampaignDispositionData.
     */
    @Override
    public CampaignDispositionData getCampaignDispositions(long campaignId) {
logger.trace("getCampaignDispositions(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_rmq(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_local(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * campaignId 12 goes out as [Long 12]. The reply is cast to CampaignDispositionData.
     */
    private CampaignDispositionData getCampaignDispositions_rmq(long campaignId) {
        logger.info("getCampaignDispositions_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[1];
        array[0] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignDispositions_rmq returns '<>'", (CampaignDispositionData) invoker.synchronousInvoke(array, "getCampaignDispositions", routingKey, false));
    }


    /**
     * Non-cached speed dial lookup by primitive id. It routes on orgVCCService, unlike
     * getCachedSpeedDial, which routes on invoker.
     */
    @Override
    public SpeedDialData getSpeedDial(long speedDialId) {
logger.trace("getSpeedDial(speedDialId='<>')", speedDialId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSpeedDial returns '<>'", getSpeedDial_rmq(speedDialId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDial", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDial", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSpeedDial returns '<>'", getSpeedDial_local(speedDialId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDial", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDial", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [Long speedDialId] with a null-org routing key and false flag, then casts the reply to
     * SpeedDialData.
     */
    private SpeedDialData getSpeedDial_rmq(long speedDialId) {
        logger.info("getSpeedDial_rmq(speedDialId='<>')", speedDialId);
        Object[] array = new Object[1];
        array[0] = speedDialId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSpeedDial_rmq returns '<>'", (SpeedDialData) invoker.synchronousInvoke(array, "getSpeedDial", routingKey, false));
    }


    /**
     * Takes a boxed Long id and returns a raw byte array. A null id or a null result passes
     * through unchanged.
     */
    @Override
    public byte[] getCampaignScript(Long campaignId) {
logger.trace("getCampaignScript(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignScript returns '<>'", getCampaignScript_rmq(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignScript", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignScript", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignScript returns '<>'", getCampaignScript_local(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignScript", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignScript", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The reply is cast to byte[], so any other array or object type fails with ClassCastException
     * at this line.
     */
    private byte[] getCampaignScript_rmq(Long campaignId) {
        logger.info("getCampaignScript_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[1];
        array[0] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignScript_rmq returns '<>'", (byte[]) invoker.synchronousInvoke(array, "getCampaignScript", routingKey, false));
    }


    /**
     * Overload taking a set of ids. Its stats share the key "orgVCCService.getSkills" with the
     * argument-free getSkills, so the recorded timings of the two overloads are merged.
     */
    @Override
    public Collection<FdmUserGroupValue> getSkills(Set<Long> ids) {
logger.trace("getSkills(ids='<>')", ids);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkills returns '<>'", getSkills_rmq(ids));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkills returns '<>'", getSkills_local(ids));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The whole id set goes into one slot, [ids]. The message uses the same operation name as the
     * argument-free overload, which sends an empty array, so only the argument count tells the two
     * apart.
     */
    private Collection<FdmUserGroupValue> getSkills_rmq(Set<Long> ids) {
        logger.info("getSkills_rmq(ids='<>')", ids);
        Object[] array = new Object[1];
        array[0] = ids;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSkills_rmq returns '<>'", (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
    }


    /**
     * Cached-data method that routes on invoker first, so with both delegates configured the user
     * list comes over messaging.
     */
    @Override
    public Collection<UserInfo> getCachedUsers() {
logger.trace("getCachedUsers()");
        // Checking invoker here rather than orgVCCService is what separates the cached-data
        // methods from the rest.
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedUsers returns '<>'", getCachedUsers_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedUsers", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedUsers returns '<>'", getCachedUsers_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedUsers", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedUsers", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Routes by the current org id and passes true, matching the other cached-data helpers. There
     * are no arguments, so the array is empty.
     */
    private Collection<UserInfo> getCachedUsers_rmq() {
        logger.info("getCachedUsers_rmq()");
        Object[] array = new Object[0];
        // The org id is taken from OrgContext at call time, so two calls made in different org
        // contexts produce different routing keys for the same operation.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedUsers_rmq returns '<>'", (Collection<UserInfo>) invoker.synchronousInvoke(array, "getCachedUsers", routingKey, true));
    }


    /**
     * Forwards from and limit unchanged, recorded under "orgVCCService.getTransferableAgents". It
     * returns FdmUserValue objects, unlike getAgents, which returns AgentInfo.
     */
    @Override
    public Collection<FdmUserValue> getTransferableAgents(int from, int limit) {
logger.trace("getTransferableAgents(from='<>', limit='<>')", from, limit);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_rmq(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getTransferableAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getTransferableAgents", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_local(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getTransferableAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getTransferableAgents", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * from 10 and limit 20 are sent as [Integer 10, Integer 20]. The reply is cast unchecked to
     * Collection<FdmUserValue>.
     */
    private Collection<FdmUserValue> getTransferableAgents_rmq(int from, int limit) {
        logger.info("getTransferableAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[2];
        array[0] = from;
        array[1] = limit;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getTransferableAgents_rmq returns '<>'", (Collection<FdmUserValue>) invoker.synchronousInvoke(array, "getTransferableAgents", routingKey, false));
    }


    /**
     * Argument-free template call returning AgentCAVValue objects from the chosen delegate.
     */
    @Override
    public Collection<AgentCAVValue> getCallVariables() {
logger.trace("getCallVariables()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallVariables returns '<>'", getCallVariables_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCallVariables", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCallVariables", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallVariables returns '<>'", getCallVariables_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCallVariables", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCallVariables", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] under "getCallVariables" and casts the reply unchecked.
     */
    private Collection<AgentCAVValue> getCallVariables_rmq() {
        logger.info("getCallVariables_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCallVariables_rmq returns '<>'", (Collection<AgentCAVValue>) invoker.synchronousInvoke(array, "getCallVariables", routingKey, false));
    }


    /**
     * Looks up one agent by primitive id. It returns FdmUserValue, and a null from the delegate
     * passes through.
     */
    @Override
    public FdmUserValue getAgent(long agentId) {
logger.trace("getAgent(agentId='<>')", agentId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgent returns '<>'", getAgent_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgent", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getAgent", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgent returns '<>'", getAgent_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgent", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getAgent", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * agentId 1001 becomes [Long 1001]. The reply is cast to FdmUserValue.
     */
    private FdmUserValue getAgent_rmq(long agentId) {
        logger.info("getAgent_rmq(agentId='<>')", agentId);
        Object[] array = new Object[1];
        array[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgent_rmq returns '<>'", (FdmUserValue) invoker.synchronousInvoke(array, "getAgent", routingKey, false));
    }


    /**
     * Argument-free template call whose result type is OrgConfigData. The stats key uses the
     * method name "getDomainConfig".
     */
    @Override
    public OrgConfigData getDomainConfig() {
logger.trace("getDomainConfig()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainConfig returns '<>'", getDomainConfig_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainConfig", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDomainConfig", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainConfig returns '<>'", getDomainConfig_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainConfig", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDomainConfig", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] with a null-org routing key, so the request identifies no domain, in the routing
     * key or in the arguments.
     */
    private OrgConfigData getDomainConfig_rmq() {
        logger.info("getDomainConfig_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDomainConfig_rmq returns '<>'", (OrgConfigData) invoker.synchronousInvoke(array, "getDomainConfig", routingKey, false));
    }


    /**
     * Takes a boxed Long profile id, which may be null, and forwards it unchanged on both paths.
     */
    @Override
    public AgentCampaignProfileValue getCampaignProfile(Long campaignProfileId) {
logger.trace("getCampaignProfile(campaignProfileId='<>')", campaignProfileId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignProfile returns '<>'", getCampaignProfile_rmq(campaignProfileId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignProfile", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignProfile", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignProfile returns '<>'", getCampaignProfile_local(campaignProfileId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignProfile", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignProfile", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * A null id is sent as [null]. The reply is cast to AgentCampaignProfileValue.
     */
    private AgentCampaignProfileValue getCampaignProfile_rmq(Long campaignProfileId) {
        logger.info("getCampaignProfile_rmq(campaignProfileId='<>')", campaignProfileId);
        Object[] array = new Object[1];
        array[0] = campaignProfileId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignProfile_rmq returns '<>'", (AgentCampaignProfileValue) invoker.synchronousInvoke(array, "getCampaignProfile", routingKey, false));
    }


    /**
     * Takes a collection of pairs of id sets and returns a set of Long from the chosen delegate.
     * The dispatcher does not inspect or validate the pairs.
     */
    @Override
    public Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
logger.trace("getSkillsUsersDisjoint(skillsPairs='<>')", skillsPairs);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkillsUsersDisjoint returns '<>'", getSkillsUsersDisjoint_rmq(skillsPairs));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkillsUsersDisjoint returns '<>'", getSkillsUsersDisjoint_local(skillsPairs));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The entire pair collection travels as one argument, [skillsPairs]. The reply is cast
     * unchecked to Set<Long>.
     */
    private Set<Long> getSkillsUsersDisjoint_rmq(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
        logger.info("getSkillsUsersDisjoint_rmq(skillsPairs='<>')", skillsPairs);
        Object[] array = new Object[1];
        array[0] = skillsPairs;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSkillsUsersDisjoint_rmq returns '<>'", (Set<Long>) invoker.synchronousInvoke(array, "getSkillsUsersDisjoint", routingKey, false));
    }


    /**
     * Argument-free template call recorded as "orgVCCService.getPhoneNumberFormat".
     */
    @Override
    public PhoneNumberFormatData getPhoneNumberFormat() {
logger.trace("getPhoneNumberFormat()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberFormat returns '<>'", getPhoneNumberFormat_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberFormat returns '<>'", getPhoneNumberFormat_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] under "getPhoneNumberFormat" and casts the reply to PhoneNumberFormatData.
     */
    private PhoneNumberFormatData getPhoneNumberFormat_rmq() {
        logger.info("getPhoneNumberFormat_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPhoneNumberFormat_rmq returns '<>'", (PhoneNumberFormatData) invoker.synchronousInvoke(array, "getPhoneNumberFormat", routingKey, false));
    }


    /**
     * Cached-data single lookup. It routes on invoker like the other getCached* methods, so it may
     * take the message path while getSpeedDial for the same id goes local.
     */
    @Override
    public SpeedDialInfo getCachedSpeedDial(long speedDialId) {
logger.trace("getCachedSpeedDial(speedDialId='<>')", speedDialId);
        // With an invoker configured, this branch is taken whether or not orgVCCService exists.
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedSpeedDial returns '<>'", getCachedSpeedDial_rmq(speedDialId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedSpeedDial returns '<>'", getCachedSpeedDial_local(speedDialId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedSpeedDial", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedSpeedDial", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * speedDialId 5 is sent as [Long 5], routed by the current org id with the true flag. The
     * reply is cast to SpeedDialInfo.
     */
    private SpeedDialInfo getCachedSpeedDial_rmq(long speedDialId) {
        logger.info("getCachedSpeedDial_rmq(speedDialId='<>')", speedDialId);
        Object[] array = new Object[1];
        array[0] = speedDialId;
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedSpeedDial_rmq returns '<>'", (SpeedDialInfo) invoker.synchronousInvoke(array, "getCachedSpeedDial", routingKey, true));
    }


    /**
     * Argument-free non-cached call returning SpeedDialData objects. Compare getCachedSpeedDials,
     * which returns SpeedDialInfo and routes on invoker.
     */
    @Override
    public Collection<SpeedDialData> getSpeedDials() {
logger.trace("getSpeedDials()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSpeedDials returns '<>'", getSpeedDials_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDials", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDials", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSpeedDials returns '<>'", getSpeedDials_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDials", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDials", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] under "getSpeedDials" and casts the reply unchecked to Collection<SpeedDialData>.
     */
    private Collection<SpeedDialData> getSpeedDials_rmq() {
        logger.info("getSpeedDials_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSpeedDials_rmq returns '<>'", (Collection<SpeedDialData>) invoker.synchronousInvoke(array, "getSpeedDials", routingKey, false));
    }


    /**
     * Returns a primitive boolean, so the result is unboxed and cannot be null.
     */
    @Override
    public boolean isVccUserCacheEnabled() {
logger.trace("isVccUserCacheEnabled()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("isVccUserCacheEnabled returns '<>'", isVccUserCacheEnabled_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("isVccUserCacheEnabled returns '<>'", isVccUserCacheEnabled_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The (boolean) cast unboxes the reply. A null reply raises NullPointerException, which the
     * dispatcher records as an "rmq" error before rethrowing.
     */
    private boolean isVccUserCacheEnabled_rmq() {
        logger.info("isVccUserCacheEnabled_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("isVccUserCacheEnabled_rmq returns '<>'", (boolean) invoker.synchronousInvoke(array, "isVccUserCacheEnabled", routingKey, false));
    }


    /**
     * Void notification-style call with two arguments, timed like the others. The exit trace is
     * logged only after the chosen branch completes without an exception.
     */
    @Override
    public void onReasonCodesChanged(long domainId, boolean enabled) {
logger.trace("onReasonCodesChanged(domainId='<>', enabled='<>')", domainId, enabled);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesChanged_rmq(domainId, enabled);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesChanged_local(domainId, enabled);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }
logger.traceExit("onReasonCodesChanged returns", null);
    }

    /**
     * domainId 3 with enabled true goes out as [Long 3, Boolean true]. Both primitives are
     * autoboxed, and the reply from the invoker is ignored.
     */
    private void onReasonCodesChanged_rmq(long domainId, boolean enabled) {
        logger.info("onReasonCodesChanged_rmq(domainId='<>', enabled='<>')", domainId, enabled);
        Object[] array = new Object[2];
        array[0] = domainId;
        array[1] = enabled;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onReasonCodesChanged", routingKey, false);
logger.infoExit("onReasonCodesChanged_rmq returns", null);
    }


    /**
     * Forwards the number string unchanged, with no trimming or null check here. The result is
     * whatever String the delegate returns.
     */
    @Override
    public String convertPhoneNumberToE164(String number) {
logger.trace("convertPhoneNumberToE164(number='<>')", number);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_rmq(number));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_local(number));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [number] and casts the reply to String. A null input is sent as [null].
     */
    private String convertPhoneNumberToE164_rmq(String number) {
        logger.info("convertPhoneNumberToE164_rmq(number='<>')", number);
        Object[] array = new Object[1];
        array[0] = number;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("convertPhoneNumberToE164_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "convertPhoneNumberToE164", routingKey, false));
    }


    /**
     * Same argument shape as getAgents and getTransferableAgents, with a separate operation name
     * and stats key.
     */
    @Override
    public Collection<FdmUserValue> getConfereeAgents(int from, int limit) {
logger.trace("getConfereeAgents(from='<>', limit='<>')", from, limit);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_rmq(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getConfereeAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getConfereeAgents", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_local(from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getConfereeAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getConfereeAgents", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * from and limit go out as two Integer slots in order, for example [Integer 0, Integer 25].
     */
    private Collection<FdmUserValue> getConfereeAgents_rmq(int from, int limit) {
        logger.info("getConfereeAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[2];
        array[0] = from;
        array[1] = limit;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getConfereeAgents_rmq returns '<>'", (Collection<FdmUserValue>) invoker.synchronousInvoke(array, "getConfereeAgents", routingKey, false));
    }


    /**
     * Argument-free template call returning PhoneNumberLocalizationOptionsData.
     */
    @Override
    public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions() {
logger.trace("getPhoneNumberLocalizationOptions()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberLocalizationOptions returns '<>'", getPhoneNumberLocalizationOptions_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberLocalizationOptions returns '<>'", getPhoneNumberLocalizationOptions_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] under "getPhoneNumberLocalizationOptions" and casts the reply to
     * PhoneNumberLocalizationOptionsData.
     */
    private PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_rmq() {
        logger.info("getPhoneNumberLocalizationOptions_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPhoneNumberLocalizationOptions_rmq returns '<>'", (PhoneNumberLocalizationOptionsData) invoker.synchronousInvoke(array, "getPhoneNumberLocalizationOptions", routingKey, false));
    }


    /**
     * Takes the domain id as a String, like getDomainSettingsInfo, and forwards it unchanged on
     * either path.
     */
    @Override
    public DomainColdTransferSettingsData getDomainColdTransferSettings(String domainId) {
logger.trace("getDomainColdTransferSettings(domainId='<>')", domainId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainColdTransferSettings returns '<>'", getDomainColdTransferSettings_rmq(domainId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainColdTransferSettings returns '<>'", getDomainColdTransferSettings_local(domainId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [domainId] and casts the reply to DomainColdTransferSettingsData.
     */
    private DomainColdTransferSettingsData getDomainColdTransferSettings_rmq(String domainId) {
        logger.info("getDomainColdTransferSettings_rmq(domainId='<>')", domainId);
        Object[] array = new Object[1];
        array[0] = domainId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDomainColdTransferSettings_rmq returns '<>'", (DomainColdTransferSettingsData) invoker.synchronousInvoke(array, "getDomainColdTransferSettings", routingKey, false));
    }


    /**
     * Argument-free counterpart of getCampaignDispositions. Both return CampaignDispositionData
     * but are recorded under separate stats keys.
     */
    @Override
    public CampaignDispositionData getNoCampaignDispositions() {
logger.trace("getNoCampaignDispositions()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] under "getNoCampaignDispositions" and casts the reply to CampaignDispositionData.
     */
    private CampaignDispositionData getNoCampaignDispositions_rmq() {
        logger.info("getNoCampaignDispositions_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getNoCampaignDispositions_rmq returns '<>'", (CampaignDispositionData) invoker.synchronousInvoke(array, "getNoCampaignDispositions", routingKey, false));
    }


    /**
     * Cached-data collection call. It routes on invoker, so with both delegates configured it goes
     * over messaging while getSpeedDials stays local.
     */
    @Override
    public Collection<SpeedDialInfo> getCachedSpeedDials() {
logger.trace("getCachedSpeedDials()");
        // The invoker's presence alone decides the branch. The in-process service is used here
        // only when there is no invoker.
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedSpeedDials returns '<>'", getCachedSpeedDials_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedSpeedDials returns '<>'", getCachedSpeedDials_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedSpeedDials", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCachedSpeedDials", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Routes by the current org id with the true flag and no arguments. The reply is cast
     * unchecked to Collection<SpeedDialInfo>.
     */
    private Collection<SpeedDialInfo> getCachedSpeedDials_rmq() {
        logger.info("getCachedSpeedDials_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedSpeedDials_rmq returns '<>'", (Collection<SpeedDialInfo>) invoker.synchronousInvoke(array, "getCachedSpeedDials", routingKey, true));
    }


    /**
     * The only timed method with three arguments. It forwards campaignId, dispositionId and filter
     * in that order on both paths.
     */
    @Override
    public DispositionData getCampaignDisposition(long campaignId, long dispositionId, VCCDispositionFilterType filter) {
logger.trace("getCampaignDisposition(campaignId='<>', dispositionId='<>', filter='<>')", campaignId, dispositionId, filter);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignDisposition returns '<>'", getCampaignDisposition_rmq(campaignId, dispositionId, filter));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignDisposition returns '<>'", getCampaignDisposition_local(campaignId, dispositionId, filter));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * campaignId 7, dispositionId 42 and filter F are sent as [Long 7, Long 42, F]. Order matters
     * because the receiver sees only positions.
     */
    private DispositionData getCampaignDisposition_rmq(long campaignId, long dispositionId, VCCDispositionFilterType filter) {
        logger.info("getCampaignDisposition_rmq(campaignId='<>', dispositionId='<>', filter='<>')", campaignId, dispositionId, filter);
        // The array is sized to the parameter count, 3. A size mismatch with the slots filled
        // below would throw ArrayIndexOutOfBoundsException or leave a trailing null.
        Object[] array = new Object[3];
        array[0] = campaignId;
        array[1] = dispositionId;
        array[2] = filter;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignDisposition_rmq returns '<>'", (DispositionData) invoker.synchronousInvoke(array, "getCampaignDisposition", routingKey, false));
    }


    /**
     * Argument-free template call returning AgentUnifiedCommunication objects.
     */
    @Override
    public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings() {
logger.trace("getUnifiedCommunicationSettings()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getUnifiedCommunicationSettings returns '<>'", getUnifiedCommunicationSettings_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getUnifiedCommunicationSettings returns '<>'", getUnifiedCommunicationSettings_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] under "getUnifiedCommunicationSettings" and casts the reply unchecked.
     */
    private Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_rmq() {
        logger.info("getUnifiedCommunicationSettings_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getUnifiedCommunicationSettings_rmq returns '<>'", (Collection<AgentUnifiedCommunication>) invoker.synchronousInvoke(array, "getUnifiedCommunicationSettings", routingKey, false));
    }


    /**
     * Argument-free overload. Its stats share the "orgVCCService.getSkills" key with
     * getSkills(Set<Long>), so the timings of both overloads are recorded together.
     */
    @Override
    public Collection<FdmUserGroupValue> getSkills() {
logger.trace("getSkills()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkills returns '<>'", getSkills_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkills returns '<>'", getSkills_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends an empty array under "getSkills", which is the same operation name the id-set overload
     * uses with a one-element array.
     */
    private Collection<FdmUserGroupValue> getSkills_rmq() {
        logger.info("getSkills_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSkills_rmq returns '<>'", (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
    }


    /**
     * Non-cached counterpart of getCachedUsers. It routes on orgVCCService, so with both delegates
     * set it stays local while getCachedUsers goes over messaging.
     */
    @Override
    public Collection<UserInfo> getUsers() {
logger.trace("getUsers()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getUsers returns '<>'", getUsers_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getUsers", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getUsers returns '<>'", getUsers_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUsers", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getUsers", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends [] with a null-org key and false flag, then casts the reply to Collection<UserInfo>.
     */
    private Collection<UserInfo> getUsers_rmq() {
        logger.info("getUsers_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getUsers_rmq returns '<>'", (Collection<UserInfo>) invoker.synchronousInvoke(array, "getUsers", routingKey, false));
    }


    /**
     * Forwards a primitive campaign id and returns PDQuestionValue objects, recorded under
     * "orgVCCService.getWorksheetQuestions".
     */
    @Override
    public Collection<PDQuestionValue> getWorksheetQuestions(long campaignId) {
logger.trace("getWorksheetQuestions(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_rmq(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq",  true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_local(campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "local",  true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * campaignId 7 becomes [Long 7]. The reply is cast unchecked to Collection<PDQuestionValue>.
     */
    private Collection<PDQuestionValue> getWorksheetQuestions_rmq(long campaignId) {
        logger.info("getWorksheetQuestions_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[1];
        array[0] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getWorksheetQuestions_rmq returns '<>'", (Collection<PDQuestionValue>) invoker.synchronousInvoke(array, "getWorksheetQuestions", routingKey, false));
    }


    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }
    /**
     * Template for every _local helper: check that the service is present, call it with the same
     * arguments, and log then rethrow any failure. The two catch blocks differ in that an
     * F9RuntimeException keeps its own type through logger.throwing, while every other Throwable,
     * including Errors, is wrapped in a new F9RuntimeException.
     */
    private DispositionData getNoCampaignDisposition_local(long dispositionId, VCCDispositionFilterType filter) {
        try {
            // Most dispatchers call a _local helper only after seeing a non-null orgVCCService, so
            // this guard mainly matters for the getCached* methods, which pick the local path on a
            // missing invoker. It also covers use before initialize.
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                // The guard's own exception is caught by the first catch block just below. It is
                // therefore logged through logger.catching and logger.throwing like any
                // F9RuntimeException raised by the service.
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getNoCampaignDisposition(dispositionId, filter);
        } catch (F9RuntimeException f9ex) {
// Logs the underlying cause when one exists, otherwise the exception itself. For an
// F9RuntimeException wrapping an SQLException, the SQLException is the one logged.
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            // Logs both the exception and its immediate cause. Only one level of cause is logged,
            // so deeper nesting shows up only if the logger prints full chains.
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            // The original Throwable, after passing through logger.throwing, becomes the
            // constructor argument of the new F9RuntimeException.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getPhoneNumberLocales directly and passes the returned collection back untouched.
     * It uses the same guard and logging as the helper above.
     */
    private Collection<PhoneNumberLocaleData> getPhoneNumberLocales_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPhoneNumberLocales();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes the possibly-null Long id through to the service. A null campaign from the service is
     * returned as null rather than treated as a failure.
     */
    private AgentCampaignValue getCampaignOrNull_local(Long campaignId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignOrNull(campaignId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the String domain id directly. Exceptions thrown by the service are logged here
     * before the dispatcher records the "local" error stat.
     */
    private DomainSettings getDomainSettingsInfo_local(String domainId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDomainSettingsInfo(domainId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct call with no arguments. The returned collection is handed back as the service
     * produced it.
     */
    private Collection<DispositionData> getDispositions_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDispositions();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the primitive agent id. Any Throwable from the service, other than an
     * F9RuntimeException, is wrapped in one.
     */
    private Collection<FdmUserGroupValue> getAgentSkills_local(long agentId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getAgentSkills(agentId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the service's primitive boolean directly, with no boxing step on this path.
     */
    private boolean isVccSpeedDialCacheEnabled_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.isVccSpeedDialCacheEnabled();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void helper: it returns normally after the service call, or throws after logging. The
     * dispatcher's exit trace depends on a normal return.
     */
    private void onUsersDeleted_local(Collection<String> userNames) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.onUsersDeleted(userNames);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes from and limit unchanged to the service and returns its collection of AgentInfo.
     */
    private Collection<AgentInfo> getAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getAgents(from, limit);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning the service's campaign collection.
     */
    private Collection<AgentCampaignValue> getCampaigns_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaigns();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the primitive campaign id. It uses the same failure handling as the helper
     * template.
     */
    private AgentCampaignValue getCampaign_local(long campaignId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaign(campaignId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Reached from getCachedAgents only when no invoker is configured, which is the case where
     * this guard could fire if orgVCCService is also missing.
     */
    private CachedAgentsResult getCachedAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedAgents(from, limit);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning the contact field collection from the service.
     */
    private Collection<AgentCRMFieldInfoLight> getContactFields_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getContactFields();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the service's policy map without copying it. Callers get the same map object the
     * service returned.
     */
    private Map<PwdPolicyEntry, Integer> getPasswordPolicies_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPasswordPolicies();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the primitive campaign id and returns the CampaignDispositionData from the service.
     */
    private CampaignDispositionData getCampaignDispositions_local(long campaignId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignDispositions(campaignId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct non-cached speed dial lookup by id.
     */
    private SpeedDialData getSpeedDial_local(long speedDialId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSpeedDial(speedDialId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the service's byte array as is. A null array passes through.
     */
    private byte[] getCampaignScript_local(Long campaignId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignScript(campaignId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the id set to the set-taking service overload. Java picks that overload by argument
     * type, not by argument count at runtime.
     */
    private Collection<FdmUserGroupValue> getSkills_local(Set<Long> ids) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSkills(ids);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Used by getCachedUsers only without an invoker. A missing orgVCCService then triggers the
     * guard's retry message instead of a NullPointerException.
     */
    private Collection<UserInfo> getCachedUsers_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedUsers();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes from and limit through unchanged and returns FdmUserValue objects.
     */
    private Collection<FdmUserValue> getTransferableAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getTransferableAgents(from, limit);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call for the call variable collection.
     */
    private Collection<AgentCAVValue> getCallVariables_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCallVariables();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the primitive agent id. A null agent from the service is returned as null.
     */
    private FdmUserValue getAgent_local(long agentId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getAgent(agentId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning OrgConfigData.
     */
    private OrgConfigData getDomainConfig_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDomainConfig();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes the boxed profile id, possibly null, directly to the service.
     */
    private AgentCampaignProfileValue getCampaignProfile_local(Long campaignProfileId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignProfile(campaignProfileId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Hands the pair collection to the service as the same object. The service receives the
     * caller's collection, not a copy.
     */
    private Set<Long> getSkillsUsersDisjoint_local(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSkillsUsersDisjoint(skillsPairs);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning the phone number format data.
     */
    private PhoneNumberFormatData getPhoneNumberFormat_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPhoneNumberFormat();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Used by getCachedSpeedDial when no invoker exists. The guard applies here as it does for the
     * other cached-data helpers.
     */
    private SpeedDialInfo getCachedSpeedDial_local(long speedDialId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedSpeedDial(speedDialId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning the non-cached speed dial collection.
     */
    private Collection<SpeedDialData> getSpeedDials_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSpeedDials();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the service's boolean directly, with the same failure logging as the template.
     */
    private boolean isVccUserCacheEnabled_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.isVccUserCacheEnabled();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void helper forwarding domainId and enabled in order. It completes normally only if the
     * service call returns.
     */
    private void onReasonCodesChanged_local(long domainId, boolean enabled) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.onReasonCodesChanged(domainId, enabled);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the number string and returns the converted String exactly as the service produced
     * it.
     */
    private String convertPhoneNumberToE164_local(String number) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.convertPhoneNumberToE164(number);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes from and limit through unchanged and returns FdmUserValue objects.
     */
    private Collection<FdmUserValue> getConfereeAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getConfereeAgents(from, limit);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning the localization options.
     */
    private PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPhoneNumberLocalizationOptions();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the String domain id and returns the cold transfer settings from the service.
     */
    private DomainColdTransferSettingsData getDomainColdTransferSettings_local(String domainId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDomainColdTransferSettings(domainId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call, separate from getCampaignDispositions_local, which takes a
     * campaign id.
     */
    private CampaignDispositionData getNoCampaignDispositions_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getNoCampaignDispositions();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Reached from getCachedSpeedDials only without an invoker. It returns SpeedDialInfo objects
     * from the service.
     */
    private Collection<SpeedDialInfo> getCachedSpeedDials_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedSpeedDials();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards campaignId, dispositionId and filter in the same order the dispatcher received
     * them.
     */
    private DispositionData getCampaignDisposition_local(long campaignId, long dispositionId, VCCDispositionFilterType filter) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignDisposition(campaignId, dispositionId, filter);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning the unified communication settings.
     */
    private Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getUnifiedCommunicationSettings();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Calls the argument-free service overload, matching the argument-free dispatcher, whose stats
     * key is shared with the id-set overload.
     */
    private Collection<FdmUserGroupValue> getSkills_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSkills();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Direct argument-free call returning the non-cached user collection.
     */
    private Collection<UserInfo> getUsers_local() {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getUsers();
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the primitive campaign id and returns the worksheet question collection.
     */
    private Collection<PDQuestionValue> getWorksheetQuestions_local(long campaignId) {
        try {
            if (orgVCCService == null) {
logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getWorksheetQuestions(campaignId);
        } catch (F9RuntimeException f9ex) {
logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
logger.catching(t);
            if (t.getCause() != null) {
logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Has the same dispatch and stats behaviour as the other orgVCCService-routed methods. The
     * local branch is written as code after the if block instead of as an else.
     */
    @Override
    public boolean isCacheEnabled(VccObjectsCacheType<?> type) {
        logger.trace("isCacheEnabled(type='<>')", type);
        // This block always returns or throws, so control reaches the code after it only when
        // orgVCCService was non-null on entry.
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("isCacheEnabled returns '<>'", isCacheEnabled_rmq(type));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isCacheEnabled", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.isCacheEnabled", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Local path for a non-null orgVCCService. Its start time is separate from the message
        // branch's, because the earlier variables are scoped to the if block.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("isCacheEnabled returns '<>'", isCacheEnabled_local(type));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.isCacheEnabled", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.isCacheEnabled", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }
    /**
     * Sends the cache type as the only argument under "isCacheEnabled", with a null-org routing
     * key and false flag, even though the operation concerns caches.
     */
    private boolean isCacheEnabled_rmq(VccObjectsCacheType<?> type) {
        logger.info("isCacheEnabled_rmq(type='<>')", type);
        // The array is built with an initializer, which gives the same one-slot array [type] as
        // the explicit size-then-fill style used elsewhere.
        Object array[] = new Object[] {type};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to Boolean and unwrapped with booleanValue. A null reply throws
        // NullPointerException, and a non-Boolean reply throws ClassCastException.
        return logger.infoExit("isCacheEnabled_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isCacheEnabled", routingKey, false)).booleanValue());
    }
    /**
     * Forwards the cache type to the service. The guard and the two catch blocks follow the same
     * logging and wrapping rules as the other _local helpers.
     */
    private boolean isCacheEnabled_local(VccObjectsCacheType<?> type) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.isCacheEnabled(type);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    // RabbitMQ when an invoker is set, else the local service
    @Override
    @SuppressWarnings("unchecked")
    public com.syratec.svc.vcc.interfaces.CachedResult<Collection<com.syratec.svc.supervisor.info.SupervisorUserInfo>> getCachedUsersForSupervisor() {
        // Unlike the timed methods, this one records no stats, writes no trace entry, and calls
        // orgVCCService directly without a _local helper. Failures from the service reach the
        // caller unlogged and unwrapped.
        if (invoker == null) {
            return orgVCCService.getCachedUsersForSupervisor();
        }
        // Uses the cached-data routing: the routing key carries the current org id and the flag is
        // true. The reply is cast unchecked to the nested CachedResult type.
        return (com.syratec.svc.vcc.interfaces.CachedResult<Collection<com.syratec.svc.supervisor.info.SupervisorUserInfo>>)
                invoker.synchronousInvoke(new Object[0], "getCachedUsersForSupervisor", RoutingKey.buildRouitingKey(OrgContext.getOrgId()), true);
    }
}
