/*
 * Collects exception details in a list that starts empty, so a new batch reports no data until
 * entries are added.
 */
package com.syratec.svc.base.excp;

import java.util.ArrayList;
import java.util.List;

/** A batch of client-side exception details sent to the server for logging. */
public class Five9ExceptionDetailWrapper {

    private List<Five9ExceptionDetail> exceptions = new ArrayList<>();

    public List<Five9ExceptionDetail> getExceptions() {
        return exceptions;
    }

    public void setExceptions(List<Five9ExceptionDetail> exceptions) {
        this.exceptions = exceptions;
    }

    /**
     * False both for an empty list and for a null one set through setExceptions.
     */
    public boolean hasData() {
        return exceptions != null && !exceptions.isEmpty();
    }

    @Override
    public String toString() {
        return "Five9ExceptionDetailWrapper " + exceptions;
    }
}
