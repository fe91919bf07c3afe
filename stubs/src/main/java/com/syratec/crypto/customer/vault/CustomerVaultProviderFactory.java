package com.syratec.crypto.customer.vault;

import java.sql.Connection;
import java.sql.SQLException;

/** Stand-in for the maker's customer vault library (not rebuilt): vaults of a tenant or of the main database. */
public final class CustomerVaultProviderFactory {
    /** Gives the connection the vault works on. */
    public interface ConnectionSupplier {
        Connection get() throws SQLException;
    }

    private CustomerVaultProviderFactory() {
    }

    public static CustomerVaultProvider create(Long tenantId, ConnectionSupplier connections) {
        return new CustomerVaultProvider(tenantId, connections);
    }

    public static CustomerVaultProvider createMain(ConnectionSupplier connections) {
        return new CustomerVaultProvider(null, connections);
    }
}
