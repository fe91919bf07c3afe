/*
 * Base class for validation failures. It turns a map of per-key ValidateException into an error
 * context of per-key error objects, which goes to the parent together with the subclass's id and
 * message.
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.vcc.agent.data.DataValidationErrorType;

import java.util.HashMap;
import java.util.Map;

abstract class F9BaseValidationException extends F9RuntimeException {
    F9BaseValidationException(long id, String message, Map<?, ValidateException> exceptions) {
        super(id, message, buildContext(exceptions));
    }

    private static Map<String, Map<String, String>> buildContext(Map<?, ValidateException> exceptions) {
        Map<String, Map<String, String>> validationErrors = new HashMap<>();
        for (Map.Entry<?, ValidateException> fieldValidateException : exceptions.entrySet()) {
            Map<String, String> errorObj = DataValidationErrorType.getErrorObj(fieldValidateException.getValue());
            // String.valueOf turns a Long key 42 into "42" and a null key into "null". Keys that
            // give the same text overwrite each other, and the last one wins.
            validationErrors.put(String.valueOf(fieldValidateException.getKey()), errorObj);
        }
        return validationErrors;
    }
}
