package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class SimilarCRMRecordException2 extends RuntimeException {
    public SimilarCRMRecordException2() {
    }

    public SimilarCRMRecordException2(String message) {
        super(message);
    }

    // the similar records found (ContactVCCServiceImpl)
    private CRMLookupResult contactLookupResult;

    public SimilarCRMRecordException2(CRMLookupResult contactLookupResult) {
        this.contactLookupResult = contactLookupResult;
    }

    public CRMLookupResult getContactLookupResult() { return contactLookupResult; }
}
