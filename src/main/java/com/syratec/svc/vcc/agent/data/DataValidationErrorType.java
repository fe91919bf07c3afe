package com.syratec.svc.vcc.agent.data;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

import java.util.HashMap;
import java.util.Map;

/** Describes a rejected field value for the error context: its message and the value that failed. */
public final class DataValidationErrorType {
    private DataValidationErrorType() {
    }

    /**
     * Builds a new map on each call. The value entry is null when the rejected value was null, not
     * the string "null".
     */
    public static Map<String, String> getErrorObj(ValidateException e) {
        Map<String, String> error = new HashMap<>();
        error.put("message", e.getMessage());
        error.put("value", e.getValidatedValue() == null ? null : String.valueOf(e.getValidatedValue()));
        return error;
    }
}
