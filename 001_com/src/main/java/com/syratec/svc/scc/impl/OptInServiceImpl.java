/*
 * Checks whether a phone number is opted in to SMS. It asks a compliance service through a
 * per-organization client taken from the opt-in clients cache. A missing client, a non-success
 * HTTP reply or any exception each yield false, so callers see true only when the service returns
 * a body whose state is OPT_IN.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.svc.scc.cloud.optin.ISMSComplianceService;
import com.syratec.svc.scc.cloud.optin.OptInDto;
import com.syratec.svc.scc.cloud.optin.OptInState;
import com.syratec.svc.scc.interfaces.IOptInClientsCache;
import com.syratec.svc.scc.interfaces.IOptInService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import retrofit2.Response;

public class OptInServiceImpl implements IOptInService {

    private static final Logger LOG = LogManager.getLogger(OptInServiceImpl.class);
    @Resource private IOptInClientsCache optInClientsCache;

    @Override
    public boolean isOptIn(Long orgId, String number) {
        LOG.info("checking opt in status");

        // The client is chosen by the current session's organization, while the orgId argument is
        // only sent in the status request.
        ISMSComplianceService smsComplianceClientApi = optInClientsCache.getServiceClient(SessionHolder.getSession().getOrgId());

        if (smsComplianceClientApi == null) {
            LOG.error("Failed to create SMS Compliance Service Client.  Cannot validate SMS opt-in status.");
            return false;
        }

        Response<OptInDto> httpResponse = null;
        boolean isOptIn = false;

        try {
            // Retrofit's execute() runs the request synchronously on this thread.
            httpResponse = smsComplianceClientApi.getSMSStatus(orgId, number).execute();

            if (!httpResponse.isSuccessful()) {
                LOG.error("response code of [{}] returned by opt in service", httpResponse.code());

                // A 404 means the number is not on the list, which is an expected outcome and is
                // logged only at debug.
                if (httpResponse.code() != 404) {
                    LOG.error("SMS Compliance Service response code [{}] with body [{}]", httpResponse.code(), httpResponse.errorBody());
                } else {
                    LOG.debug("SMS number not found in optIn list.");
                }

            } else {
                OptInDto optInDto = httpResponse.body();
                if (optInDto.getState() == OptInState.OPT_IN) {
                    isOptIn = true;
                }
            }

        } catch (Exception e) {
            LOG.error("SMS Compliance Service Connection Problem", e);
        }

        return isOptIn;
    }
}
