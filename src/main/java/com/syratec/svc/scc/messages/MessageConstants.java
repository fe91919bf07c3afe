/*
 * Shared string keys and defaults for SCC messages. The keys are grouped into nested holder
 * classes: transport headers, event-context entries, the top-level message sections, and payload
 * fields. Every class has a private constructor, so none can be instantiated.
 */
package com.syratec.svc.scc.messages;

public final class MessageConstants {

    private MessageConstants() {
    }

    public static final class Headers {
        public static final String MSG_TYPE = "msgType";
        public static final String TENANT_ID = "tenantId";
        public static final String USER_ID = "userId";

        private Headers() {
        }
    }

    public static final class EventContextKeys {
        /**
         * These carry the same strings as the transport header keys for tenant and user.
         */
        public static final String TENANT_ID = "tenantId";
        public static final String USER_ID = "userId";
        public static final String MESSAGE_ID = "messageId";

        private EventContextKeys() {
        }
    }

    public static final class MessageKeys {
        public static final String CONTEXT = "context";
        public static final String HEADER = "header";
        public static final String BODY = "body";
        /**
         * The value is "payLoad" with a capital L, and lookups must match it exactly.
         */
        public static final String PAYLOAD = "payLoad";
        public static final String ATTACHMENTS = "attachments";

        private MessageKeys() {
        }
    }

    /**
     * Owner ids are kept as strings, not numbers. The default content type is an int.
     */
    public static final String OWNER_CHATBOT_ID = "-8000";
    public static final String DEFAULT_OWNER_ID = "0";
    public static final int DEFAULT_CONTENT_TYPE = 1;

    public static final class PayloadKeys {

        private PayloadKeys() {
        }

        public static final String ID = "id";
        public static final String MESSAGE_ID = "messageId";
        public static final String CHAT_BOT_NAME = "botName";
        public static final String INTERACTION_ID = "interactionId";
        public static final String IS_CHAT_BOT = "isChatBot";
        public static final String IVA_DATA = "ivaData";
        public static final String IVR_STATE = "ivrState";
        public static final String USER_MESSAGE_KEY = "userMessage";
    }
}
