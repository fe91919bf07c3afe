package com.syratec.crypto.customer.vault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

/**
 * Stand-in for the maker's customer vault library (not rebuilt): secrets kept in table vault_secret of the given
 * connection, each bound to its tenant and to the associated data given when it was added.
 */
public class CustomerVaultProvider {
    private final Long tenantId;
    private final CustomerVaultProviderFactory.ConnectionSupplier connections;

    CustomerVaultProvider(Long tenantId, CustomerVaultProviderFactory.ConnectionSupplier connections) {
        this.tenantId = tenantId;
        this.connections = connections;
    }

    public Long addNewSecret(byte[] secret, byte[] associatedData) throws VaultException {
        try (Connection c = connections.get();
             PreparedStatement ps = c.prepareStatement("INSERT INTO vault_secret (tenant_id, secret, aad) VALUES (?, ?, ?)",
                     Statement.RETURN_GENERATED_KEYS)) {
            ps.setObject(1, tenantId);
            ps.setBytes(2, secret);
            ps.setBytes(3, associatedData);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getLong(1);
            }
        } catch (SQLException e) {
            throw new VaultException("Cannot add secret", e);
        }
    }

    public byte[] getSecret(long id, byte[] associatedData) throws VaultException {
        try (Connection c = connections.get();
             PreparedStatement ps = c.prepareStatement("SELECT secret, aad FROM vault_secret WHERE id = ? AND tenant_id <=> ?")) {
            ps.setLong(1, id);
            ps.setObject(2, tenantId);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next() || (associatedData != null && !Arrays.equals(associatedData, rs.getBytes(2)))) {
                    throw new VaultException("No secret " + id, null);
                }
                return rs.getBytes(1);
            }
        } catch (SQLException e) {
            throw new VaultException("Cannot read secret " + id, e);
        }
    }

    public void deleteSecret(Long id) throws VaultException {
        try (Connection c = connections.get();
             PreparedStatement ps = c.prepareStatement("DELETE FROM vault_secret WHERE id = ? AND tenant_id <=> ?")) {
            ps.setLong(1, id);
            ps.setObject(2, tenantId);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new VaultException("Cannot delete secret " + id, e);
        }
    }
}
