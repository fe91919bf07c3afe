package com.syratec.svc.subscription.websocket;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.websocket.BaseWebSocketService;
import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketMgmtService;
import com.syratec.svc.base.websocket.WebSocketSession;
import com.syratec.svc.base.websocket.WebSocketSessionInjectionConfigurator;
import com.syratec.svc.base.websocket.WebSocketSessionManager;
import com.syratec.svc.base.websocket.WebSocketUtil;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.subscription.kafka.KafkaListenerManager;

import java.io.IOException;

import javax.annotation.Resource;
import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;

@ServerEndpoint(value = "/dws", configurator = WebSocketSessionInjectionConfigurator.class)
public class DataSvcWebSocketService extends BaseWebSocketService {

    private static final ILogger LOG = Log4jLogger.build(DataSvcWebSocketService.class);

    @Resource
    private KafkaListenerManager kafkaListenerManager;

    public DataSvcWebSocketService() {
        super(UserRole.SUPERVISOR, "/dws");

        // The container instantiates this endpoint, so injection may not have run; the bean is
        // then looked up by name. If both fail the field stays null and onOpen will throw on first
        // use.
        if (null == kafkaListenerManager) {
            try {
                kafkaListenerManager = (KafkaListenerManager) SpringApplicationContext.getBean("kafkaListenerManager");
            } catch (NoSuchBeanDefinitionException nsbde) {
                LOG.error("kafkaListenerManager bean not defined", nsbde);
            } catch (Exception e) {
                LOG.error("Could not instantiate kafkaListenerManager", e);
            }
        }
    }

    /**
     * this is the web socket call back which allows the user to connect to the end point for Data Service
     * on success it sends a connection notification to the session, otherwise it closes the session
     * @param session WebSocket session tied to the socket created
     * @param config the endpoint configuration of the current socket
     */
    public void onOpen(Session session, EndpointConfig config) {
        LOG.info("onOpen(session='<>', config='<>')", session, config);
        // A null result means the session was not accepted for this path and role, and nothing
        // else is done here.
        WebSocketSession wsSession = WebSocketMgmtService.getService().processOnOpenDS(null, session, config, "/dws", UserRole.SUPERVISOR);
        UserPrincipal user = null;
        if (wsSession != null) {
            user = wsSession.getUserPrincipal();
            Long domainId = user.getOrgId();
            // The user is registered for the domain before the listener is added, so it stays
            // registered even when the session is closed below.
            UserMultiKeyMap.getInstance(domainId).put(Long.valueOf(user.getId()), user.getUsername());
            // A null from addListener means no listener for this domain; the client is closed with
            // UNEXPECTED_CONDITION instead of receiving the success event.
            if (kafkaListenerManager.addListener(domainId) != null) {
                sendSuccessfulConnection(user, wsSession);
            } else {
                try {
                    session.close(new CloseReason(CloseReason.CloseCodes.UNEXPECTED_CONDITION, "internal server error"));
                } catch (IOException e) {
                    LOG.catching(e);
                }
            }
        }
    }

    /**
     * The websocket call back for close
     * @param session WebSocket session tied to the socket created
     * @param closeReason WebSocket close reason of the connection
     */
    public void onClose (Session session, CloseReason closeReason) {
        LOG.info("onClose(session='<>', closeReason='<>')", session, closeReason);
        try {
            UserPrincipal user = WebSocketMgmtService.getService().getUserPrincipal(session);

            // Sessions are tracked per org, so the count below covers only this user's domain.
            WebSocketSessionManager wsSessionManager = WebSocketSessionManager.getInstance(user.getOrgId());
            wsSessionManager.unRegisterSession(session, user.getUsername(), "/dws");

            long openConnections  = wsSessionManager.getSessionMap().getCount();
            LOG.info("number Of open connections : {}  , for orgId :{}", openConnections, user.getOrgId());
            // The domain's listener is removed only when its last session has been unregistered,
            // so it stays while any connection for that org remains.
            if (openConnections == 0L) {
            	kafkaListenerManager.removeListener(user.getOrgId());
            }
            UserMultiKeyMap.getInstance(user.getOrgId()).remove(Long.valueOf(user.getId()));
        } catch(F9RuntimeException fe) {
            // F9RuntimeException is logged and rethrown; any other failure, including a null user,
            // is only logged.
            throw LOG.throwing(fe);
        } catch (Exception e) {
            LOG.catching(e);
        } finally {
            // Runs on every close path, including the rethrow, so the thread carries no session
            // context into later work.
            SessionHolder.clearContext(); // clear the per-thread session context
        }
    }

    /**
     *
     * @param user
     *            - user principal that is trying to connect
     * @param wsSession
     *            - Web Socket session that is established
     */
    private static void sendSuccessfulConnection(UserPrincipal user, WebSocketSession wsSession) {
        LOG.debug("sendSuccessfulConnection(user='<>', wsSession='<>')", user, wsSession);
        // Event code "1010" is the connection-success notification sent to the client.
        WebSocketMessage successfulConnectionMessage = WebSocketUtil.createEventObject("1010", "Successful WebSocket Connection", user.getId(), user.getOrgId());

        LOG.info("Sending connection success {}", successfulConnectionMessage);
        wsSession.sendMessage(successfulConnectionMessage);
    }
}
