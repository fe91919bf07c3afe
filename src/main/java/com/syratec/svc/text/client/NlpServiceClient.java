package com.syratec.svc.text.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.text.info.NlpTagRequest;
import com.syratec.svc.text.info.NlpTagResponse;
import com.syratec.svc.text.interfaces.INlpService;

import javax.annotation.Resource;

/**
 * This is a client class for the NlpService. It invokes either a local
 * implementation or a RabbitMQ invoker.
 */
public
        class NlpServiceClient
        implements INlpService, IBeanInitProcessor {

    // The logger for this class.
    private static final ILogger logger
            = Log4jLogger.build("freedom.initprocessor." + NlpServiceClient.class.getName());
    private static String              serviceName = "com.syratec.svc.text.interfaces.INlpService";

    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;
    private INlpService       nlpService;


    /**
     * This property returns 'the nlpService'.
     *
     * @return the nlpService
     */
    public INlpService getNlpService () {
        logger.trace("getNlpService()");
        return logger.traceExit("getNlpService returns '<>'", nlpService);
    }


    /**
     * This property sets 'the nlpService'.
     *
     * @param nlpService the nlpService to set
     */
    public void setNlpService ( final INlpService nlpService ) {
        logger.trace("setNlpService(nlpService='<>')", nlpService);
        this.nlpService = nlpService;
        logger.traceExit("setNlpService returns", null);
        return;
    }


    /**
     * This property returns 'the invoker'.
     *
     * @return the invoker
     */
    public RabbitMQServiceInvoker getInvoker () {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }


    /**
     * This property sets 'the invoker'.
     *
     * @param invoker the invoker to set
     */
    public void setInvoker ( final RabbitMQServiceInvoker invoker ) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
        return;
    }


    /**
     * This method initializes 'this' instance.
     */
    @Override
    public
    void initialize () {
        logger.trace("initialize()");

        /** Setup the nlpService */
        if ( nlpService == null
             && SpringApplicationContext.containsBean("nlpServiceProxy") ) {
            nlpService = (INlpService) SpringApplicationContext.getBean("nlpServiceProxy");
        }

        if ( nlpService == null
             && SpringApplicationContext.containsBean("nlpServiceImpl") ) {
            nlpService = (INlpService) SpringApplicationContext.getBean("nlpServiceImpl");
        }

        // The invoker bean, when present, replaces any invoker set through setInvoker.
        if ( SpringApplicationContext.containsBean("nlpServiceRabbitMQServiceInvoker") ) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("nlpServiceRabbitMQServiceInvoker");
        }
        // At least one way to call the service must exist; with only an invoker, tag falls back to
        // RabbitMQ.
        if (invoker == null && nlpService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
        return;
    }


    /**
     * This method tag the data for the provided in the tag request.
     * @param domainId the domain id.
     * @param tagRequest A Text with applied tags.
     */
    @Override
    public
    NlpTagResponse tag ( final long domainId, final NlpTagRequest tagRequest ) {
        logger.trace("tag(domainId='<>', " +
                     "tagRequest='<>')",
                     domainId, tagRequest);

        // check for the implementation configuration
        if ( nlpService == null ) {
            // then rabbitmq invocation

            // stats
            long  start = System.nanoTime();
            boolean ie_error = false;

            try {

                return logger.traceExit("tag returns '<>'", tag_rmq(
                        domainId, tagRequest));
            } catch ( final Throwable ex ) {
                // stats
                ie_error = true;
                // Rethrowing Throwable compiles because it is effectively final and tag_rmq
                // declares no checked exceptions.
                throw ex;
            } finally {
                // stats
                if (statsService != null) {
                    // One stat is recorded per call, labelled "rmq" or "local", with the error
                    // flag and elapsed nanoseconds, only when a stat service is injected.
                    if ( ! ie_error ) {
                        statsService.addStat(
                                "nlpService." + "tag",
                                "rmq",
                                false,
                                start, System.nanoTime() - start);

                    }
                    else {
                        statsService.addStat(
                                "nlpService." + "tag",
                                "rmq",
                                true,
                                start, System.nanoTime() - start);
                    }
                }
            }
        }

        // stats
        long  start = System.nanoTime();
        boolean ie_error = false;

        // local implementation is configured
        try {

            // invoke local service (from spring xml configuration)
            return logger.traceExit("tag returns '<>'", tag_local(
                    domainId, tagRequest));
        } catch ( final Throwable ex ) {
            // stats
            ie_error = true;
            throw ex;
        } finally {
            // stats
            if (statsService != null) {
                if ( ! ie_error ) {
                    statsService.addStat(
                            "nlpService." + "tag",
                            "local",
                            false,
                            start, System.nanoTime() - start);

                }
                else {
                    statsService.addStat(
                            "nlpService." + "tag",
                            "local",
                            true,
                            start, System.nanoTime() - start);
                }
            }
        }
    }


    /**
     * This method invokes method 'tag' method on the RMQ invoker.
     * @param domainId the domain id
     * @param tagRequest the tag request
     */
    private
    NlpTagResponse tag_rmq ( final long                    domainId,
                            final NlpTagRequest tagRequest ) {
        logger.info("tag_rmq(domainId='<>', " +
                     "tagRequest='<>')",
                     domainId, tagRequest);

        final Object[] array = new Object[] {
            domainId,
            tagRequest
        };
        
        /** Build routing Keys */
        // currently we did not have any routingKeys.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The invoker is not checked here; tag reaches this only when nlpService is null, and
        // initialize guarantees the invoker in that case.
        return logger.infoExit("tag_rmq returns '<>'", (NlpTagResponse) this.invoker.synchronousInvoke(
                array,
                "tag",
                routingKey, false));
    }

    /**
     * This method creates ServiceContext template for synchronous invocation.
     *
     * @param operationName the operation name to invoke.
     * @return the service context
     */
    private
    ServiceContext createSyncInvokeContext ( final String operationName ) {
        // create service context 
        final ServiceContext ctx = new ServiceContext();
        ctx.setServiceInterfaceName(NlpServiceClient.serviceName);
        ctx.setOperationName(operationName);
        ctx.setProtocolEnum(ProtocolEnum.LOCAL);

        return ctx;

    }

    /**
     * This method tag the data for the provided in the tag request.
     * @param domainId the domain id.
     * @param tagRequest A Text with applied tags.
     */
    private
    NlpTagResponse tag_local ( final long                    domainId,
                            final NlpTagRequest tagRequest ) {
        //This is internal catch for throwable. All error handling will go through here

        try {

            // Repeats the check in tag so that a service cleared between the two reads fails with
            // a retryable message.
            if ( nlpService == null ) {
                  logger.trace("service nlpService not initialized yet.");
                  throw new F9RuntimeException("nlpService is initializing now, please retry in few seconds.");
            }

            // invoke service
            return nlpService.tag (
                    domainId,
                    tagRequest
            );
        } catch ( final F9RuntimeException f9ex) {
            // The cause is logged when present, and the original F9RuntimeException is rethrown
            // unchanged so callers keep its type.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch ( final Throwable t ) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Other failures, including Errors, are wrapped so callers only ever see
            // F9RuntimeException from this path.
            throw new F9RuntimeException( logger.throwing(t));
        }
    }

}
