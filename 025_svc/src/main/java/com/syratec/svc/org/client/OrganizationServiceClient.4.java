package com.syratec.svc.org.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AgentsAreLoggedInInfo;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.info.Cluster;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Client for the organization service. Each public method takes one of two paths: when
 * organizationService is null it sends the call over RabbitMQ through invoker, otherwise it takes
 * the matching _local path. Either way the call is timed and recorded under
 * "organizationService.<method>", tagged "rmq" or "local", so the stats show which transport
 * served each call.
 */
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {

    /**
     * Private and not routed through the local/rmq switch, so no stats are recorded for it.
     */
    private Map<String, String> getAgentPresences_rmq(final String orgId) {
        logger.info("getAgentPresences_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        // The array is the positional argument list for the remote "getAgentPresences" call. The
        // order and count must match what the remote side expects.
        array[idx++] = orgId;



        // A null argument gives the default routing key, so every call in this class goes to the
        // same destination, not to one chosen per org.
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The last argument is false here and in every _rmq call. The result is cast unchecked
        // from the raw Map returned by the invoker, so a payload of the wrong type fails only
        // where the caller uses it.
        return logger.infoExit("getAgentPresences_rmq returns '<>'", (Map<String, String>) invoker.<Map>synchronousInvoke(array, "getAgentPresences", routingKey, false));

    }

    @Override
    public AgentsAreLoggedInInfo getLoggedInAgents(final String orgId) {
        logger.trace("getLoggedInAgents(orgId='<>')", orgId);
        // The transport is picked on every call from the current value of organizationService. The
        // choice is not cached, so setting the field later moves calls to the local path.
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getLoggedInAgents returns '<>'", getLoggedInAgents_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                // The error is rethrown unchanged after the flag is set, so the caller sees the
                // original exception. The finally block still records the call as failed. Catching
                // Throwable means Errors are also counted as failures.
                throw ex;
            } finally {

                // Stats are optional. With no stat service injected the call still runs, it just
                // isn't measured. The elapsed time is System.nanoTime() minus start, so it is a
                // duration in nanoseconds, not wall-clock time.
                if (statsService != null) {
                    if (!ie_error) {
                        // The success and failure branches differ only in the boolean error flag.
                        // Keep the name and transport strings the same in both branches or the two
                        // counts will land in different buckets.
                        statsService.addStat("organizationService.getLoggedInAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getLoggedInAgents", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getLoggedInAgents returns '<>'", getLoggedInAgents_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getLoggedInAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getLoggedInAgents", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private AgentsAreLoggedInInfo getLoggedInAgents_rmq(final String orgId) {
        logger.info("getLoggedInAgents_rmq(orgId='<>')", orgId);



        // One slot holding orgId. The array length must equal the number of parameters the remote
        // method takes.
        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to AgentsAreLoggedInInfo. A mismatched reply type throws
        // ClassCastException here, which the public wrapper counts as an rmq failure.
        return logger.infoExit("getLoggedInAgents_rmq returns '<>'", (AgentsAreLoggedInInfo) invoker.<AgentsAreLoggedInInfo>synchronousInvoke(array, "getLoggedInAgents", routingKey, false));

    }

    @Override
    public Collection<String> getTimeZoneIds(final String orgId) {
        logger.trace("getTimeZoneIds(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getTimeZoneIds returns '<>'", getTimeZoneIds_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZoneIds", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZoneIds", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getTimeZoneIds returns '<>'", getTimeZoneIds_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZoneIds", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZoneIds", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private Collection<String> getTimeZoneIds_rmq(final String orgId) {
        logger.info("getTimeZoneIds_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The result is cast unchecked from the raw Collection, so its elements are not checked
        // against String until they are read.
        return logger.infoExit("getTimeZoneIds_rmq returns '<>'", (Collection<String>) invoker.<Collection>synchronousInvoke(array, "getTimeZoneIds", routingKey, false));

    }

    @Override
    public Collection<Cluster> getClusters(final String orgId) {
        logger.trace("getClusters(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getClusters returns '<>'", getClusters_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getClusters", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getClusters", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getClusters returns '<>'", getClusters_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getClusters", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getClusters", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private Collection<Cluster> getClusters_rmq(final String orgId) {
        logger.info("getClusters_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // An unchecked cast from the raw Collection, as in getTimeZoneIds_rmq. The element type is
        // not verified here.
        return logger.infoExit("getClusters_rmq returns '<>'", (Collection<Cluster>) invoker.<Collection>synchronousInvoke(array, "getClusters", routingKey, false));

    }

    @Override
    public Collection<ReasonCodeInfo> getNotReadyReasonCodes(final String orgId) {
        logger.trace("getNotReadyReasonCodes(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getNotReadyReasonCodes returns '<>'", getNotReadyReasonCodes_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getNotReadyReasonCodes returns '<>'", getNotReadyReasonCodes_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private Collection<ReasonCodeInfo> getNotReadyReasonCodes_rmq(final String orgId) {
        logger.info("getNotReadyReasonCodes_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // An unchecked cast. The elements are only checked as ReasonCodeInfo when the caller reads
        // them.
        return logger.infoExit("getNotReadyReasonCodes_rmq returns '<>'", (Collection<ReasonCodeInfo>) invoker.<Collection>synchronousInvoke(array, "getNotReadyReasonCodes", routingKey, false));

    }

    @Override
    public UserSyncResponseInfo userSync(final String orgId, final UserSyncInfo userSyncInfo) {
        logger.trace("userSync(orgId='<>', userSyncInfo='<>')", orgId, userSyncInfo);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("userSync returns '<>'", userSync_rmq(orgId, userSyncInfo));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.userSync", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.userSync", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("userSync returns '<>'", userSync_local(orgId, userSyncInfo));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.userSync", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.userSync", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private UserSyncResponseInfo userSync_rmq(final String orgId, final UserSyncInfo userSyncInfo) {
        logger.info("userSync_rmq(orgId='<>', userSyncInfo='<>')", orgId, userSyncInfo);



        // Two slots in the order orgId then userSyncInfo. Swapping them would send the wrong value
        // to each remote parameter.
        final Object[] array = new Object[2];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = userSyncInfo;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("userSync_rmq returns '<>'", (UserSyncResponseInfo) invoker.<UserSyncResponseInfo>synchronousInvoke(array, "userSync", routingKey, false));

    }

    @Override
    public ContactInfo getContact(final String orgId, final String contactId, final Boolean fullTextSearch) {
        logger.trace("getContact(orgId='<>', contactId='<>', fullTextSearch='<>')", orgId, contactId, fullTextSearch);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getContact returns '<>'", getContact_rmq(orgId, contactId, fullTextSearch));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getContact returns '<>'", getContact_local(orgId, contactId, fullTextSearch));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getContact", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private ContactInfo getContact_rmq(final String orgId, final String contactId, final Boolean fullTextSearch) {
        logger.info("getContact_rmq(orgId='<>', contactId='<>', fullTextSearch='<>')", orgId, contactId, fullTextSearch);



        // Three slots in the order orgId, contactId, fullTextSearch. fullTextSearch is a boxed
        // Boolean, so null is passed through as-is.
        final Object[] array = new Object[3];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = contactId;

        array[idx++] = fullTextSearch;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getContact_rmq returns '<>'", (ContactInfo) invoker.<ContactInfo>synchronousInvoke(array, "getContact", routingKey, false));

    }

    @Override
    public AuthorAccount deleteContactAccount(final String orgId, final String contactId, final String accountId) {
        logger.trace("deleteContactAccount(orgId='<>', contactId='<>', accountId='<>')", orgId, contactId, accountId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("deleteContactAccount returns '<>'", deleteContactAccount_rmq(orgId, contactId, accountId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.deleteContactAccount", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.deleteContactAccount", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("deleteContactAccount returns '<>'", deleteContactAccount_local(orgId, contactId, accountId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.deleteContactAccount", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.deleteContactAccount", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private AuthorAccount deleteContactAccount_rmq(final String orgId, final String contactId, final String accountId) {
        logger.info("deleteContactAccount_rmq(orgId='<>', contactId='<>', accountId='<>')", orgId, contactId, accountId);



        // Three slots in the order orgId, contactId, accountId. The order must follow the remote
        // method's parameter order.
        final Object[] array = new Object[3];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = contactId;

        array[idx++] = accountId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("deleteContactAccount_rmq returns '<>'", (AuthorAccount) invoker.<AuthorAccount>synchronousInvoke(array, "deleteContactAccount", routingKey, false));

    }

    @Override
    public void saveCustomerEmail(final String orgId, final String interactionId, final String emailId) {
        logger.trace("saveCustomerEmail(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);
        // A void method. Both branches fall through to the single trace exit after the if/else
        // instead of returning inside the try.
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    saveCustomerEmail_rmq(orgId, interactionId, emailId);


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.saveCustomerEmail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.saveCustomerEmail", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    saveCustomerEmail_local(orgId, interactionId, emailId);


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.saveCustomerEmail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.saveCustomerEmail", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

        // This is reached only when neither branch threw, so a failed call leaves no trace exit
        // entry.
        logger.traceExit("saveCustomerEmail returns", null);
    }

    private void saveCustomerEmail_rmq(final String orgId, final String interactionId, final String emailId) {
        logger.info("saveCustomerEmail_rmq(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);



        // Three slots in the order orgId, interactionId, emailId.
        final Object[] array = new Object[3];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = interactionId;

        array[idx++] = emailId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // Any reply is discarded. The call is still synchronous, so this method returns only after
        // the invoker finishes.
        invoker.synchronousInvoke(array, "saveCustomerEmail", routingKey, false);
        logger.infoExit("saveCustomerEmail_rmq returns", null);
    }

    @Override
    public Collection<Callback> getCallbacks(final String orgId) {
        logger.trace("getCallbacks(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getCallbacks returns '<>'", getCallbacks_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getCallbacks returns '<>'", getCallbacks_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private Collection<Callback> getCallbacks_rmq(final String orgId) {
        logger.info("getCallbacks_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // An unchecked cast from the raw Collection. Its elements are only checked as Callback
        // when read.
        return logger.infoExit("getCallbacks_rmq returns '<>'", (Collection<Callback>) invoker.<Collection>synchronousInvoke(array, "getCallbacks", routingKey, false));

    }

    @Override
    public Collection<CampaignInfo> getCampaigns(final String orgId) {
        logger.trace("getCampaigns(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getCampaigns returns '<>'", getCampaigns_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaigns", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaigns", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    return logger.traceExit("getCampaigns returns '<>'", getCampaigns_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaigns", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaigns", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    private Collection<CampaignInfo> getCampaigns_rmq(final String orgId) {
        logger.info("getCampaigns_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // An unchecked cast from the raw Collection. Its elements are only checked as CampaignInfo
        // when read.
        return logger.infoExit("getCampaigns_rmq returns '<>'", (Collection<CampaignInfo>) invoker.<Collection>synchronousInvoke(array, "getCampaigns", routingKey, false));

    }

    /**
     * The logger name starts with "freedom.initprocessor." and then the class name, so its level
     * is set through that prefix and not through the bare package name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());

    /**
     * Injected by name. If nothing named "statServiceImpl" is provided, the field stays null and
     * calls simply go unmeasured.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Every _rmq method relies on this being set before the first remote call. Nothing in the
     * methods shown checks it for null.
     */
    private RabbitMQServiceInvoker invoker;
    // when null, calls go over RabbitMQ instead of the local implementation
    private IOrganizationService organizationService;
}
