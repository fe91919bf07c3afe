package com.syratec.core.app.logger;

import com.syratec.core.app.Session;
import com.syratec.core.security.data.UserPrincipal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.ThreadContext;

/**
 * Puts who and what a log line is about into the log4j thread context. A log level set for the
 * user (or else the org) through the management API goes in as "logLevel", for a
 * DynamicThresholdFilter on that key.
 */
public final class LoggerContextInjector {

    /**
     * Keys of the log4j thread context entries this class writes and removes.
     */
    public enum Fields {
        TX_ID("txId"), IP_ADDRESS("ipAddress"), CORRELATION_ID("correlationId"), USER_ID("userId"),
        USER_NAME("userName"), ORG_ID("orgId"), LOG_LEVEL("logLevel");

        private final String key;
        /** The same key, as a field (callers read it as {@code name}). */
        public final String name;

        Fields(String key) {
            this.key = key;
            this.name = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Keys are ids as strings, matching the String.valueOf form used on lookup; concurrent because
     * the API writes while request threads read.
     */
    private static final Map<String, String> USER_LOG_LEVELS = new ConcurrentHashMap<>();
    private static final Map<String, String> ORG_LOG_LEVELS = new ConcurrentHashMap<>();

    private LoggerContextInjector() {
    }

    /** Log levels by user id, as set through the management API. */
    public static Map<String, String> getUserLogLevels() {
        // Returns the live map, so changes made through it apply from the next injection on.
        return USER_LOG_LEVELS;
    }

    /** Log levels by org id, as set through the management API. */
    public static Map<String, String> getOrgLogLevels() {
        return ORG_LOG_LEVELS;
    }

    public static void injectSessionContext(Session session) {
        // Without a session or user the thread context is left as it is.
        UserPrincipal user = session == null ? null : session.getUser();
        if (user == null) {
            return;
        }
        // Kept as a string so it matches the ORG_LOG_LEVELS keys.
        String orgId = user.getOrgId() == null ? null : String.valueOf(user.getOrgId());
        setLogContext(Fields.USER_ID, user.getId());
        setLogContext(Fields.USER_NAME, user.getUsername());
        setLogContext(Fields.ORG_ID, orgId);
        // The user's level wins; the org's level is used only when the user has none.
        String level = user.getId() == null ? null : USER_LOG_LEVELS.get(user.getId());
        if (level == null && orgId != null) {
            level = ORG_LOG_LEVELS.get(orgId);
        }
        // A null level removes logLevel, so a level from an earlier user of this thread does not
        // carry over.
        setLogContext(Fields.LOG_LEVEL, level);
    }

    public static void injectOrgContext(Object orgId) {
        // Same rule as for a session: no level for the org removes the key.
        String org = orgId == null ? null : String.valueOf(orgId);
        setLogContext(Fields.ORG_ID, org);
        setLogContext(Fields.LOG_LEVEL, org == null ? null : ORG_LOG_LEVELS.get(org));
    }

    public static void setLogContext(Fields field, String value) {
        // A null value removes the key, so callers can pass unset values straight through.
        if (value == null) {
            ThreadContext.remove(field.getKey());
        } else {
            ThreadContext.put(field.getKey(), value);
        }
    }

    public static String getLogContextValue(Fields field) {
        return ThreadContext.get(field.getKey());
    }

    public static void setCorrelationId(String correlationId) {
        setLogContext(Fields.CORRELATION_ID, correlationId);
    }

    public static void clearCorrelationId() {
        ThreadContext.remove(Fields.CORRELATION_ID.getKey());
    }

    public static void clearContext() {
        // Clears every key in the thread context, not only those in Fields.
        ThreadContext.clearMap();
    }

    /** Used by SCCBridgePublisher: the event's correlation, user and org ids go into the log context. */
    public static void injectEventContext(com.syratec.svc.base.context.EventContext context) {
        // Unlike injectSessionContext, this does not set or remove logLevel.
        if (context == null) {
            return;
        }
        setCorrelationId(context.getCorrelationId());
        setLogContext(Fields.USER_ID, context.getUserId());
        setLogContext(Fields.USER_NAME, context.getUserName());
        // The tenant id goes in under orgId.
        setLogContext(Fields.ORG_ID, context.getTenantId());
    }
    /** Used by the RabbitMQ processors: the sender's txId header (and correlation id) go into the log context. */
    public static void injectBasicProperties(com.rabbitmq.client.AMQP.BasicProperties properties) {
        if (properties == null) {
            return;
        }
        // Headers may be absent; a header value of any type is logged by its toString.
        Object txId = properties.getHeaders() == null ? null : properties.getHeaders().get(Fields.TX_ID.getKey());
        // A message without txId removes the key, so a previous message's txId is not reused.
        setLogContext(Fields.TX_ID, txId == null ? null : txId.toString());
        setCorrelationId(properties.getCorrelationId());
    }
}
