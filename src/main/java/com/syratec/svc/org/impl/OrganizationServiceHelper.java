/*
 * Static helpers that assemble campaign settings and campaign dispositions from the VCC
 * organization service and, for an SCC user whose tenant database is reported connected, merge in
 * the SCC profile or SCC dispositions. Both read the user from the session in SessionHolder, so a
 * session must be bound before calling. When the SCC lookup or merge throws, the error is logged,
 * the bridge publisher sends a channel status, and the caller still gets the VCC-only data.
 */
package com.syratec.svc.org.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.CampaignConverter;
import com.syratec.svc.org.converter.DispositionConverter;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;

import java.util.Collection;
import java.util.Collections;

public class OrganizationServiceHelper {
    private static final ILogger LOG = Log4jLogger.build(OrganizationServiceHelper.class);

    /**
     * Private constructor keeps the class from being instantiated; it holds only static methods.
     */
    private OrganizationServiceHelper(){
    }


    /**
     * Converts the campaign id and obtains configuration from VCC + SCC
     */
    public static CampaignInfo getCampaign(String orgId, String campaignId,
                                           SCCBridgePublisher sccBridgePublisher, IProfileService profileSCCService, IServerStatusService serverStatusService, IOrgVCCService orgVCCService) {

        // A campaign id that IdConverter cannot convert throws straight to the caller, unlike in
        // getCampaignDispositions.
        Long convertedCampaignId = IdConverter.convert(campaignId);

        // merge with scc
        UserPrincipal user = SessionHolder.getSession().getUser();

        CampaignInfo campaign = CampaignConverter.convert(orgVCCService.getCampaign(convertedCampaignId));

        // The SCC merge is attempted only for SCC users whose tenant database is connected;
        // otherwise the converted VCC campaign is returned unchanged.
        if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())){
            try {
                Profile profile = profileSCCService.getProfile(user.getSccTenantId(), convertedCampaignId);
                // Merges into the campaign object in place, so the returned campaign carries the
                // SCC profile settings.
                CampaignConverter.mergeSCC(campaign, profile);
            } catch (Exception e) {
                LOG.error("error with profile {}", e.getMessage(), e);
                sccBridgePublisher.sendChannelStatus();
            }
        }

        return campaign;
    }


    public static DispositionsInfo getCampaignDispositions(String orgId, String campaignId,
                                                           SCCBridgePublisher sccBridgePublisher, IProfileService profileSCCService, IServerStatusService serverStatusService,
                                                           IOrgVCCService orgVCCService, IDispositionService dispositionSCCService){

        Long lvCampaignId;
        try {
            lvCampaignId = IdConverter.convert(campaignId);
        }
        catch (NumberFormatException e){
            // A non-numeric campaign id is rethrown as the service exception with code 4, keeping
            // the NumberFormatException as its cause.
            throw new F9Exception(4L, e);
        }

        DispositionsInfo dispositionsInfo = DispositionConverter.convert(orgVCCService.getCampaignDispositions(lvCampaignId));

        UserPrincipal user = SessionHolder.getSession().getUser();

        if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())){
            try {

                // When the profile demands VCC dispositions only, no SCC dispositions are fetched;
                // only extra layout entries are built from the VCC dispositions for text, plus
                // spam entries taken from all organization dispositions.
                if (profileSCCService.useVCCDispositionsOnly(user.getSccTenantId(), lvCampaignId)){
                    DispositionsInfo disp = DispositionConverter.extendVCC4Text(dispositionsInfo.getDispositions(), Collections.emptyList());
                    DispositionConverter.addSpamVCC4Text(disp, DispositionConverter.convert(orgVCCService.getDispositions()));

                    Collection<Object> layout = dispositionsInfo.getLayout();
                    // Only the layout is extended here; the disposition list itself stays as
                    // returned by VCC.
                    layout.addAll(disp.getLayout());
                    dispositionsInfo.setLayout(layout);
                }
                else {
                    DispositionsInfo sccDispositionsInfo = DispositionConverter.convertSCC(dispositionSCCService.getCampaignDispositions(user.getSccTenantId(), lvCampaignId));

                    // Appends to the collections held inside dispositionsInfo, so the SCC
                    // dispositions and layout follow the VCC ones in the same order.
                    dispositionsInfo.getDispositions().addAll(sccDispositionsInfo.getDispositions());
                    dispositionsInfo.getLayout().addAll(sccDispositionsInfo.getLayout());
                }
            } catch (Exception e) {
                LOG.error("error with dispositions {}", e.getMessage(), e);
                sccBridgePublisher.sendChannelStatus();
            }
        }


        return dispositionsInfo;
    }
}
