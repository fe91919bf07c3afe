/*
 * Defines an IVR client. bootStrapIvrClient builds an IvrSessionRequest, openSession starts the
 * session and returns an IvrResponse, and executeAction and executeBack move it on through an
 * IvrActionRequest. sendIvrHeartbeat and terminateSession work from the session URL alone.
 */
package com.syratec.svc.ivr.interfaces;

import com.syratec.svc.ivr.info.IvrActionRequest;
import com.syratec.svc.ivr.info.IvrResponse;
import com.syratec.svc.ivr.info.IvrScriptArgs;
import com.syratec.svc.ivr.info.IvrSessionRequest;

public interface IIvrService {
    /**
     * The URL constants are String.format patterns with %s filled in order: four values for the
     * new-session URL, three for enablement, two for the action URL and one each for back and
     * idle.
     */
    String IVR_NEW_SESSION_URL = "%s/%s/%s/campaigns/%s/new_ivr_session";
    String IVR_ACTION_URL = "%s/stages/%s/action";
    String IVR_BACK_URL = "%s/back";
    String IVR_IDLE_URL = "%s/idle";
    String IVR_ENABLEMENT_URL = "%s/1/domains/%s/campaigns?name=%s";

    String IVR_CONTENT_TYPE_EMAIL = "email";
    String IVR_CONTENT_TYPE_CHAT = "chat";

    public IvrSessionRequest bootStrapIvrClient(String domainName, String campaignName, String baseUrl, String selfUrl);

    /**
     * This overload also takes IvrScriptArgs for the session.
     */
    public IvrSessionRequest bootStrapIvrClient(String domainName,
                                  String campaignName,
                                  String baseUrl,
                                  String selfUrl,
                                  IvrScriptArgs ivrScriptArgs
    );

    public IvrResponse openSession(IvrSessionRequest sessionRequest);

    public IvrResponse executeAction(IvrActionRequest actionRequest);

    public IvrResponse executeBack(IvrActionRequest actionRequest);

    public IvrResponse sendIvrHeartbeat(String sessionUrl);

    public boolean terminateSession(String sessionUrl);

}
