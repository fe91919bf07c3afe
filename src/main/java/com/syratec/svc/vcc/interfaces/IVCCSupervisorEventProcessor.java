/*
 * Supervisor-side callbacks for user login, logout by username and station disconnect, plus the
 * messaging methods inherited from SuperMessenger.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.UserSessionValue;
import com.syratec.messenger.supervisor.SuperMessenger;

public interface IVCCSupervisorEventProcessor
    extends
        SuperMessenger
{

    public void userLogin( UserSessionValue user );
    public void userLogout( String username );

    public void stationDisconnected();

}
