/*
 * Error 11002 for a contact lookup that found similar records. The lookup result is stored in the
 * context under "lookupResult", and getLookupResult casts it back.
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.CRMLookupResult;

public class F9SimilarContactException extends F9RuntimeException {
    public F9SimilarContactException(CRMLookupResult lookupResult) {
        super(11002L, "There are similar contact records");
        addContext("lookupResult", lookupResult);
    }

    public CRMLookupResult getLookupResult() {
        return (CRMLookupResult) getContext().get("lookupResult");
    }
}
