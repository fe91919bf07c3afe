/*
 * Maps message types to string content-type codes, currently TEXT with "1" and RICHTEXT with "10".
 * Types are looked up in either direction through two read-only maps built once when the enum
 * loads.
 */
package com.syratec.svc.scc.info;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Message type. Now only {@link #TEXT} and {@link #RICHTEXT} message types are supported.
 */
public enum MessageType {
    TEXT("1"),
    RICHTEXT("10");

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate key, so a new constant that
     * reuses an existing code would make class initialization fail.
     */
    private final static Map<String, MessageType> BY_NAME_MAP = Collections.unmodifiableMap(Arrays.stream(values())
            .collect(Collectors.toMap(Enum::name, Function.identity())));
    private final static Map<String, MessageType> BY_CONTENT_TYPE_CODE = Collections.unmodifiableMap(
            Arrays.stream(values())
                    .collect(Collectors.toMap(MessageType::getContentTypeCode, Function.identity()))
    );

    /**
     * Code of content type for this MessageType
     */
    private final String contentTypeCode;

    MessageType(String contentTypeCode) {
        this.contentTypeCode = contentTypeCode;
    }

    public String getContentTypeCode() {
        return contentTypeCode;
    }

    /**
     * Case-sensitive: "TEXT" returns TEXT, and "text" returns null.
     */
    public static MessageType byName(String name) {
        return BY_NAME_MAP.get(name);
    }

    /**
     * "10" returns RICHTEXT; any code not listed returns null.
     */
    public static MessageType byContentTypeCode(String contentTypeCode) {
        return BY_CONTENT_TYPE_CODE.get(contentTypeCode);
    }
}
