/*
 * Validation failure 12037 for worksheet answers; keys may be of any type, and the base class
 * turns them into strings.
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

import java.util.Map;

public class F9WorksheetValidationException extends F9BaseValidationException {
    public F9WorksheetValidationException(Map<?, ValidateException> exceptions) {
        super(12037L, "Invalid worksheet answer(s)", exceptions);
    }
}
