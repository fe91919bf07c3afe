/*
 * Implements IOrgVCCService as a client that can reach the organization service in one of two
 * ways: it forwards each call over RabbitMQ through the injected RabbitMQServiceInvoker, or it
 * calls an in-process "orgVCCServiceImpl" bean directly once initialize has found one in the
 * Spring context. The choice rests on the single orgVCCService field. While it is null, a *_rmq
 * method packs the arguments into a positional Object array and sends a blocking request named
 * after the operation. Once it is set, a *_local method delegates to the bean and turns unexpected
 * failures into F9RuntimeException. Most interface methods time the branch they take and, when a
 * stat service is injected, record one sample tagged "rmq" or "local" with an error flag. The
 * getCached* methods ignore the field and always go over RabbitMQ, routed by the caller's
 * organization id.
 */
package com.syratec.svc.vcc.rabbitmq.client;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The class is both the IOrgVCCService that callers see and an IBeanInitProcessor. Its initialize
 * method is the only place in the class that assigns the local delegate, so that method decides
 * when dispatch switches from RabbitMQ to direct calls.
 */
public class OrgVCCServiceMQClient implements IOrgVCCService, IBeanInitProcessor {
    
    /**
     * The logger name joins the prefix and the fully qualified class name, giving
     * "freedom.mqclient.com.syratec.svc.vcc.rabbitmq.client.OrgVCCServiceMQClient". The entry,
     * exit, catching and throwing calls in every method go to that category, so its level controls
     * all trace output here.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient."
            + OrgVCCServiceMQClient.class.getName());
    
    /**
     * The fully qualified name of the IOrgVCCService interface. createSyncInvokeContext copies it
     * into each LOCAL ServiceContext, so a renamed interface needs this string changed with it.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IOrgVCCService";
    
    /**
     * Optional collaborator. Each dispatching method checks it for null in its finally block, so
     * without injection the calls still work and only the timing samples are lost.
     */
    private IStatService statsService;
    /**
     * Target of every *_rmq request and of getCachedUsersForSupervisor. It is assigned only
     * through setInvoker, so a RabbitMQ-path call made before that fails with a
     * NullPointerException on the dereference.
     */
    private RabbitMQServiceInvoker invoker;
    
    /**
     * Injected by bean name "statServiceImpl" through this setter rather than into the field. A
     * container that cannot resolve that name leaves statsService null, and statistics are then
     * skipped silently.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService newService) {
        statsService = newService;
    }

    /**
     * Dispatches on the orgVCCService field. While it is null the request goes over RabbitMQ
     * through getNoCampaignDisposition_rmq; otherwise getNoCampaignDisposition_local calls the
     * bean. Both branches share one shape: take a nanosecond start time, run the call in try, mark
     * ie_error in catch and rethrow the same Throwable, then record one sample under
     * "orgVCCService.getNoCampaignDisposition" in finally, tagged with the branch taken. The
     * result and any exception reach the caller unchanged; the sample is only a side effect.
     */
    @Override
    public DispositionData getNoCampaignDisposition(long dispositionId, VCCDispositionFilterType filterType) {
        // The field is read once here to pick the branch. Only initialize writes it, so every call
        // takes the RabbitMQ path until a local bean has been found.
        if (orgVCCService == null) {
            // The finally block computes elapsed time as System.nanoTime() minus this value. For
            // example, a start of 5,000,000 and an end of 7,250,000 record 2,250,000 ns, or 2.25
            // ms. The raw start value is passed to addStat as well.
            long startTs = System.nanoTime();
            // Set only in the catch block and read in finally, so it records whether the call
            // ended by exception. A normal return leaves it false and the success sample is
            // written.
            boolean ie_error = false;
            try {
                return getNoCampaignDisposition_rmq(dispositionId, filterType);
            } catch (Throwable er) {
                ie_error = true;
                // Rethrowing the caught Throwable compiles without a throws clause because the try
                // body can throw only unchecked exceptions. The caller therefore sees the original
                // exception, not a wrapper, and finally still records the failure before the
                // exception propagates.
                throw er;
            } finally {
                // When no stat service is injected the whole block is skipped. The call's outcome
                // is the same; only the sample is missing.
                if (statsService != null) {
                    if (!ie_error) {
                        // The arguments are the stat key, the transport tag, the error flag, the
                        // start time and the elapsed nanoseconds. The success and failure calls
                        // differ only in the third argument.
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            // Mirrors the RabbitMQ branch but tags its samples "local", so both transports report
            // under the same key and can still be told apart.
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getNoCampaignDisposition_local(dispositionId, filterType);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * Sends getNoCampaignDisposition as a synchronous RabbitMQ request and blocks in
     * invoker.synchronousInvoke until that call returns. The receiving side sees only the
     * positional args array, so its length and order must match the interface signature:
     * dispositionId first, then filterType.
     */
    public DispositionData getNoCampaignDisposition_rmq(long dispositionId, VCCDispositionFilterType filterType) {
        // Log4j flow tracing: entry logs the parameters at TRACE level. exit, used around the
        // return value, logs that value and hands back the same object.
        logger.entry(dispositionId, filterType);
        Object[] args = new Object[2];
        // The primitive long is autoboxed to a Long when it is stored into the Object array.
        args[0] = dispositionId;
        args[1] = filterType;
        // This call supplies no organization token, so the routing key is built from null. The
        // getCached* methods pass OrgContext.getOrgId() here instead.
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The reply arrives as Object and is cast to DispositionData. A reply of another type
        // fails here with ClassCastException, while a null reply passes the cast and is returned
        // as null. The trailing false is what every non-cached request passes; the getCached*
        // requests pass true.
        return logger.exit(
                (DispositionData) invoker.synchronousInvoke(args, "getNoCampaignDisposition", routingKey, false));
    }

    /**
     * The same branch-and-measure pattern for the no-argument locale list. Samples go under
     * "orgVCCService.getPhoneNumberLocales", and an exception in either branch is rethrown after
     * its error sample is recorded.
     */
    @Override
    public Collection<PhoneNumberLocaleData> getPhoneNumberLocales() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPhoneNumberLocales_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPhoneNumberLocales_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * A zero-length array is still sent, so the remote side receives an empty argument list, not a
     * null one.
     */
    public Collection<PhoneNumberLocaleData> getPhoneNumberLocales_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The cast to Collection<PhoneNumberLocaleData> is unchecked. At runtime only the outer
        // type is verified, so a wrong element type would show up later, wherever an element is
        // read.
        return logger.exit(
                (Collection<PhoneNumberLocaleData>) invoker.synchronousInvoke(args, "getPhoneNumberLocales", routingKey, false));
    }

    /**
     * Routes the lookup by boxed campaign id and records it under
     * "orgVCCService.getCampaignOrNull". A null campaignId is not checked here and reaches
     * whichever branch runs.
     */
    @Override
    public AgentCampaignValue getCampaignOrNull(Long campaignId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignOrNull_rmq(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignOrNull_local(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The boxed Long goes into slot 0 as is, null included, so the receiving side decides what a
     * missing id means.
     */
    public AgentCampaignValue getCampaignOrNull_rmq(Long campaignId) {
        logger.entry(campaignId);
        Object[] args = new Object[1];
        args[0] = campaignId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (AgentCampaignValue) invoker.synchronousInvoke(args, "getCampaignOrNull", routingKey, false));
    }

    /**
     * Dispatches the domain-settings lookup keyed by a String domain id. Timing goes under
     * "orgVCCService.getDomainSettingsInfo" with the tag of the branch taken; the id is passed
     * through without checks.
     */
    @Override
    public DomainSettings getDomainSettingsInfo(String domainId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDomainSettingsInfo_rmq(domainId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDomainSettingsInfo_local(domainId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The single String argument is the only element of the array, and the reply is cast to
     * DomainSettings.
     */
    public DomainSettings getDomainSettingsInfo_rmq(String domainId) {
        logger.entry(domainId);
        Object[] args = new Object[1];
        args[0] = domainId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (DomainSettings) invoker.synchronousInvoke(args, "getDomainSettingsInfo", routingKey, false));
    }

    /**
     * Fetches the full disposition collection through whichever transport is active. A failure is
     * recorded as an error sample and then rethrown unchanged.
     */
    @Override
    public Collection<DispositionData> getDispositions() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDispositions_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDispositions", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDispositions", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDispositions_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDispositions", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDispositions", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * No parameters, so the request carries an empty array. Because the collection cast is
     * unchecked, element types are not verified when the reply arrives.
     */
    public Collection<DispositionData> getDispositions_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<DispositionData>) invoker.synchronousInvoke(args, "getDispositions", routingKey, false));
    }

    /**
     * Dispatches the skill lookup for one agent by primitive id, recorded under
     * "orgVCCService.getAgentSkills".
     */
    @Override
    public Collection<FdmUserGroupValue> getAgentSkills(long agentId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgentSkills_rmq(agentId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgentSkills", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getAgentSkills", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgentSkills_local(agentId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgentSkills", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getAgentSkills", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * agentId is boxed to Long in slot 0. The reply is cast to a collection of FdmUserGroupValue
     * without its elements being checked.
     */
    public Collection<FdmUserGroupValue> getAgentSkills_rmq(long agentId) {
        logger.entry(agentId);
        Object[] args = new Object[1];
        args[0] = agentId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(args, "getAgentSkills", routingKey, false));
    }

    /**
     * The result is a primitive boolean, so the caller never receives null. A null reply fails in
     * the unboxing inside isVccSpeedDialCacheEnabled_rmq, and that exception passes through the
     * catch here, so it is counted as an error sample before it propagates.
     */
    @Override
    public boolean isVccSpeedDialCacheEnabled() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return isVccSpeedDialCacheEnabled_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return isVccSpeedDialCacheEnabled_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.isVccSpeedDialCacheEnabled", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public boolean isVccSpeedDialCacheEnabled_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // Casting an Object to boolean unboxes through Boolean, so a null reply raises
        // NullPointerException and a non-Boolean reply raises ClassCastException. logger.exit then
        // reboxes the value, and the outer cast unboxes it again.
        return (boolean) logger.exit(
                (boolean) invoker.synchronousInvoke(args, "isVccSpeedDialCacheEnabled", routingKey, false));
    }

    /**
     * Void notification: either branch runs only for its side effect. finally still records
     * timing, so a notification that failed shows up as an error sample under
     * "orgVCCService.onUsersDeleted".
     */
    @Override
    public void onUsersDeleted(Collection<String> userNames) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                onUsersDeleted_rmq(userNames);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onUsersDeleted", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.onUsersDeleted", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                onUsersDeleted_local(userNames);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onUsersDeleted", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.onUsersDeleted", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The collection of user names travels as one argument in slot 0; it is not spread across
     * slots.
     */
    public void onUsersDeleted_rmq(Collection<String> userNames) {
        logger.entry(userNames);
        Object[] args = new Object[1];
        args[0] = userNames;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The reply is ignored, but the call is still synchronous, so this method returns only
        // after the invoker does. An exception from the invoker reaches the dispatcher, which
        // flags it.
        invoker.synchronousInvoke(args, "onUsersDeleted", routingKey, false);
        // The no-argument exit logs that the method was left without logging a value.
        logger.exit();
    }

    /**
     * Paged agent listing. from and limit pass unchanged to the chosen branch. There is no range
     * check here, so a negative or zero limit reaches the remote side or the bean exactly as
     * given.
     */
    @Override
    public Collection<AgentInfo> getAgents(int from, int limit) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgents_rmq(from, limit);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgents", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getAgents", "rmq", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgents_local(from, limit);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgents", "local", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getAgents", "local", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * Paging arguments go in the order from, then limit, matching the interface signature.
     */
    public Collection<AgentInfo> getAgents_rmq(int from, int limit) {
        // Both ints are boxed to Integer in the array. Because the slots carry no names, swapping
        // the two stores would silently swap the offset and page size on the remote side.
        logger.entry(from, limit);
        Object[] args = new Object[2];
        args[0] = from;
        args[1] = limit;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<AgentInfo>) invoker.synchronousInvoke(args, "getAgents", routingKey, false));
    }

    /**
     * Dispatches the campaign list and records it under "orgVCCService.getCampaigns" with the
     * branch's tag.
     */
    @Override
    public Collection<AgentCampaignValue> getCampaigns() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaigns_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaigns", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaigns", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaigns_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaigns", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaigns", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * Empty argument array, with an unchecked cast of the reply to Collection<AgentCampaignValue>.
     */
    public Collection<AgentCampaignValue> getCampaigns_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<AgentCampaignValue>) invoker.synchronousInvoke(args, "getCampaigns", routingKey, false));
    }

    /**
     * Looks up one campaign by primitive id; unlike getCampaignOrNull, the id here can never be
     * null. Samples are keyed "orgVCCService.getCampaign".
     */
    @Override
    public AgentCampaignValue getCampaign(long campaignId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaign_rmq(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaign", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaign", "rmq", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaign_local(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaign", "local", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaign", "local", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The long campaign id is boxed into slot 0 and the reply is cast to AgentCampaignValue. A
     * null reply is returned as null.
     */
    public AgentCampaignValue getCampaign_rmq(long campaignId) {
        logger.entry(campaignId);
        Object[] args = new Object[1];
        args[0] = campaignId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (AgentCampaignValue) invoker.synchronousInvoke(args, "getCampaign", routingKey, false));
    }

    /**
     * There is no local branch: even after initialize has found a local bean, cached agents are
     * fetched over RabbitMQ and every sample is tagged "rmq". The try/catch/finally still sets the
     * error flag when the request throws.
     */
    @Override
    public CachedAgentsResult getCachedAgents(int from, int limit) {
        // Uses the same timing scheme as the two-branch methods. The elapsed value includes the
        // wait for the remote reply, since synchronousInvoke blocks.
        long startTs = System.nanoTime();
        boolean ie_error = false;
        try {
            return getCachedAgents_rmq(from, limit);
        } catch (Throwable er) {
            ie_error = true;
            throw er;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedAgents", "rmq", false, startTs, System.nanoTime() - startTs);
                } else {
                    statsService.addStat("orgVCCService.getCachedAgents", "rmq", true, startTs, System.nanoTime() - startTs);
                }
            }
        }
    }
    
    public CachedAgentsResult getCachedAgents_rmq(int from, int limit) {
       logger.entry(from, limit);
       // The paging pair fills two slots, with values boxed to Integer.
       Object[] args = new Object[2];
        args[0] = from;
        args[1] = limit;
        // The routing key is built from the current organization id in OrgContext, where the
        // non-cached calls build it from null. Whatever getOrgId returns for the calling context
        // is used as is.
        String organizationToken = OrgContext.getOrgId();
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // Passes true as the last invoker argument, as all getCached* requests do. The reply is
        // cast to CachedAgentsResult.
        return logger.exit((CachedAgentsResult) invoker.synchronousInvoke(args, "getCachedAgents", routingKey, true));
    }

    /**
     * Dispatches the contact-field list and records it under "orgVCCService.getContactFields".
     */
    @Override
    public Collection<AgentCRMFieldInfoLight> getContactFields() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getContactFields_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getContactFields", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getContactFields", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getContactFields_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getContactFields", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getContactFields", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * No parameters; the reply is cast unchecked to Collection<AgentCRMFieldInfoLight>.
     */
    public Collection<AgentCRMFieldInfoLight> getContactFields_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<AgentCRMFieldInfoLight>) invoker.synchronousInvoke(args, "getContactFields", routingKey, false));
    }

    /**
     * Returns the password-policy map from the active transport. This class neither filters nor
     * rebuilds the map; it is returned as received.
     */
    @Override
    public Map<PwdPolicyEntry, Integer> getPasswordPolicies() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPasswordPolicies_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPasswordPolicies_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The cast to Map<PwdPolicyEntry, Integer> verifies only that the reply is a Map. Key and
     * value types are not checked until an entry is read.
     */
    public Map<PwdPolicyEntry, Integer> getPasswordPolicies_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Map<PwdPolicyEntry, Integer>) invoker.synchronousInvoke(args, "getPasswordPolicies", routingKey, false));
    }

    /**
     * Campaign-scoped dispositions by primitive campaign id, with samples under
     * "orgVCCService.getCampaignDispositions".
     */
    @Override
    public CampaignDispositionData getCampaignDispositions(long campaignId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignDispositions_rmq(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignDispositions_local(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * campaignId is boxed into slot 0 and the reply is cast to CampaignDispositionData.
     */
    public CampaignDispositionData getCampaignDispositions_rmq(long campaignId) {
        logger.entry(campaignId);
        Object[] args = new Object[1];
        args[0] = campaignId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (CampaignDispositionData) invoker.synchronousInvoke(args, "getCampaignDispositions", routingKey, false));
    }

    /**
     * Fetches a single speed dial by id and records it under "orgVCCService.getSpeedDial". Compare
     * getCachedSpeedDial, which never uses the local bean and returns a different type.
     */
    @Override
    public SpeedDialData getSpeedDial(long speedDialId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSpeedDial_rmq(speedDialId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDial", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDial", "rmq", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSpeedDial_local(speedDialId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDial", "local", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDial", "local", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The reply is cast to SpeedDialData, not to the SpeedDialInfo that getCachedSpeedDial
     * returns.
     */
    public SpeedDialData getSpeedDial_rmq(long speedDialId) {
        logger.entry(speedDialId);
        Object[] args = new Object[1];
        args[0] = speedDialId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (SpeedDialData) invoker.synchronousInvoke(args, "getSpeedDial", routingKey, false));
    }

    /**
     * Returns the campaign script as raw bytes. The boxed id, null included, is handed to the
     * chosen branch without checks.
     */
    @Override
    public byte[] getCampaignScript(Long campaignId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignScript_rmq(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignScript", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignScript", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignScript_local(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignScript", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignScript", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public byte[] getCampaignScript_rmq(Long campaignId) {
        logger.entry(campaignId);
        Object[] args = new Object[1];
        args[0] = campaignId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The reply is cast to byte[]. A null reply passes the cast and is returned as null.
        return logger.exit(
                (byte[]) invoker.synchronousInvoke(args, "getCampaignScript", routingKey, false));
    }

    /**
     * Skill lookup by a set of ids. This overload and the no-argument getSkills both record under
     * "orgVCCService.getSkills", so their samples are merged in the statistics.
     */
    @Override
    public Collection<FdmUserGroupValue> getSkills(Set<Long> skillIds) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSkills_rmq(skillIds);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "rmq", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "rmq", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSkills_local(skillIds);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "local", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "local", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The whole Set goes into slot 0 as one argument. Both overloads send the operation name
     * "getSkills"; they differ only in array length, one element here and none in getSkills_rmq().
     */
    public Collection<FdmUserGroupValue> getSkills_rmq(Set<Long> skillIds) {
        logger.entry(skillIds);
        Object[] args = new Object[1];
        args[0] = skillIds;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(args, "getSkills", routingKey, false));
    }

    /**
     * Like getCachedAgents, this goes over RabbitMQ whatever the state of the local delegate, and
     * every sample is tagged "rmq".
     */
    @Override
    public Collection<UserInfo> getCachedUsers() {
        long startTs = System.nanoTime();
        boolean ie_error = false;
        try {
            return getCachedUsers_rmq();
        } catch (Throwable er) {
            ie_error = true;
            throw er;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedUsers", "rmq", false, startTs, System.nanoTime() - startTs);
                } else {
                    statsService.addStat("orgVCCService.getCachedUsers", "rmq", true, startTs, System.nanoTime() - startTs);
                }
            }
        }
    }
    
    public Collection<UserInfo> getCachedUsers_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        // Routes by the caller's organization id from OrgContext rather than by a null token, as
        // the cached calls do.
        String organizationToken = OrgContext.getOrgId();
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit((Collection<UserInfo>) invoker.synchronousInvoke(args, "getCachedUsers", routingKey, true));
    }

    /**
     * Paged agent query taking the same from, limit pair as getAgents, but returning FdmUserValue
     * elements. It is recorded under "orgVCCService.getTransferableAgents".
     */
    @Override
    public Collection<FdmUserValue> getTransferableAgents(int from, int limit) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getTransferableAgents_rmq(from, limit);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getTransferableAgents", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getTransferableAgents", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getTransferableAgents_local(from, limit);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getTransferableAgents", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getTransferableAgents", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The from and limit arguments are sent in that order.
     */
    public Collection<FdmUserValue> getTransferableAgents_rmq(int from, int limit) {
        logger.entry(from, limit);
        Object[] args = new Object[2];
        // Both ints are autoboxed on store. The reply is cast unchecked to
        // Collection<FdmUserValue>, the element type getConfereeAgents also uses.
        args[0] = from;
        args[1] = limit;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<FdmUserValue>) invoker.synchronousInvoke(args, "getTransferableAgents", routingKey, false));
    }

    /**
     * Dispatches the call-variable list and records it under "orgVCCService.getCallVariables".
     */
    @Override
    public Collection<AgentCAVValue> getCallVariables() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCallVariables_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCallVariables", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCallVariables", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCallVariables_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCallVariables", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCallVariables", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * Empty argument array; the reply is cast unchecked to Collection<AgentCAVValue>.
     */
    public Collection<AgentCAVValue> getCallVariables_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<AgentCAVValue>) invoker.synchronousInvoke(args, "getCallVariables", routingKey, false));
    }

    /**
     * Fetches a single agent by primitive id as an FdmUserValue, recorded under
     * "orgVCCService.getAgent".
     */
    @Override
    public FdmUserValue getAgent(long agentId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgent_rmq(agentId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgent", "rmq", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getAgent", "rmq", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgent_local(agentId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgent", "local", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getAgent", "local", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * agentId is boxed into slot 0 and the reply is cast to FdmUserValue.
     */
    public FdmUserValue getAgent_rmq(long agentId) {
        logger.entry(agentId);
        Object[] args = new Object[1];
        args[0] = agentId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (FdmUserValue) invoker.synchronousInvoke(args, "getAgent", routingKey, false));
    }

    /**
     * Domain configuration with no parameters. The local branch asks the bean; the RabbitMQ branch
     * sends a request built from a null token.
     */
    @Override
    public OrgConfigData getDomainConfig() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDomainConfig_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainConfig", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDomainConfig", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDomainConfig_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainConfig", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDomainConfig", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public OrgConfigData getDomainConfig_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The reply is cast to OrgConfigData; null passes through.
        return logger.exit(
                (OrgConfigData) invoker.synchronousInvoke(args, "getDomainConfig", routingKey, false));
    }

    /**
     * Campaign profile by boxed id. A null id is passed on unchanged, and samples go under
     * "orgVCCService.getCampaignProfile".
     */
    @Override
    public AgentCampaignProfileValue getCampaignProfile(Long campaignProfileId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignProfile_rmq(campaignProfileId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignProfile", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignProfile", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignProfile_local(campaignProfileId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignProfile", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignProfile", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * Slot 0 holds the Long profile id, and the reply is cast to AgentCampaignProfileValue.
     */
    public AgentCampaignProfileValue getCampaignProfile_rmq(Long campaignProfileId) {
        logger.entry(campaignProfileId);
        Object[] args = new Object[1];
        args[0] = campaignProfileId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (AgentCampaignProfileValue) invoker.synchronousInvoke(args, "getCampaignProfile", routingKey, false));
    }

    /**
     * Takes a collection of pairs of id sets and returns one set of ids. The argument is forwarded
     * whole to either branch; this method neither validates nor rebuilds it.
     */
    @Override
    public Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSkillsUsersDisjoint_rmq(skillsPairs);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSkillsUsersDisjoint_local(skillsPairs);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public Set<Long> getSkillsUsersDisjoint_rmq(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
        logger.entry(skillsPairs);
        Object[] args = new Object[1];
        // The nested collection travels as a single argument in slot 0. The reply is cast to
        // Set<Long> without its elements being checked.
        args[0] = skillsPairs;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Set<Long>) invoker.synchronousInvoke(args, "getSkillsUsersDisjoint", routingKey, false));
    }

    /**
     * Phone-number format settings from the active transport, recorded under
     * "orgVCCService.getPhoneNumberFormat".
     */
    @Override
    public PhoneNumberFormatData getPhoneNumberFormat() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPhoneNumberFormat_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPhoneNumberFormat_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public PhoneNumberFormatData getPhoneNumberFormat_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // Empty argument array; the reply is cast to PhoneNumberFormatData.
        return logger.exit(
                (PhoneNumberFormatData) invoker.synchronousInvoke(args, "getPhoneNumberFormat", routingKey, false));
    }

    /**
     * A single cached speed dial, fetched only over RabbitMQ. The local bean is not consulted even
     * when present, and samples are always tagged "rmq".
     */
    @Override
    public SpeedDialInfo getCachedSpeedDial(long speedDialId) {
        long startTs = System.nanoTime();
        boolean ie_error = false;
        try {
            return getCachedSpeedDial_rmq(speedDialId);
        } catch (Throwable er) {
            ie_error = true;
            throw er;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq", false, startTs, System.nanoTime() - startTs);
                } else {
                    statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq", true, startTs, System.nanoTime() - startTs);
                }
            }
        }
    }
    
    public SpeedDialInfo getCachedSpeedDial_rmq(long speedDialId) {
        logger.entry(speedDialId);
        Object[] args = new Object[1];
        args[0] = speedDialId;
        // The routing key comes from OrgContext, and the last invoker argument is true, matching
        // the other getCached* requests.
        String organizationToken = OrgContext.getOrgId();
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit((SpeedDialInfo) invoker.synchronousInvoke(args, "getCachedSpeedDial", routingKey, true));
    }

    /**
     * The full speed-dial list through the active transport, recorded under
     * "orgVCCService.getSpeedDials".
     */
    @Override
    public Collection<SpeedDialData> getSpeedDials() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSpeedDials_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDials", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDials", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSpeedDials_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDials", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSpeedDials", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public Collection<SpeedDialData> getSpeedDials_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // Empty argument array; the reply is cast unchecked to Collection<SpeedDialData>.
        return logger.exit(
                (Collection<SpeedDialData>) invoker.synchronousInvoke(args, "getSpeedDials", routingKey, false));
    }

    /**
     * Same primitive-boolean contract as isVccSpeedDialCacheEnabled: a null or mistyped remote
     * reply surfaces as an exception, which is counted as an error sample.
     */
    @Override
    public boolean isVccUserCacheEnabled() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return isVccUserCacheEnabled_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return isVccUserCacheEnabled_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.isVccUserCacheEnabled", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public boolean isVccUserCacheEnabled_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The reply is unboxed before logger.exit runs, so a null reply raises
        // NullPointerException and nothing is logged as the exit value.
        return (boolean) logger.exit(
                (boolean) invoker.synchronousInvoke(args, "isVccUserCacheEnabled", routingKey, false));
    }

    /**
     * Void notification carrying a domain id and a flag. The caller learns only whether it
     * returned normally or threw, and the timing goes under "orgVCCService.onReasonCodesChanged".
     */
    @Override
    public void onReasonCodesChanged(long domainId, boolean enabled) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesChanged_rmq(domainId, enabled);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesChanged_local(domainId, enabled);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The arguments domainId and enabled are sent in that order. The void reply is discarded.
     */
    public void onReasonCodesChanged_rmq(long domainId, boolean enabled) {
        logger.entry(domainId, enabled);
        Object[] args = new Object[2];
        // The primitives are boxed on store, the id to Long and the flag to Boolean.
        args[0] = domainId;
        args[1] = enabled;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        invoker.synchronousInvoke(args, "onReasonCodesChanged", routingKey, false);
        logger.exit();
    }

    /**
     * Converts a phone string to E.164 form through the active transport. The input, null
     * included, is forwarded unchanged, and the converted string is returned as received.
     */
    @Override
    public String convertPhoneNumberToE164(String phone) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return convertPhoneNumberToE164_rmq(phone);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return convertPhoneNumberToE164_local(phone);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public String convertPhoneNumberToE164_rmq(String phone) {
        logger.entry(phone);
        Object[] args = new Object[1];
        // The phone string is the only element, and the reply is cast to String.
        args[0] = phone;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (String) invoker.synchronousInvoke(args, "convertPhoneNumberToE164", routingKey, false));
    }

    /**
     * Paged query with from and limit, recorded under "orgVCCService.getConfereeAgents". Like the
     * other paged methods, it passes both values through without range checks.
     */
    @Override
    public Collection<FdmUserValue> getConfereeAgents(int from, int limit) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getConfereeAgents_rmq(from, limit);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getConfereeAgents", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getConfereeAgents", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getConfereeAgents_local(from, limit);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getConfereeAgents", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getConfereeAgents", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    /**
     * The from and limit arguments are sent in that order.
     */
    public Collection<FdmUserValue> getConfereeAgents_rmq(int from, int limit) {
        logger.entry(from, limit);
        Object[] args = new Object[2];
        // Both ints are autoboxed on store. The reply's element type is not checked by the
        // collection cast.
        args[0] = from;
        args[1] = limit;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<FdmUserValue>) invoker.synchronousInvoke(args, "getConfereeAgents", routingKey, false));
    }

    /**
     * Localization options for phone numbers, recorded under
     * "orgVCCService.getPhoneNumberLocalizationOptions".
     */
    @Override
    public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPhoneNumberLocalizationOptions_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPhoneNumberLocalizationOptions_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The reply is cast to PhoneNumberLocalizationOptionsData; a null reply is returned as
        // null.
        return logger.exit(
                (PhoneNumberLocalizationOptionsData) invoker.synchronousInvoke(args, "getPhoneNumberLocalizationOptions", routingKey, false));
    }

    /**
     * Cold-transfer settings for a String domain id, recorded under
     * "orgVCCService.getDomainColdTransferSettings". Like getDomainSettingsInfo, it takes the id
     * as a String.
     */
    @Override
    public DomainColdTransferSettingsData getDomainColdTransferSettings(String domainId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDomainColdTransferSettings_rmq(domainId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDomainColdTransferSettings_local(domainId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public DomainColdTransferSettingsData getDomainColdTransferSettings_rmq(String domainId) {
        logger.entry(domainId);
        Object[] args = new Object[1];
        // domainId goes into slot 0 as the only argument.
        args[0] = domainId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (DomainColdTransferSettingsData) invoker.synchronousInvoke(args, "getDomainColdTransferSettings", routingKey, false));
    }

    /**
     * Returns the same CampaignDispositionData type as getCampaignDispositions but takes no
     * campaign id. Samples go under "orgVCCService.getNoCampaignDispositions".
     */
    @Override
    public CampaignDispositionData getNoCampaignDispositions() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getNoCampaignDispositions_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getNoCampaignDispositions_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public CampaignDispositionData getNoCampaignDispositions_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // Empty argument array; the reply is cast to CampaignDispositionData.
        return logger.exit(
                (CampaignDispositionData) invoker.synchronousInvoke(args, "getNoCampaignDispositions", routingKey, false));
    }

    /**
     * The cached speed-dial collection, fetched over RabbitMQ only, with every sample tagged
     * "rmq".
     */
    @Override
    public Collection<SpeedDialInfo> getCachedSpeedDials() {
        long startTs = System.nanoTime();
        boolean ie_error = false;
        try {
            return getCachedSpeedDials_rmq();
        } catch (Throwable er) {
            ie_error = true;
            throw er;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq", false, startTs, System.nanoTime() - startTs);
                } else {
                    statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq", true, startTs, System.nanoTime() - startTs);
                }
            }
        }
    }
    
    public Collection<SpeedDialInfo> getCachedSpeedDials_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        // The routing key is built from OrgContext.getOrgId(), as in getCachedSpeedDial.
        String organizationToken = OrgContext.getOrgId();
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit((Collection<SpeedDialInfo>) invoker.synchronousInvoke(args, "getCachedSpeedDials", routingKey, true));
    }

    /**
     * Three-argument disposition lookup. All three values are forwarded unchanged, and samples go
     * under "orgVCCService.getCampaignDisposition", a key separate from the no-campaign variant's.
     */
    @Override
    public DispositionData getCampaignDisposition(long campaignId, long dispositionId, VCCDispositionFilterType filterType) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignDisposition_rmq(campaignId, dispositionId, filterType);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignDisposition_local(campaignId, dispositionId, filterType);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public DispositionData getCampaignDisposition_rmq(long campaignId, long dispositionId, VCCDispositionFilterType filterType) {
        logger.entry(campaignId, dispositionId, filterType);
        // Three slots in signature order: campaignId, dispositionId, filterType.
        // getNoCampaignDisposition_rmq uses the same layout without the campaign id, so the two
        // must be edited with care not to mix them up.
        Object[] args = new Object[3];
        args[0] = campaignId;
        args[1] = dispositionId;
        args[2] = filterType;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (DispositionData) invoker.synchronousInvoke(args, "getCampaignDisposition", routingKey, false));
    }

    /**
     * The unified-communication settings list through the active transport, recorded under
     * "orgVCCService.getUnifiedCommunicationSettings".
     */
    @Override
    public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getUnifiedCommunicationSettings_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getUnifiedCommunicationSettings_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        // The reply is cast unchecked to Collection<AgentUnifiedCommunication>.
        return logger.exit(
                (Collection<AgentUnifiedCommunication>) invoker.synchronousInvoke(args, "getUnifiedCommunicationSettings", routingKey, false));
    }

    /**
     * No-argument overload of getSkills. Its samples share the "orgVCCService.getSkills" key with
     * the Set overload, so a per-key average mixes both calls.
     */
    @Override
    public Collection<FdmUserGroupValue> getSkills() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSkills_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "rmq", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "rmq", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSkills_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "local", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getSkills", "local", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public Collection<FdmUserGroupValue> getSkills_rmq() {
        logger.entry();
        // Sends an empty array under the operation name "getSkills", the same name the Set
        // overload uses with a one-element array.
        Object[] args = new Object[0];
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(args, "getSkills", routingKey, false));
    }

    /**
     * The user list from the chosen transport. Compare getCachedUsers, which never uses the local
     * bean and routes by organization id.
     */
    @Override
    public Collection<UserInfo> getUsers() {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getUsers_rmq();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUsers", "rmq", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getUsers", "rmq", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getUsers_local();
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUsers", "local", false, startTs, System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getUsers", "local", true, startTs, System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public Collection<UserInfo> getUsers_rmq() {
        logger.entry();
        Object[] args = new Object[0];
        // Built from a null token here, where getCachedUsers_rmq uses OrgContext.getOrgId().
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<UserInfo>) invoker.synchronousInvoke(args, "getUsers", routingKey, false));
    }

    /**
     * Worksheet questions for a primitive campaign id, recorded under
     * "orgVCCService.getWorksheetQuestions".
     */
    @Override
    public Collection<PDQuestionValue> getWorksheetQuestions(long campaignId) {
        if (orgVCCService == null) {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getWorksheetQuestions_rmq(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        } else {
            long startTs = System.nanoTime();
            boolean ie_error = false;
            try {
                return getWorksheetQuestions_local(campaignId);
            } catch (Throwable er) {
                ie_error = true;
                throw er;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "local", false, startTs,
                                System.nanoTime() - startTs);
                    } else {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "local", true, startTs,
                                System.nanoTime() - startTs);
                    }
                }
            }
        }
    }
    
    public Collection<PDQuestionValue> getWorksheetQuestions_rmq(long campaignId) {
        logger.entry(campaignId);
        Object[] args = new Object[1];
        // campaignId is boxed into slot 0, and the reply is cast unchecked to
        // Collection<PDQuestionValue>.
        args[0] = campaignId;
        String organizationToken = null;
        String routingKey = RoutingKey.buildRouitingKey(organizationToken);
        return logger.exit(
                (Collection<PDQuestionValue>) invoker.synchronousInvoke(args, "getWorksheetQuestions", routingKey, false));
    }

    /**
     * The in-process implementation, or null. Every dispatching method with a local branch reads
     * it to choose the transport, and each *_local method checks it again. It is written only in
     * initialize and never set back to null here.
     */
    private IOrgVCCService orgVCCService;

    /**
     * Exposes the current delegate. A null result means calls with a local branch still go over
     * RabbitMQ.
     */
    public IOrgVCCService getOrgVCCService() {
        return orgVCCService;
    }

    /**
     * Returns whatever setInvoker stored, which is null if setInvoker has not been called.
     */
    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * Builds a local-protocol service context for the given operation.
     *
     * @param operationName
     * @return
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        // Fills a new ServiceContext with the interface name from serviceName, the given operation
        // name and ProtocolEnum.LOCAL. Each *_local method calls it with its own operation name
        // before delegating.
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Local counterpart of getNoCampaignDisposition_rmq. After logging entry it delegates to the
     * bean. Failures are handled at two levels: an F9RuntimeException is logged and rethrown as
     * is, and any other Throwable, Errors included, is logged and wrapped in a new
     * F9RuntimeException. Callers of the local path therefore receive either the value or an
     * F9RuntimeException.
     */
    public DispositionData getNoCampaignDisposition_local(long dispositionId, VCCDispositionFilterType filterType) {
        logger.entry(dispositionId, filterType);
        createSyncInvokeContext("getNoCampaignDisposition");
        Object returnObject = null;
        try {
            // The dispatcher calls this method only after seeing a non-null delegate, but the
            // method is public. For a direct call made before initialize has found the bean, this
            // check reports the missing delegate as an F9RuntimeException with a retry message,
            // not as a NullPointerException.
            if (orgVCCService == null) {
                // Logs the explanatory text as the exit value before the exception is thrown.
                logger.exit("service orgVCCService not initialized yet.");
                // Thrown inside the try, this exception is caught by the first catch below and
                // rethrown unchanged, not wrapped a second time.
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            // logger.exit hands back the delegate's result as the same object, so logging leaves
            // the returned value unchanged.
            return logger.exit(orgVCCService.getNoCampaignDisposition(dispositionId, filterType));
        } catch (F9RuntimeException f9ex) {
            // Both the delegate's own F9RuntimeException and the one thrown just above pass
            // through with their messages intact. logger.throwing returns the same object, which
            // is then thrown.
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // The original Throwable becomes the cause, so its stack trace stays reachable from
            // the wrapper.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates getPhoneNumberLocales to the bean, with the same null check and two-level
     * exception handling as the method above.
     */
    public Collection<PhoneNumberLocaleData> getPhoneNumberLocales_local() {
        logger.entry();
        createSyncInvokeContext("getPhoneNumberLocales");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getPhoneNumberLocales());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The parameter is named campaignVccId, unlike the dispatcher's campaignId, but carries the
     * same boxed value; null is handed to the bean as is.
     */
    public AgentCampaignValue getCampaignOrNull_local(Long campaignVccId) {
        logger.entry(campaignVccId);
        createSyncInvokeContext("getCampaignOrNull");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCampaignOrNull(campaignVccId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the String domainId to the bean's getDomainSettingsInfo. Any failure other than
     * F9RuntimeException reaches the caller wrapped.
     */
    public DomainSettings getDomainSettingsInfo_local(String domainId) {
        logger.entry(domainId);
        createSyncInvokeContext("getDomainSettingsInfo");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getDomainSettingsInfo(domainId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the bean's disposition collection through logger.exit without changing it.
     */
    public Collection<DispositionData> getDispositions_local() {
        logger.entry();
        createSyncInvokeContext("getDispositions");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getDispositions());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the primitive agent id unchanged and returns the bean's skill collection.
     */
    public Collection<FdmUserGroupValue> getAgentSkills_local(long agentId) {
        logger.entry(agentId);
        createSyncInvokeContext("getAgentSkills");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getAgentSkills(agentId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    public boolean isVccSpeedDialCacheEnabled_local() {
        logger.entry();
        createSyncInvokeContext("isVccSpeedDialCacheEnabled");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            // The bean returns a primitive boolean. logger.exit boxes it and the cast unboxes it
            // again, so the value is unchanged.
            return (boolean) logger.exit(orgVCCService.isVccSpeedDialCacheEnabled());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Void delegate call. The argument is named vccLogins here but is the same user-name
     * collection the dispatcher received.
     */
    public void onUsersDeleted_local(Collection<String> vccLogins) {
        logger.entry(vccLogins);
        createSyncInvokeContext("onUsersDeleted");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.onUsersDeleted(vccLogins);
            // Reached only when the bean returns normally. A failing notification is logged
            // through catching and throwing instead of exit.
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Passes the paging pair to the bean in the order it arrived, from then limit.
     */
    public Collection<AgentInfo> getAgents_local(int from, int limit) {
        logger.entry(from, limit);
        createSyncInvokeContext("getAgents");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getAgents(from, limit));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the campaign list and returns the bean's collection as the logged exit value.
     */
    public Collection<AgentCampaignValue> getCampaigns_local() {
        logger.entry();
        createSyncInvokeContext("getCampaigns");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCampaigns());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the primitive campaign id; an F9RuntimeException from the bean keeps its identity.
     */
    public AgentCampaignValue getCampaign_local(long campaignId) {
        logger.entry(campaignId);
        createSyncInvokeContext("getCampaign");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCampaign(campaignId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the paged cached-agent query to the bean's getCachedAgents, with the same checks
     * as the other local methods.
     */
    public CachedAgentsResult getCachedAgents_local(int from, int limit) {
        logger.entry(from, limit);
        createSyncInvokeContext("getCachedAgents");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCachedAgents(from, limit));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the contact-field list; a failure other than F9RuntimeException is wrapped with
     * the original as its cause.
     */
    public Collection<AgentCRMFieldInfoLight> getContactFields_local() {
        logger.entry();
        createSyncInvokeContext("getContactFields");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getContactFields());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the bean's password-policy map through logger.exit, unchanged.
     */
    public Map<PwdPolicyEntry, Integer> getPasswordPolicies_local() {
        logger.entry();
        createSyncInvokeContext("getPasswordPolicies");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getPasswordPolicies());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the campaign id and returns the bean's CampaignDispositionData.
     */
    public CampaignDispositionData getCampaignDispositions_local(long campaignId) {
        logger.entry(campaignId);
        createSyncInvokeContext("getCampaignDispositions");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCampaignDispositions(campaignId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the single speed-dial lookup by primitive id.
     */
    public SpeedDialData getSpeedDial_local(long speedDialId) {
        logger.entry(speedDialId);
        createSyncInvokeContext("getSpeedDial");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getSpeedDial(speedDialId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the boxed id, null included, and returns the bean's byte array.
     */
    public byte[] getCampaignScript_local(Long campaignId) {
        logger.entry(campaignId);
        createSyncInvokeContext("getCampaignScript");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCampaignScript(campaignId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local side of the Set overload of getSkills. It passes the same Set object on to the bean.
     */
    public Collection<FdmUserGroupValue> getSkills_local(Set<Long> skillIds) {
        logger.entry(skillIds);
        createSyncInvokeContext("getSkills");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getSkills(skillIds));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates getCachedUsers to the bean, with the same null check and wrapping as the other
     * local methods.
     */
    public Collection<UserInfo> getCachedUsers_local() {
        logger.entry();
        createSyncInvokeContext("getCachedUsers");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCachedUsers());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Passes from and limit to the bean's getTransferableAgents in their original order.
     */
    public Collection<FdmUserValue> getTransferableAgents_local(int from, int limit) {
        logger.entry(from, limit);
        createSyncInvokeContext("getTransferableAgents");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getTransferableAgents(from, limit));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the call-variable list to the bean.
     */
    public Collection<AgentCAVValue> getCallVariables_local() {
        logger.entry();
        createSyncInvokeContext("getCallVariables");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCallVariables());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the primitive agent id and returns the bean's FdmUserValue.
     */
    public FdmUserValue getAgent_local(long agentId) {
        logger.entry(agentId);
        createSyncInvokeContext("getAgent");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getAgent(agentId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates getDomainConfig; the bean's OrgConfigData is returned through logger.exit.
     */
    public OrgConfigData getDomainConfig_local() {
        logger.entry();
        createSyncInvokeContext("getDomainConfig");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getDomainConfig());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the boxed profile id, null included, to the bean.
     */
    public AgentCampaignProfileValue getCampaignProfile_local(Long campaignProfileId) {
        logger.entry(campaignProfileId);
        createSyncInvokeContext("getCampaignProfile");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCampaignProfile(campaignProfileId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Hands the whole collection of id-set pairs to the bean and returns its result set.
     */
    public Set<Long> getSkillsUsersDisjoint_local(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
        logger.entry(skillsPairs);
        createSyncInvokeContext("getSkillsUsersDisjoint");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getSkillsUsersDisjoint(skillsPairs));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the phone-number format lookup.
     */
    public PhoneNumberFormatData getPhoneNumberFormat_local() {
        logger.entry();
        createSyncInvokeContext("getPhoneNumberFormat");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getPhoneNumberFormat());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the single cached speed-dial lookup by id to the bean.
     */
    public SpeedDialInfo getCachedSpeedDial_local(long speedDialId) {
        logger.entry(speedDialId);
        createSyncInvokeContext("getCachedSpeedDial");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCachedSpeedDial(speedDialId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the speed-dial list and returns it as received.
     */
    public Collection<SpeedDialData> getSpeedDials_local() {
        logger.entry();
        createSyncInvokeContext("getSpeedDials");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getSpeedDials());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    public boolean isVccUserCacheEnabled_local() {
        logger.entry();
        createSyncInvokeContext("isVccUserCacheEnabled");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            // The boolean is boxed by logger.exit and unboxed by the cast on return; it is not
            // changed on the way.
            return (boolean) logger.exit(orgVCCService.isVccUserCacheEnabled());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Void delegate call carrying the domain id and flag to the bean's onReasonCodesChanged.
     */
    public void onReasonCodesChanged_local(long domainId, boolean enabled) {
        logger.entry(domainId, enabled);
        createSyncInvokeContext("onReasonCodesChanged");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.onReasonCodesChanged(domainId, enabled);
            // Runs only after the bean returned normally, logging an exit with no value.
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the phone string unchanged to the bean's E.164 conversion and returns its result.
     */
    public String convertPhoneNumberToE164_local(String phone) {
        logger.entry(phone);
        createSyncInvokeContext("convertPhoneNumberToE164");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.convertPhoneNumberToE164(phone));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Passes the paging pair on to the bean's getConfereeAgents.
     */
    public Collection<FdmUserValue> getConfereeAgents_local(int from, int limit) {
        logger.entry(from, limit);
        createSyncInvokeContext("getConfereeAgents");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getConfereeAgents(from, limit));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the localization-options lookup.
     */
    public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_local() {
        logger.entry();
        createSyncInvokeContext("getPhoneNumberLocalizationOptions");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getPhoneNumberLocalizationOptions());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the String domain id for the cold-transfer settings.
     */
    public DomainColdTransferSettingsData getDomainColdTransferSettings_local(String domainId) {
        logger.entry(domainId);
        createSyncInvokeContext("getDomainColdTransferSettings");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getDomainColdTransferSettings(domainId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the campaign-less disposition lookup, which takes no arguments.
     */
    public CampaignDispositionData getNoCampaignDispositions_local() {
        logger.entry();
        createSyncInvokeContext("getNoCampaignDispositions");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getNoCampaignDispositions());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the cached speed-dial collection lookup to the bean.
     */
    public Collection<SpeedDialInfo> getCachedSpeedDials_local() {
        logger.entry();
        createSyncInvokeContext("getCachedSpeedDials");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCachedSpeedDials());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards all three arguments in signature order to the bean's getCampaignDisposition.
     */
    public DispositionData getCampaignDisposition_local(long campaignId, long dispositionId, VCCDispositionFilterType filterType) {
        logger.entry(campaignId, dispositionId, filterType);
        createSyncInvokeContext("getCampaignDisposition");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getCampaignDisposition(campaignId, dispositionId, filterType));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the unified-communication settings list.
     */
    public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_local() {
        logger.entry();
        createSyncInvokeContext("getUnifiedCommunicationSettings");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getUnifiedCommunicationSettings());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local side of the no-argument getSkills overload.
     */
    public Collection<FdmUserGroupValue> getSkills_local() {
        logger.entry();
        createSyncInvokeContext("getSkills");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getSkills());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Delegates the user list to the bean.
     */
    public Collection<UserInfo> getUsers_local() {
        logger.entry();
        createSyncInvokeContext("getUsers");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getUsers());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards the campaign id for the worksheet-question lookup.
     */
    public Collection<PDQuestionValue> getWorksheetQuestions_local(long campaignId) {
        logger.entry(campaignId);
        createSyncInvokeContext("getWorksheetQuestions");
        Object returnObject = null;
        try {
            if (orgVCCService == null) {
                logger.exit("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(orgVCCService.getWorksheetQuestions(campaignId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Looks up the "orgVCCServiceImpl" bean through SpringApplicationContext and, if it is there,
     * stores it as the delegate. That switches every dispatching method with a local branch from
     * RabbitMQ to direct calls. If the bean is absent nothing changes and the client keeps using
     * RabbitMQ. A later call can still pick up a bean that has appeared since.
     */
    public void initialize() {
        // Checking containsBean first means an absent bean leaves the field untouched without
        // getBean being called.
        if (SpringApplicationContext.containsBean("orgVCCServiceImpl")) {
            // The cast requires the bean to implement IOrgVCCService; otherwise a
            // ClassCastException is thrown here and the field keeps its previous value.
            orgVCCService = (IOrgVCCService) SpringApplicationContext.getBean("orgVCCServiceImpl");
        }
    }

    /**
     * Must run before any RabbitMQ-path call, since every *_rmq method and
     * getCachedUsersForSupervisor dereference this field.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }


	/**
	 * The same two-branch dispatch as the other methods. The VccObjectsCacheType is passed through
	 * to either branch, and samples go under "orgVCCService.isCacheEnabled". Because the return
	 * type is a primitive boolean, a null remote reply appears as an exception counted as an error
	 * sample.
	 */
	@Override
	public boolean isCacheEnabled(VccObjectsCacheType<?> type) {
		if (orgVCCService == null) {					
			// Named start here rather than startTs; it plays the same role in the elapsed-time
			// calculation.
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return isCacheEnabled_rmq(type);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.isCacheEnabled", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.isCacheEnabled", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			// The local branch records under the same key with the "local" tag, exactly as the
			// RabbitMQ branch above does with "rmq".
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return isCacheEnabled_local(type);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.isCacheEnabled", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.isCacheEnabled", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * Builds the argument array inline and uses RoutingKey.buildRouitingKey(null) directly, the
	 * same null-token routing as the other non-cached requests.
	 */
	public boolean isCacheEnabled_rmq(VccObjectsCacheType<?> type) {
				logger.entry(new Object[] { type });
		// The reply is cast to Boolean and unwrapped with booleanValue, so a null reply raises
		// NullPointerException. logger.exit receives a reboxed Boolean, and the return unboxes it
		// once more.
		return logger
				.exit((Boolean) ((Boolean) invoker.synchronousInvoke(
						new Object[] { type }, "isCacheEnabled",
						RoutingKey.buildRouitingKey(null), false))
						.booleanValue());
	}
	@SuppressWarnings("finally")
	public boolean isCacheEnabled_local(VccObjectsCacheType<?> type){
		// Logs entry with the type wrapped in an explicit Object array, which has the same effect
		// as the varargs form used by the other methods.
		logger.entry(new Object[]{type});
		createSyncInvokeContext("isCacheEnabled");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			// The bean's boolean is boxed for logger.exit and unboxed on return.
			return logger.exit(orgVCCService.isCacheEnabled(type));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			// Logs and rethrows the F9RuntimeException unchanged in two steps. The effect is the
			// same as throw logger.throwing(f9ex) in the other local methods.
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			// Any other failure is wrapped, with the original kept as its cause.
			throw new F9RuntimeException(t);
		}
	}

    // always RabbitMQ, like the other getCached* calls
    @Override
    @SuppressWarnings("unchecked")
    public com.syratec.svc.vcc.interfaces.CachedResult<Collection<com.syratec.svc.supervisor.info.SupervisorUserInfo>> getCachedUsersForSupervisor() {
        // Unlike the other methods, this one records no timing sample and no entry or exit log,
        // and an exception from the invoker propagates directly. The reply is cast unchecked to a
        // CachedResult holding a SupervisorUserInfo collection. As in the other cached requests,
        // the routing key comes from OrgContext.getOrgId() and the last invoker argument is true.
        return (com.syratec.svc.vcc.interfaces.CachedResult<Collection<com.syratec.svc.supervisor.info.SupervisorUserInfo>>)
                invoker.synchronousInvoke(new Object[0], "getCachedUsersForSupervisor", RoutingKey.buildRouitingKey(OrgContext.getOrgId()), true);
    }
}
