package com.syratec.scc.server;

import java.util.Set;

/**
 * Stand-in for the SCC server's operations on the e-mail, SMS and social messages that agents send and the profiles' further look-ups (outside code, not part of this program).
 */
public class SccMediaStandIn implements SccOperations {

    private static final Set<String> OPERATIONS = Set.of();

    @Override
    public boolean serves(String operation) {
        return OPERATIONS.contains(operation);
    }

    @Override
    public Object serve(String operation, Object[] args) {
        throw new UnsupportedOperationException(operation);
    }
}
