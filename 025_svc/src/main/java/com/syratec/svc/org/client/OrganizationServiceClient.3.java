package com.syratec.svc.org.client;

import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.LoggingConfigInfo;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SocialItem;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Implements IOrganizationService by forwarding each call either over RabbitMQ or to a local
 * organizationService bean. Every public method follows the same pattern: it times the call,
 * forwards it, and reports the timing to statsService along with a success or error flag.
 */
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {
    /**
     * The logger category is this class name with a fixed prefix. Log levels must be configured
     * under that prefixed name to affect these trace and info lines.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());

    @Resource(name="statServiceImpl")
    private IStatService statsService;

    /**
     * Used only on the RabbitMQ path. It is dereferenced without a null check, so it must be set
     * whenever organizationService is null.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Its null or non-null state selects the transport in every public method.
     */
    private IOrganizationService organizationService;

    /**
     * Remote call with two arguments, orgId at index 0 and id at index 1. The reply is cast to
     * SessionTextInfo.
     */
    private SessionTextInfo getSocialText_rmq(java.lang.String orgId,Long id) {
        logger.info("getSocialText_rmq(orgId='<>', id='<>')",new Object[] {orgId, id});
        String serviceName = "getSocialText";
        Object[] array = new Object[2];
        array[0] = orgId;
        array[1] = id;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return (SessionTextInfo)logger.infoExit("getSocialText_rmq returns '<>'", ((SessionTextInfo)result));

    }

    @Override
    public Collection<UserInfo> getUsers(java.lang.String orgId) {
        // Entry is logged at trace level, while the _rmq helpers log at info. Raising the level to
        // info still shows the remote calls but hides the wrapper entry and exit lines.
        logger.trace("getUsers(orgId='<>')",new Object[] {orgId});

        // The transport is chosen on every call. A null organizationService means the call goes
        // over RabbitMQ; otherwise the _local variant is used. Since the field is read each time,
        // a bean assigned after startup switches later calls to local.
        if (organizationService == null) { // RabbitMQ
            // The start time comes from System.nanoTime. It is only meaningful as the base for the
            // elapsed value, not as a wall-clock time. The duration is in nanoseconds, so a 3 ms
            // call reports 3000000.
            long start = System.nanoTime();

            // This flag is read in finally to decide whether the stat is recorded as a failure.
            // Any Throwable sets it, including a ClassCastException from the reply cast.
            boolean ie_error = false;
            try {
            // The return value is computed, including the traceExit logging, before finally runs.
            // The recorded duration therefore covers the logging as well as the remote round trip.
            return (Collection<UserInfo>)logger.traceExit("getUsers returns '<>'", (Collection<UserInfo>)getUsers_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                // The exception is rethrown unchanged. Catching Throwable still compiles without a
                // throws clause because Java's precise rethrow only propagates what the try body
                // can throw, and here that is unchecked only.
                throw ex;
            } finally {
                // Stats are optional. When statsService was not injected, the call still runs and
                // simply goes unrecorded.
                if (statsService != null) {
                    if (!ie_error) {
                        // Both branches report the same key, "organizationService.getUsers" with
                        // the "rmq" tag, and differ only in the error flag. Keep the key and tag
                        // identical in both so success and failure counts land under one metric.
                        statsService.addStat("organizationService.getUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getUsers", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // On the local path the stat tag is "local" instead of "rmq". Both transports share
            // one metric name so they can be compared side by side.
            return (Collection<UserInfo>)logger.traceExit("getUsers returns '<>'",(Collection<UserInfo>)getUsers_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getUsers", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getUsers", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Sends the request as a blocking call. The service name and the argument positions in the
     * array must match what the remote side expects, because arguments are passed by position
     * rather than by name.
     */
    private Collection<UserInfo> getUsers_rmq(java.lang.String orgId) {
        logger.info("getUsers_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getUsers";
        // The array size must equal the number of arguments the remote getUsers takes. Here that
        // is one: orgId at index 0.
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
        // This blocks until a reply arrives or the invoker gives up. Any exception from the
        // invoker propagates to the caller and is counted as an rmq error there.
        Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
        // The reply is cast without a check. A reply of a different type throws
        // ClassCastException, while a null reply passes the cast and is returned as null.
        return (Collection<UserInfo>)logger.infoExit("getUsers_rmq returns '<>'", ((Collection<UserInfo>)result));

    }

    @Override
    public LoggingConfigInfo getLoggingConfig(java.lang.String orgId) {
        logger.trace("getLoggingConfig(orgId='<>')",new Object[] {orgId});

        // Same dispatch as getUsers. A null organizationService sends the call over RabbitMQ.
        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            return (LoggingConfigInfo)logger.traceExit("getLoggingConfig returns '<>'", (LoggingConfigInfo)getLoggingConfig_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getLoggingConfig", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getLoggingConfig", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (LoggingConfigInfo)logger.traceExit("getLoggingConfig returns '<>'",(LoggingConfigInfo)getLoggingConfig_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getLoggingConfig", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getLoggingConfig", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private LoggingConfigInfo getLoggingConfig_rmq(java.lang.String orgId) {
        logger.info("getLoggingConfig_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getLoggingConfig";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return (LoggingConfigInfo)logger.infoExit("getLoggingConfig_rmq returns '<>'", ((LoggingConfigInfo)result));

    }

    @Override
    public void updateTopic(java.lang.String orgId,java.lang.String topicId,EditTopicBody editTopicBody) {
        logger.trace("updateTopic(orgId='<>', topicId='<>', editTopicBody='<>')",new Object[] {orgId, topicId, editTopicBody});

        // This method returns nothing, so both transports sit in an if/else instead of returning
        // early. The traceExit call after them is reached only when the chosen branch completes
        // without throwing.
        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                updateTopic_rmq(orgId, topicId, editTopicBody);
                
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.updateTopic", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.updateTopic", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // local bean
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                updateTopic_local(orgId, topicId, editTopicBody);
                    
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.updateTopic", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.updateTopic", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Skipped when either branch throws, so a failed update logs no exit line.
        logger.traceExit("updateTopic returns", null);
    }

    /**
     * Arguments are sent in the order orgId, topicId, editTopicBody. Reordering the array changes
     * what the remote side receives.
     */
    private void updateTopic_rmq(java.lang.String orgId,java.lang.String topicId,EditTopicBody editTopicBody) {
        logger.info("updateTopic_rmq(orgId='<>', topicId='<>', editTopicBody='<>')",new Object[] {orgId, topicId, editTopicBody});
        String serviceName = "updateTopic";
        Object[] array = new Object[3];
        array[0] = orgId;
        array[1] = topicId;
        array[2] = editTopicBody;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    // The reply is ignored. The call still blocks, so a failure on the remote side surfaces here
    // as an exception rather than being lost.
    invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    logger.infoExit("updateTopic_rmq returns", null);

    }

    @Override
    public StreamingOutputInfo getCampaignScript(java.lang.String orgId,java.lang.String campaignId) {
        logger.trace("getCampaignScript(orgId='<>', campaignId='<>')",new Object[] {orgId, campaignId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            return (StreamingOutputInfo)logger.traceExit("getCampaignScript returns '<>'", (StreamingOutputInfo)getCampaignScript_rmq(orgId, campaignId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaignScript", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaignScript", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (StreamingOutputInfo)logger.traceExit("getCampaignScript returns '<>'",(StreamingOutputInfo)getCampaignScript_local(orgId, campaignId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getCampaignScript", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getCampaignScript", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Arguments are orgId then campaignId. The reply is cast to StreamingOutputInfo, and a null
     * reply is returned as null.
     */
    private StreamingOutputInfo getCampaignScript_rmq(java.lang.String orgId,java.lang.String campaignId) {
        logger.info("getCampaignScript_rmq(orgId='<>', campaignId='<>')",new Object[] {orgId, campaignId});
        String serviceName = "getCampaignScript";
        Object[] array = new Object[2];
        array[0] = orgId;
        array[1] = campaignId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return (StreamingOutputInfo)logger.infoExit("getCampaignScript_rmq returns '<>'", ((StreamingOutputInfo)result));

    }

    @Override
    public InteractionHistoryViewInfo iterateContactHistoryView(java.lang.String orgId,java.lang.String contactId,java.lang.String viewId) {
        logger.trace("iterateContactHistoryView(orgId='<>', contactId='<>', viewId='<>')",new Object[] {orgId, contactId, viewId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            return (InteractionHistoryViewInfo)logger.traceExit("iterateContactHistoryView returns '<>'", (InteractionHistoryViewInfo)iterateContactHistoryView_rmq(orgId, contactId, viewId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.iterateContactHistoryView", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.iterateContactHistoryView", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (InteractionHistoryViewInfo)logger.traceExit("iterateContactHistoryView returns '<>'", (InteractionHistoryViewInfo)iterateContactHistoryView_local(orgId, contactId, viewId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.iterateContactHistoryView", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.iterateContactHistoryView", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private InteractionHistoryViewInfo iterateContactHistoryView_rmq(java.lang.String orgId,java.lang.String contactId,java.lang.String viewId) {
        logger.info("iterateContactHistoryView_rmq(orgId='<>', contactId='<>', viewId='<>')",new Object[] {orgId, contactId, viewId});
        String serviceName = "iterateContactHistoryView";
        // Three positional arguments: orgId, contactId and viewId, at indexes 0 to 2.
        Object[] array = new Object[3];
        array[0] = orgId;
        array[1] = contactId;
        array[2] = viewId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
        Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
        return (InteractionHistoryViewInfo)logger.infoExit("iterateContactHistoryView_rmq returns '<>'", ((InteractionHistoryViewInfo)result));
    }

    @Override
    public ColdTransferSettingsInfo getDomainColdTransferSettingsInfo(java.lang.String orgId) {
        logger.trace("getDomainColdTransferSettingsInfo(orgId='<>')",new Object[] {orgId});

        // Same dispatch. The stat key is "organizationService.getDomainColdTransferSettingsInfo",
        // split by the "rmq" or "local" tag.
        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            return (ColdTransferSettingsInfo)logger.traceExit("getDomainColdTransferSettingsInfo returns '<>'", (ColdTransferSettingsInfo)getDomainColdTransferSettingsInfo_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (ColdTransferSettingsInfo)logger.traceExit("getDomainColdTransferSettingsInfo returns '<>'",(ColdTransferSettingsInfo)getDomainColdTransferSettingsInfo_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private ColdTransferSettingsInfo getDomainColdTransferSettingsInfo_rmq(java.lang.String orgId) {
        logger.info("getDomainColdTransferSettingsInfo_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getDomainColdTransferSettingsInfo";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return (ColdTransferSettingsInfo)logger.infoExit("getDomainColdTransferSettingsInfo_rmq returns '<>'", ((ColdTransferSettingsInfo)result));
    }

    @Override
    public Collection<FeatureFlagInfo> getAllFeatures(java.lang.String orgId) {
        logger.trace("getAllFeatures(orgId='<>')",new Object[] {orgId});


        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            return (Collection<FeatureFlagInfo>)logger.traceExit("getAllFeatures returns '<>'", (Collection<FeatureFlagInfo>)getAllFeatures_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getAllFeatures", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getAllFeatures", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (Collection<FeatureFlagInfo>)logger.traceExit("getAllFeatures returns '<>'",(Collection<FeatureFlagInfo>)getAllFeatures_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getAllFeatures", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getAllFeatures", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Only orgId is sent. The element type of the returned collection is not checked by the cast.
     */
    private Collection<FeatureFlagInfo> getAllFeatures_rmq(java.lang.String orgId) {
        logger.info("getAllFeatures_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getAllFeatures";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return (Collection<FeatureFlagInfo>)logger.infoExit("getAllFeatures_rmq returns '<>'", ((Collection<FeatureFlagInfo>)result));

    }

    @Override
    public PhoneNumberFormatInfo getPhoneNumberFormat(java.lang.String orgId) {
        logger.trace("getPhoneNumberFormat(orgId='<>')",new Object[] {orgId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            return (PhoneNumberFormatInfo)logger.traceExit("getPhoneNumberFormat returns '<>'", (PhoneNumberFormatInfo)getPhoneNumberFormat_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getPhoneNumberFormat", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getPhoneNumberFormat", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (PhoneNumberFormatInfo)logger.traceExit("getPhoneNumberFormat returns '<>'",(PhoneNumberFormatInfo)getPhoneNumberFormat_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getPhoneNumberFormat", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getPhoneNumberFormat", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private PhoneNumberFormatInfo getPhoneNumberFormat_rmq(java.lang.String orgId) {
        logger.info("getPhoneNumberFormat_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getPhoneNumberFormat";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return (PhoneNumberFormatInfo)logger.infoExit("getPhoneNumberFormat_rmq returns '<>'", ((PhoneNumberFormatInfo)result));

    }

    @Override
    public Collection<SocialItem> getAuthorPreview(java.lang.String orgId,java.lang.String authorId) {
        logger.trace("getAuthorPreview(orgId='<>', authorId='<>')",new Object[] {orgId, authorId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            return (Collection<SocialItem>)logger.traceExit("getAuthorPreview returns '<>'", (Collection<SocialItem>)getAuthorPreview_rmq(orgId, authorId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getAuthorPreview", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getAuthorPreview", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (Collection<SocialItem>)logger.traceExit("getAuthorPreview returns '<>'",(Collection<SocialItem>)getAuthorPreview_local(orgId, authorId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getAuthorPreview", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getAuthorPreview", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Arguments are orgId then authorId. The reply is cast to a Collection of SocialItem without
     * checking the element types.
     */
    private Collection<SocialItem> getAuthorPreview_rmq(java.lang.String orgId,java.lang.String authorId) {
        logger.info("getAuthorPreview_rmq(orgId='<>', authorId='<>')",new Object[] {orgId, authorId});
        String serviceName = "getAuthorPreview";
        Object[] array = new Object[2];
        array[0] = orgId;
        array[1] = authorId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return (Collection<SocialItem>)logger.infoExit("getAuthorPreview_rmq returns '<>'", ((Collection<SocialItem>)result));

    }

    @Override
    public Map<String, String> getAgentPresences(String orgId) {
        logger.trace("getAgentPresences(orgId='<>')",new Object[] {orgId});

        // Same dispatch. Only the RabbitMQ branch differs in how the reply is cast.
        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                // Unlike the other methods, the result of getAgentPresences_rmq is passed to
                // traceExit without an inner cast. The outer cast to Map<String, String> is
                // unchecked, so a Map with other key or value types is only detected when an entry
                // is used.
                return (Map<String, String>)logger.traceExit("getAgentPresences returns '<>'",  getAgentPresences_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getAgentPresences", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getAgentPresences", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            return (Map<String, String>)logger.traceExit("getAgentPresences returns '<>'",(Map<String, String>)getAgentPresences_local(orgId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getAgentPresences", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getAgentPresences", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }
}
