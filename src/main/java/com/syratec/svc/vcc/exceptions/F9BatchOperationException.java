/*
 * Turns a batch failure into error 13014, whose context maps each converted id to a numeric reason
 * code.
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.cc.interfaces.freedom.supervisor.BatchOperationException;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.converter.IdConverter;

import java.util.Map;
import java.util.stream.Collectors;

public class F9BatchOperationException extends F9RuntimeException {
    public F9BatchOperationException(BatchOperationException e) {
        // In the context built below, Collectors.toMap throws IllegalStateException if two keys
        // convert to the same id. The raw Map cast lets the collected map pass to setContext.
        setId(13014L);

        //noinspection unchecked
        setContext((Map) e.getIds()
                .entrySet().stream()
                .collect(Collectors.toMap(entry -> IdConverter.convert(entry.getKey()),
                        entry -> convertReason(entry.getValue()))));
    }

    /**
     * OBJECT_NOT_FOUND maps to 2, the same id F9NotFoundException uses. Any reason other than it
     * or INTERNAL_ERROR makes the constructor throw.
     */
    private long convertReason(BatchOperationException.FailReason reason) {
        switch (reason) {
            case OBJECT_NOT_FOUND:
                return 2L;
            case INTERNAL_ERROR:
                return -1L;
            default:
                throw new IllegalArgumentException("Unknown fail reason: " + reason);
        }
    }
}
