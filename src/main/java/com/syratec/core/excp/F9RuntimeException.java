package com.syratec.core.excp;

/**
 * The program's unchecked error. It carries a numeric error code; -1 means no code.
 */
public class F9RuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public static final long NO_CODE = -1L;

    private long errorCode;

    public F9RuntimeException(String message) {
        this(NO_CODE, message);
    }

    public F9RuntimeException(Throwable cause) {
        // Wrapping an F9RuntimeException keeps its error code; any other cause gives NO_CODE. A
        // null cause gives a null message.
        this(cause instanceof F9RuntimeException ? ((F9RuntimeException) cause).getErrorCode() : NO_CODE,
                cause == null ? null : cause.getMessage(), cause);
    }

    public F9RuntimeException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public F9RuntimeException(long errorCode, Throwable cause) {
        this(errorCode, cause == null ? null : cause.getMessage(), cause);
    }

    public F9RuntimeException(long errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }

    // Used by HttpUtils: a message with its cause, and named context values of the error.
    private java.util.Map<String, Object> context = new java.util.LinkedHashMap<>();

    public F9RuntimeException(String message, Throwable cause) {
        this(NO_CODE, message, cause);
    }

    /**
     * Returns this so calls chain. A repeated key replaces its value but keeps its first position
     * in the order.
     */
    public F9RuntimeException addContext(String key, String value) {
        context.put(key, value);
        return this;
    }

    public java.util.Map<String, Object> getContext() {
        return context;
    }

    // Used by VCCSecurityQueryHelper: a numeric context value, kept as its text.
    public F9RuntimeException addContext(String key, long value) {
        return addContext(key, String.valueOf(value));
    }

    // Used by F9Exception and the widget settings DAOs: no code, no message; the code as getId().
    public F9RuntimeException() {
        this(NO_CODE, (String) null);
    }

    /**
     * Same value as getErrorCode.
     */
    public long getId() {
        return errorCode;
    }

    // Used by the VCC exceptions: the code and the context set after construction.
    public void setId(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setContext(java.util.Map<String, Object> context) {
        // The map is used as is. It must be mutable for later addContext calls, and a null map
        // makes them throw NullPointerException.
        this.context = context;
    }

    // Used by CallUtils: a code, a message and the named values of the error.
    // (context of any value type, as F9BaseValidationException passes it)
    @SuppressWarnings("unchecked")
    public F9RuntimeException(long errorCode, String message, java.util.Map<String, ?> context) {
        this(errorCode, message);
        // Same rule as setContext: the map is not copied and must be mutable for addContext.
        this.context = (java.util.Map<String, Object>) context;
    }

    // Used by F9SimilarContactException: a context value of any type.
    public F9RuntimeException addContext(String key, Object value) {
        context.put(key, value);
        return this;
    }
}
