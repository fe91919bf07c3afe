/*
 * Saves an OAuth2 token. The access and refresh values go into the tenant's customer vault as
 * separate secrets, each committed in its own transaction. The resource name becomes an id, the
 * token row is inserted with the vault ids, and its generated key is then used to link each scope.
 * Ids are recorded as each step succeeds. On any failure, the catch block deletes the secrets and
 * row that were created, logs the error, and rethrows it as TokenException.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.CloseSuppressingConnection;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLDataEntity;
import com.syratec.core.db.SQLUtil;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.crypto.customer.vault.CustomerVaultProvider;
import com.syratec.crypto.customer.vault.CustomerVaultProviderFactory;
import com.syratec.crypto.customer.vault.VaultException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.scc.info.ValueHolder;
import com.syratec.svc.scc.oauth2.exception.TokenException;
import com.syratec.svc.scc.oauth2.model.Token;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;

public class TokenDao {

	/**
	 * Lets a vault action throw the checked VaultException, which the standard functional
	 * interfaces cannot.
	 */
	@FunctionalInterface
	private interface VaultAction<T> {
		T apply(CustomerVaultProvider vault) throws VaultException;
	}

	/**
	 * Returns an existing TokenException unchanged. Anything else is wrapped with its message and
	 * cause.
	 */
	private TokenException wrapException(Exception e) {
		if (e instanceof TokenException) {
			return (TokenException)e;
		}

		return new TokenException(e.getMessage(), e);
	}

	/**
	 * The vault gets the connection only through a CloseSuppressingConnection wrapper. Commit,
	 * rollback and close are done here on the raw connection. On SQLException a rollback is
	 * attempted; a failed rollback is only logged, and the original exception is rethrown.
	 */
	private <T> T executeInVault(Long tenantId, VaultAction<T> action) throws VaultException, SQLException {
		Connection connection = sqlDataEntity.getConnection(EntityType.SCC_CUSTOMER_DB, ReadPreference.PRIMARY);
		try {
			Connection closeSuppressingConnection = new CloseSuppressingConnection(connection);
			CustomerVaultProvider vault = CustomerVaultProviderFactory.create(tenantId, () -> closeSuppressingConnection);
			T result = action.apply(vault);
			connection.commit();
			return result;
		} catch (SQLException e) {
			try {
				connection.rollback();
			} catch (SQLException rollbackException) {
				logger.error("Connection rollback failed", rollbackException);
			}
			throw e;
		} finally {
			SQLUtil.safelyClose(connection);
		}
	}

	/**
	 * Compensation helper. A null vault id means nothing was stored. Errors are logged and
	 * swallowed, so the remaining cleanup steps still run.
	 */
	private void deleteTokenFromVault(Long tenantId, Long vaultId) {
		if (vaultId != null) {
			try {
				executeInVault(tenantId, vault -> {
					vault.deleteSecret(vaultId);
					return null;
				});
			} catch (Exception e) {
				logger.catching(e);
			}
		}
	}

	/**
	 * Deletes the saved row by id. A null id means the insert never produced a row, and failures
	 * are only logged.
	 */
	private void deleteToken(Long tokenId) {
		if (tokenId != null) {
			try {
				sqlDataEntity.delete(deleteTokenQuery, Collections.singletonMap("id", tokenId));
			} catch (Exception e) {
				logger.catching(e);
			}
		}
	}

	private ILogger logger = Log4jLogger.build(TokenDao.class);

	@Resource(name = "sqlDataEntity")
	private SQLDataEntity sqlDataEntity;

	private Query saveTokenQuery;
	private Query deleteTokenQuery;

	@Resource
	private ScopeDao scopeDao;

	@Resource
	private ResourceDictionary resourceDictionary;

	@Resource
	private ScopeDictionary scopeDictionary;

	public void setSaveTokenQuery(Query saveTokenQuery) {
		this.saveTokenQuery = saveTokenQuery;
	}

	public void setDeleteTokenQuery(Query deleteTokenQuery) {
		this.deleteTokenQuery = deleteTokenQuery;
	}

	public void saveToken(Token token) throws TokenException {
		Long tenantId = token.getTenantId();
		// These start as null so the catch block can tell which steps finished; each cleanup
		// helper skips a null id.
		Long accessTokenVaultId = null;
		Long refreshTokenVaultId = null;
		Long tokenId = null;

		try {
			// Set for the whole save and removed in the finally block on every exit path.
			ExecutionContext.put("scc-tenantId", tenantId);
			Long resourceId = null;

			if (token.getAccessTokenValue() != null) {
				// Each secret is committed in its own transaction. If a later step fails, it stays
				// in the vault until the catch block deletes it.
				accessTokenVaultId = executeInVault(tenantId, vault -> vault.addNewSecret(VaultManagerSerializerDeserializer.stringToBytes(token.getAccessTokenValue()), null));
			}

			if (token.getRefreshTokenValue() != null) {
				refreshTokenVaultId = executeInVault(tenantId, vault -> vault.addNewSecret(VaultManagerSerializerDeserializer.stringToBytes(token.getRefreshTokenValue()), null));
			}

			if (token.getResource() != null) {
				// This may insert a new resource row through the dictionary's locked path.
				resourceId = resourceDictionary.getResourceId(token.getResource());
			}

			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("accessTokenVaultId", accessTokenVaultId);
			// The expiration time is converted to an SQL Timestamp, or stays null when absent.
			paramsMap.put("accessTokenExpires", Optional.ofNullable(token.getExpirationTime()).map(Timestamp::from).orElse(null));
			paramsMap.put("refreshTokenVaultId", refreshTokenVaultId);
			paramsMap.put("clientProfileId", token.getClientProfileId());
			paramsMap.put("email", token.getEmail());
			paramsMap.put("username", token.getUsername());
			paramsMap.put("tenantId", token.getTenantId());
			paramsMap.put("profileId", token.getProfileId());
			paramsMap.put("resourceId", resourceId);

			ValueHolder<Long> result = new ValueHolder<>();
			// Only rows of type GeneratedKeys are read. Column 1 carries the new token id, and
			// other row types are ignored.
			sqlDataEntity.insert(saveTokenQuery, paramsMap, rowData -> {
				if (rowData.getResultType() == RowData.ResultType.GeneratedKeys) {
					result.setValue(rowData.getLong(1));
				}
			});

			tokenId = result.getValue();

			// A missing generated key counts as a failure, which sends control to the catch block
			// and removes both vault secrets.
			if (tokenId == null) {
				throw new IllegalStateException("Failed to save token, generated id is null");
			}

			// Each scope name is resolved, possibly by inserting it, and then linked to the new
			// token under the token's tenant. An empty scope list links nothing.
			for (String scope : token.getScopes()) {
				long scopeId = scopeDictionary.getScopeId(scope);
				scopeDao.addScopeToToken(result.getValue(), scopeId, token.getTenantId());
			}
		} catch (SQLException | VaultException | RuntimeException e) {
			deleteTokenFromVault(tenantId, accessTokenVaultId);
			deleteTokenFromVault(tenantId, refreshTokenVaultId);
			deleteToken(tokenId);

			logger.catching(e);

			throw wrapException(e);
		} finally {
			ExecutionContext.clearContext("scc-tenantId");
		}
	}
}
