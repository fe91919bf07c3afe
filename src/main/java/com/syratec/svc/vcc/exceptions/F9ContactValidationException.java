/*
 * Validation failure 12032 for contact records, keyed by Long record id, which the base class
 * turns into string keys.
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

import java.util.Map;

public class F9ContactValidationException extends F9BaseValidationException {
    public F9ContactValidationException(Map<Long, ValidateException> context) {
        super(12032L, "Contact record validation failed", context);
    }
}
