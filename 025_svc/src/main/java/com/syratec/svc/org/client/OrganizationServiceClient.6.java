package com.syratec.svc.org.client;

import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.Topic;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

// Service methods that log, time and dispatch calls either over RabbitMQ or to a local implementation.
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {

    /**
     * The logger category is prefixed so that all init-processor logging can be tuned together
     * under one name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());

    /**
     * Injected by bean name; the field may stay null, and every timing block checks for that
     * before recording.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Used only on the RabbitMQ path; it must be set before any call made while
     * organizationService is null.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * When this is null, every public method goes over RabbitMQ; when set, each call runs the
     * matching local method instead.
     */
    private IOrganizationService organizationService;

    @Override
    public EWTInfo getEstimatedWaitTime(String tenantName, String campaignName, String mediaType) {
        logger.trace("getEstimatedWaitTime(tenantName='<>', campaignName='<>', mediaType='<>')", new Object[]{tenantName, campaignName, mediaType});
        // The dispatch choice is made on every call from the current value of organizationService:
        // null sends the call over RabbitMQ, any non-null value sends it to the local
        // implementation, so setting that field switches transport without touching callers.
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The trace exit wrapper returns its argument, which is why its result can be cast
                // and returned directly; the timing in finally still runs after the return value
                // is computed.
                return (EWTInfo) logger.traceExit("getEstimatedWaitTime returns '<>'", getEstimatedWaitTime_rmq(tenantName, campaignName, mediaType));
            } catch (Throwable ex) {
                // The flag is set before rethrowing so the finally block can record this call as
                // failed; the Throwable is rethrown unchanged, so callers see the same exception
                // whichever transport failed.
                ie_error = true;
                throw ex;
            } finally {
                // Statistics are optional: with no stat service injected the call still runs and
                // only the timing record is skipped.
                if (statsService != null) {
                    if (!ie_error) {
                        // Each record carries the method name, the transport tag "rmq" or "local",
                        // an error flag, the start time and the elapsed nanoseconds, for example a
                        // start of 1000 and an end of 4500 records 3500.
                        statsService.addStat("organizationService.getEstimatedWaitTime", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getEstimatedWaitTime", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (EWTInfo) logger.traceExit("getEstimatedWaitTime returns '<>'", getEstimatedWaitTime_local(tenantName, campaignName, mediaType));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getEstimatedWaitTime", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getEstimatedWaitTime", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Arguments are packed in the same order as the interface method's parameters, and the remote
     * side is addressed by the method name string, so renaming or reordering parameters must be
     * matched on both sides.
     */
    private EWTInfo getEstimatedWaitTime_rmq(String tenantName, String campaignName, String mediaType) {
        logger.info("getEstimatedWaitTime_rmq(tenantName='<>', campaignName='<>', mediaType='<>')", new Object[]{tenantName, campaignName, mediaType});
        java.lang.Object[] array = new java.lang.Object[3];
        array[0] = tenantName;
        array[1] = campaignName;
        array[2] = mediaType;
        // The routing key is built from null on every remote call, so all methods in this class
        // share the same routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The call blocks until a reply arrives; the reply is cast to the declared return type, so
        // a reply of another type fails here with a ClassCastException.
        return (EWTInfo) logger.infoExit("getEstimatedWaitTime_rmq returns '<>'", (EWTInfo) invoker.synchronousInvoke(array, "getEstimatedWaitTime", routingKey, false));
    }

    /**
     * Same dispatch and timing as the other service methods, but with no result; the exit trace is
     * logged only after the call and its timing record have completed without an exception.
     */
    @Override
    public void removeContact(String orgId, String contactId) {
        logger.trace("removeContact(orgId='<>', contactId='<>')", new Object[]{orgId, contactId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeContact_rmq(orgId, contactId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.removeContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.removeContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeContact_local(orgId, contactId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.removeContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.removeContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Reached only when neither transport threw, so a failed removal produces no exit trace.
        logger.traceExit("removeContact returns", null);
    }

    /**
     * The reply of the synchronous call is discarded; the call still blocks until the remote side
     * answers or fails.
     */
    private void removeContact_rmq(String orgId, String contactId) {
        logger.info("removeContact_rmq(orgId='<>', contactId='<>')", new Object[]{orgId, contactId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = contactId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "removeContact", routingKey, false);
        logger.infoExit("removeContact_rmq returns", null);
    }

    /**
     * The map returned over RabbitMQ is cast without checking its key and value types, so wrong
     * entry types surface only when a caller reads them.
     */
    @Override
    public Map<PasswordPolicy, Integer> getPasswordPolicies(String orgId) {
        logger.trace("getPasswordPolicies(orgId='<>')", new Object[]{orgId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Map) logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getPasswordPolicies", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getPasswordPolicies", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Map) logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_local(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getPasswordPolicies", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getPasswordPolicies", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * One argument is sent: the organization id.
     */
    private Map<PasswordPolicy, Integer> getPasswordPolicies_rmq(String orgId) {
        logger.info("getPasswordPolicies_rmq(orgId='<>')", new Object[]{orgId});
        java.lang.Object[] array = new java.lang.Object[1];
        array[0] = orgId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Map) logger.infoExit("getPasswordPolicies_rmq returns '<>'", (Map) invoker.synchronousInvoke(array, "getPasswordPolicies", routingKey, false));
    }

    /**
     * Returns whatever collection the chosen transport produced; the elements are not checked
     * against ChatOffer here.
     */
    @Override
    public Collection<ChatOffer> getChatOffers(String orgId, String tenantname) {
        logger.trace("getChatOffers(orgId='<>', tenantname='<>')", new Object[]{orgId, tenantname});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getChatOffers returns '<>'", getChatOffers_rmq(orgId, tenantname));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatOffers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatOffers", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getChatOffers returns '<>'", getChatOffers_local(orgId, tenantname));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatOffers", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatOffers", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Arguments are sent as organization id then tenant name, matching the parameter order of the
     * interface method.
     */
    private Collection<ChatOffer> getChatOffers_rmq(String orgId, String tenantname) {
        logger.info("getChatOffers_rmq(orgId='<>', tenantname='<>')", new Object[]{orgId, tenantname});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = tenantname;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("getChatOffers_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getChatOffers", routingKey, false));
    }

    /**
     * Same timing and dispatch pattern; the statistics key names this method so its latency is
     * tracked separately from the others.
     */
    @Override
    public Collection<CallVariableInfo> getCallVariables(String orgId) {
        logger.trace("getCallVariables(orgId='<>')", new Object[]{orgId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getCallVariables returns '<>'", getCallVariables_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallVariables", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallVariables", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getCallVariables returns '<>'", getCallVariables_local(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallVariables", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallVariables", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * One argument is sent: the organization id.
     */
    private Collection<CallVariableInfo> getCallVariables_rmq(String orgId) {
        logger.info("getCallVariables_rmq(orgId='<>')", new Object[]{orgId});
        java.lang.Object[] array = new java.lang.Object[1];
        array[0] = orgId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("getCallVariables_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getCallVariables", routingKey, false));
    }

    /**
     * Same timing and dispatch pattern as the other collection-returning methods.
     */
    @Override
    public Collection<ChatWebHistory> getChatWebHistory(String orgId, String sessionId) {
        logger.trace("getChatWebHistory(orgId='<>', sessionId='<>')", new Object[]{orgId, sessionId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getChatWebHistory returns '<>'", getChatWebHistory_rmq(orgId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatWebHistory", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatWebHistory", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getChatWebHistory returns '<>'", getChatWebHistory_local(orgId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatWebHistory", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatWebHistory", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Arguments are sent as organization id then session id.
     */
    private Collection<ChatWebHistory> getChatWebHistory_rmq(String orgId, String sessionId) {
        logger.info("getChatWebHistory_rmq(orgId='<>', sessionId='<>')", new Object[]{orgId, sessionId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = sessionId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("getChatWebHistory_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getChatWebHistory", routingKey, false));
    }

    /**
     * A null reply from either transport is returned as null, since the casts accept null.
     */
    @Override
    public CampaignInfo getCampaign(String orgId, String campaignId) {
        logger.trace("getCampaign(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CampaignInfo) logger.traceExit("getCampaign returns '<>'", getCampaign_rmq(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaign", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CampaignInfo) logger.traceExit("getCampaign returns '<>'", getCampaign_local(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaign", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Arguments are sent as organization id then campaign id.
     */
    private CampaignInfo getCampaign_rmq(String orgId, String campaignId) {
        logger.info("getCampaign_rmq(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (CampaignInfo) logger.infoExit("getCampaign_rmq returns '<>'", (CampaignInfo) invoker.synchronousInvoke(array, "getCampaign", routingKey, false));
    }

    /**
     * Same timing and dispatch pattern; the result collection is cast without checking its
     * elements.
     */
    @Override
    public Collection<QuestionInfo> getWorksheetQuestions(String orgId, String campaignId) {
        logger.trace("getWorksheetQuestions(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_rmq(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getWorksheetQuestions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getWorksheetQuestions", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_local(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getWorksheetQuestions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getWorksheetQuestions", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Arguments are sent as organization id then campaign id, the same order as getCampaign.
     */
    private Collection<QuestionInfo> getWorksheetQuestions_rmq(String orgId, String campaignId) {
        logger.info("getWorksheetQuestions_rmq(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("getWorksheetQuestions_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getWorksheetQuestions", routingKey, false));
    }

    /**
     * Same timing and dispatch pattern; the element type String is not checked on the returned
     * collection.
     */
    @Override
    public Collection<String> getTimeZones(String orgId) {
        logger.trace("getTimeZones(orgId='<>')", new Object[]{orgId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getTimeZones returns '<>'", getTimeZones_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZones", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZones", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getTimeZones returns '<>'", getTimeZones_local(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZones", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZones", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * One argument is sent: the organization id.
     */
    private Collection<String> getTimeZones_rmq(String orgId) {
        logger.info("getTimeZones_rmq(orgId='<>')", new Object[]{orgId});
        java.lang.Object[] array = new java.lang.Object[1];
        array[0] = orgId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("getTimeZones_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getTimeZones", routingKey, false));
    }

    /**
     * The pattern string is passed through unchanged to whichever transport is chosen; it is not
     * compiled or checked here.
     */
    @Override
    public Collection<Topic> getTopics(String orgId, String regEx) {
        logger.trace("getTopics(orgId='<>', regEx='<>')", new Object[]{orgId, regEx});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getTopics returns '<>'", getTopics_rmq(orgId, regEx));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTopics", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTopics", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getTopics returns '<>'", getTopics_local(orgId, regEx));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTopics", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTopics", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Arguments are sent as organization id then the pattern string, matching the interface
     * parameter order.
     */
    private Collection<Topic> getTopics_rmq(String orgId, String regEx) {
        logger.info("getTopics_rmq(orgId='<>', regEx='<>')", new Object[]{orgId, regEx});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = regEx;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("getTopics_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getTopics", routingKey, false));
    }

}
