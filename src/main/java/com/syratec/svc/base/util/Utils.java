package com.syratec.svc.base.util;

import org.codehaus.jackson.map.ObjectMapper;

/** Small helpers shared by the services. */
public final class Utils {
    /**
     * One shared mapper for every call; it is never reconfigured after creation.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Utils() {
    }

    /** The value as JSON, indented when pretty; a value that cannot be written gives its toString(). */
    public static String toJSONString(boolean pretty, Object value) {
        try {
            return pretty ? MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(value)
                    : MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            // Any failure falls back to toString(), so this call never throws for a value Jackson
            // cannot write. A null value gives the text null.
            return String.valueOf(value);
        }
    }

    // Used by DataSourceProvider: true when the text has a non-whitespace character.
    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    // Used by DomainManager.
    public static boolean isBlank(String value) {
        return !isNotBlank(value);
    }

    /** The text as a number, or the default when it is empty or not a number. */
    public static long toLong(String value, long defaultValue) {
        try {
            // Surrounding white space is ignored, so " 42 " gives 42. "", "4.2" or a number beyond
            // the long range gives the default.
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // used by the statistics Kafka configuration: replaces each ${name} in the value by that property; unknown names stay
    public static String replacePropertyKeys(String value, java.util.Properties props) {
        if (value == null) {
            return null;
        }
        // A name runs to the first closing brace, so "${a}-${b}" holds two names, a and b.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{([^}]+)}").matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = props.getProperty(m.group(1));
            // quoteReplacement keeps '$' and '\' in a property value literal; without it
            // appendReplacement would read them as group references. An unknown name puts the
            // whole ${name} back.
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(v != null ? v : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // used by SCCStatusBridge: the user of the session (or, without one, of the named user's session) is an SCC user
    public static boolean isSCCUser(com.syratec.core.app.Session session, String username,
            com.syratec.core.security.service.ISecurityService securityService) {
        // A given session wins. The named user's session is looked up only when no session is
        // given and a name is.
        com.syratec.core.app.Session s = session != null || username == null ? session : securityService.getSessionByUsername(username);
        return s != null && s.getUser() != null && s.getUser().isScc();
    }
    /** Adds an item to a list, creating the list when it is null. */
    public static <T> java.util.List<T> addToNullArray(java.util.List<T> list, T item) {
        if (list == null) {
            list = new java.util.ArrayList<>();
        }
        list.add(item);
        return list;
    }

    // used by the VCC subscriptions: the login states in which the user's VCC session is open
    // (the states the VCC-backed REST calls allow)
    public static boolean hasRmiSession(com.syratec.core.agentstate.LoginState state) {
        // Any other state, null included, counts as having no session.
        return state == com.syratec.core.agentstate.LoginState.ACCEPT_NOTICE
                || state == com.syratec.core.agentstate.LoginState.SELECT_SKILLS
                || state == com.syratec.core.agentstate.LoginState.WORKING;
    }
}
