/*
 * Loads an OAuth2 client profile by id and fills in its credential from the main vault. The query,
 * which must first be injected through the setter, maps one row into a profile. The same row's
 * vault id and strategy are recorded in a local holder. After the query, the secret bytes are
 * fetched by that vault id. The strategy then decides whether the bytes become a signing key store
 * or a client secret string. Vault failures surface as TokenException.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.db.Query;
import com.syratec.core.db.SQLDataEntity;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.crypto.customer.vault.CustomerVaultProvider;
import com.syratec.crypto.customer.vault.CustomerVaultProviderFactory;
import com.syratec.crypto.customer.vault.VaultException;
import com.syratec.svc.scc.oauth2.exception.TokenException;
import com.syratec.svc.scc.oauth2.model.AuthenticationStrategy;
import com.syratec.svc.scc.oauth2.model.ClientProfile;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

public class ClientProfileDao {
	
	@Resource(name = "sqlDataEntity")
	private SQLDataEntity sqlDataEntity;

	private Query getClientProfileQuery;

	/**
	 * A mutable holder that lets the row-mapper lambda pass values out, since the lambda can only
	 * capture effectively final locals.
	 */
	private static final class AuthenticationData {
		private long tenantId;
		private long vaultId;
		private AuthenticationStrategy authenticationStrategy;
		private boolean useCustomerVault;

		public long getTenantId() {
			return tenantId;
		}

		public void setTenantId(long tenantId) {
			this.tenantId = tenantId;
		}

		public long getVaultId() {
			return vaultId;
		}

		public void setVaultId(long vaultId) {
			this.vaultId = vaultId;
		}

		public AuthenticationStrategy getAuthenticationStrategy() {
			return authenticationStrategy;
		}

		public void setAuthenticationStrategy(AuthenticationStrategy authenticationStrategy) {
			this.authenticationStrategy = authenticationStrategy;
		}

		public boolean isUseCustomerVault() {
			return useCustomerVault;
		}

		public void setUseCustomerVault(boolean useCustomerVault) {
			this.useCustomerVault = useCustomerVault;
		}
	}

	public void setGetClientProfileQuery(Query getClientProfileQuery) {
		this.getClientProfileQuery = getClientProfileQuery;
	}

	/**
	 * Builds a new main-vault provider on every call. Its connection supplier opens a primary
	 * connection to the SCC main database, and the second argument to getSecret is null.
	 */
	private byte[] getSecretFromMainVault(long vaultId) throws VaultException {
		CustomerVaultProvider vaultProvider = CustomerVaultProviderFactory.createMain(
				() -> sqlDataEntity.getConnection(EntityType.SCC_MAIN_DB, ReadPreference.PRIMARY));
		return vaultProvider.getSecret(vaultId, null);
	}

	public ClientProfile getById(long tenantId, long clientProfileId) throws TokenException {
		try {
			Map<String, Object> paramsMap = new HashMap<>();
			// Only the profile id is bound as a query parameter. The tenant id is copied onto the
			// result exactly as the caller passed it.
			paramsMap.put("clientProfileId", clientProfileId);

			AuthenticationData authenticationData = new AuthenticationData();

			ClientProfile clientProfile = sqlDataEntity.singletonSelect(getClientProfileQuery, paramsMap, rowData -> {
				// Id and tenant come from the method arguments, while the client id, token URL and
				// strategy come from the row's columns.
				AuthenticationStrategy authenticationStartegy = AuthenticationStrategy.fromString(rowData.getString("strategy"));

				ClientProfile result = new ClientProfile();
				result.setId(clientProfileId);
				result.setTenantId(tenantId);
				result.setClientId(rowData.getString("client_id"));
				result.setTokenUrl(rowData.getString("token_url"));
				result.setAuthenticationStrategy(authenticationStartegy);

				authenticationData.setAuthenticationStrategy(authenticationStartegy);
				authenticationData.setTenantId(tenantId);
				// The vault id is recorded here so the vault read can happen after the query,
				// outside the mapper.
				authenticationData.setVaultId(rowData.getLong("vault_id"));
				return result;
			});

			// The vault read depends on the mapper having run; if no row was mapped, the profile
			// is null and is returned as not found.
			if (clientProfile == null) {
				return null;
			}
			byte[] secret = getSecretFromMainVault(authenticationData.getVaultId());

			// MS_AZURE_CERTIFICATE turns the secret into a key store. Every other strategy value
			// stores it as a client secret string.
			if (authenticationData.getAuthenticationStrategy() == AuthenticationStrategy.MS_AZURE_CERTIFICATE) {
				clientProfile.setSigningKeyStore(VaultManagerSerializerDeserializer.bytesToKeyStore(secret));
			} else {
				clientProfile.setClientSecret(VaultManagerSerializerDeserializer.bytesToString(secret));
			}

			return clientProfile;
		} catch (VaultException e) {
			// Only vault errors are wrapped; runtime errors from the query propagate unchanged.
			throw new TokenException(e.getMessage(), e);
		}
	}
}
