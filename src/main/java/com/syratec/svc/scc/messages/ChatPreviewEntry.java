/*
 * Names the keys of one chat preview entry map; the private constructor keeps the class from being
 * instantiated.
 */
package com.syratec.svc.scc.messages;

public class ChatPreviewEntry {
    public static final String TIMESTAMP = "timestamp";
    public static final String OWNER_ID = "ownerId";
    public static final String CONTENT = "content";
    public static final String CONTENT_TYPE = "contentType";
    public static final String FROM_TYPE = "fromType";
    /**
     * MESSAGE_ID and ID are separate keys, so one entry can carry both.
     */
    public static final String MESSAGE_ID = "messageId";
    public static final String ID = "id";
    public static final String DISPLAY_NAME = "displayName";

    private ChatPreviewEntry() {

    }

}
