package com.syratec.scc.server;

import java.util.Set;

/**
 * Stand-in for the SCC server's operations on an agent's work on its social items: dispositions, transfers, chat members, previews, monitoring and statistics (outside code, not part of this program).
 */
public class SccInteractionsStandIn implements SccOperations {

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
