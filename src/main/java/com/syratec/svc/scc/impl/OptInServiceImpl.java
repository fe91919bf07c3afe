/*
 * Answers whether a phone number is opted in to SMS by asking a remote SMS compliance service
 * through a Retrofit client. Spring first hands over the application context, and init then
 * fetches the client cache bean from it. Each isOptIn call picks the client for the current
 * session's org, runs a synchronous request and maps the response to a boolean. Every failure path
 * yields false.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.svc.scc.cloud.optin.ISMSComplianceService;
import com.syratec.svc.scc.cloud.optin.OptInDto;
import com.syratec.svc.scc.cloud.optin.OptInState;
import com.syratec.svc.scc.interfaces.IOptInClientsCache;
import com.syratec.svc.scc.interfaces.IOptInService;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import retrofit2.Response;

/**
 * Implementation for {@link IOptInService}
 *
 */
public class OptInServiceImpl implements IOptInService, ApplicationContextAware {

    private static final Logger LOG = LogManager.getLogger(OptInServiceImpl.class);
    private IOptInClientsCache optInClientsCache;
    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    @PostConstruct
    void init() {

        // Runs after setApplicationContext, so the context is already set when the helper builds
        // the cache bean from it.
        optInClientsCache = (IOptInClientsCache) SpringBeansHelper
                .safeCreateBean(applicationContext, "optInClientsCacheImpl", LOG);
    }

    @Override
    public boolean isOptIn(Long orgId, String number) {

        LOG.info("checking opt in status");

        // The client is chosen by the org on the current session; the orgId argument is only sent
        // in the request.
        ISMSComplianceService smsComplianceClientApi = optInClientsCache.getServiceClient(
                SessionHolder.getSession().getOrgId());

        if(smsComplianceClientApi == null) {
            LOG.error("Failed to create SMS Compliance Service Client.  Cannot validate SMS opt-in status.");
            return false;
        }

        Response<OptInDto> httpResponse = null;
        boolean isOptIn = false;

        try {
            httpResponse = smsComplianceClientApi.getSMSStatus(orgId, number).execute();

            // A non-success response never sets the result, so any code other than 200-range, 404
            // included, returns false.
            if(!httpResponse.isSuccessful()) {
                LOG.error("response code of [{}] returned by opt in service", httpResponse.code());

                //404 is valid response when number is not found in the list
                if(httpResponse.code() != 404) {
                    LOG.error("SMS Compliance Service response code [{}] with body [{}]", httpResponse.code(), httpResponse.errorBody());
                } else {
                    LOG.debug("SMS number not found in optIn list.");
                }
            } else {

                OptInDto optInDto = httpResponse.body();
                // Only the OPT_IN state counts; any other state in a successful response leaves
                // the result false.
                if(optInDto.getState() == OptInState.OPT_IN) {
                    isOptIn = true;
                }
            }
        } catch (Exception e) {
            // Connection errors, and anything thrown while reading the body, are caught here and
            // reported as not opted in.
            LOG.error("SMS Compliance Service Connection Problem", e);
        }

        return isOptIn;
    }
}
