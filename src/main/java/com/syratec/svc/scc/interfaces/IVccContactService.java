package com.syratec.svc.scc.interfaces;

/**
 * Utilities methods for the 'vcc' entities to be used for many services
 */
public interface IVccContactService {

    /**
     * Works on a whole array at once. Callers pass numbers in E.164 form.
     */
    String[] e164ToLocalized(String []e164PhoneNumbers);
}
