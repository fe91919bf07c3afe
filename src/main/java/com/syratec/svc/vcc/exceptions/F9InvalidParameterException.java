/*
 * Error 4 reports a bad parameter. The parameter name and the offending value are stored in the
 * context under "parameter" and "value", and the two getters read them back.
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.core.excp.F9RuntimeException;

import java.util.HashMap;
import java.util.Map;

/**
 * This exception is thrown if invalid parameter name or value is transfered to operation.
 */
public class F9InvalidParameterException extends F9RuntimeException {

    public static final String PARAMETER_NAME = "parameter";
    public static final String ACTUAL_VALUE = "value";


    public F9InvalidParameterException(String message, String argumentName, Object actualValue) {
        super(4L, message, buildContext(argumentName, actualValue));
    }

    private static Map<String, Object> buildContext(String parameterName, Object actualValue) {
        Map<String, Object> context = new HashMap<>();
        context.put(PARAMETER_NAME, parameterName);
        // A null value is still stored, so getValue returns null both for it and for a missing
        // entry.
        context.put(ACTUAL_VALUE, actualValue);
        return context;
    }

    public String getParameter() {
        return (String) getContext().get(PARAMETER_NAME);
    }

    public Object getValue() {
        return getContext().get(ACTUAL_VALUE);
    }
}
