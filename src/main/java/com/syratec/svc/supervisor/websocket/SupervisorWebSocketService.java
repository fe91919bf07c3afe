/*
 * Declares the supervisor websocket endpoint at /supsvcs/sws, without a key segment. It passes the
 * supervisor role and path to BaseWebSocketService, which supplies all the behavior, while the
 * configurator handles session injection.
 */
package com.syratec.svc.supervisor.websocket;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.websocket.BaseWebSocketService;
import com.syratec.svc.base.websocket.WebSocketSessionInjectionConfigurator;
import com.syratec.svc.common.UserRole;

import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(value = "/supsvcs/sws", configurator = WebSocketSessionInjectionConfigurator.class)
public class SupervisorWebSocketService extends BaseWebSocketService {

    public SupervisorWebSocketService() {
        super(UserRole.SUPERVISOR, "/supsvcs/sws");
    }

    private static final ILogger LOG = Log4jLogger.build(SupervisorWebSocketService.class);
}
