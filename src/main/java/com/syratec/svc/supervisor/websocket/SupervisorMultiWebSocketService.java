/*
 * Declares the supervisor websocket endpoint at /supsvcs/sws/{ws_key}, with session injection by
 * the configurator and all behavior inherited from BaseMultiWebSocketService.
 */
package com.syratec.svc.supervisor.websocket;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.websocket.BaseMultiWebSocketService;
import com.syratec.svc.base.websocket.WebSocketSessionInjectionConfigurator;
import com.syratec.svc.common.UserRole;

import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(value = "/supsvcs/sws/{ws_key}", configurator = WebSocketSessionInjectionConfigurator.class)
public class SupervisorMultiWebSocketService extends BaseMultiWebSocketService {

    public SupervisorMultiWebSocketService() {
        // Hands the supervisor role and the path without the {ws_key} segment to the base class.
        super(UserRole.SUPERVISOR, "/supsvcs/sws");
    }

    private static final ILogger LOG = Log4jLogger.build(SupervisorMultiWebSocketService.class);
}
