package com.syratec.inf.interfaces;

import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;

import java.util.Map;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CRMRecordValidationException extends Exception {
    private final Map<Long, ValidateException> exceptions;

    public CRMRecordValidationException(Map<Long, ValidateException> exceptions) {
        super("Invalid CRM field values: " + exceptions.keySet());
        this.exceptions = exceptions;
    }

    public Map<Long, ValidateException> getExceptions() { return exceptions; }

    // ContactVCCServiceImpl
    public Map<Long, ValidateException> getValidationExceptions() { return exceptions; }
}
