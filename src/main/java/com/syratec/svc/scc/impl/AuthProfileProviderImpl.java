/*
 * Resolves an auth profile for a domain and a name into a map of strings, and caches the result in
 * an injected data store. On a cache miss it loads the profile row through a named query. If the
 * row names a secret store entry, it fetches the config from the customer vault and parses it with
 * Gson; otherwise it uses the config parsed from the row itself. The converted map is stored under
 * the domain id and name joined by an underscore. getAuthProfile is synchronized, so lookups and
 * loads run one at a time on each instance.
 */
package com.syratec.svc.scc.impl;

import com.syratec.auth.AuthCfg;
import com.syratec.auth.AuthProfile;
import com.syratec.auth.GsonUtils;
import com.syratec.auth.oauth2.OAuth2Flow;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLDataEntity;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.LogLevel;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.crypto.customer.vault.CustomerVaultProvider;
import com.syratec.crypto.customer.vault.CustomerVaultProviderFactory;
import com.syratec.crypto.customer.vault.VaultException;
import com.syratec.svc.scc.chatbot.AuthCfgToMapConverter;
import com.syratec.svc.scc.exceptions.AuthProfileDecryptException;
import com.syratec.svc.scc.interfaces.IAuthProfileProvider;
import com.google.common.primitives.Longs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AuthProfileProviderImpl implements IAuthProfileProvider {
    private static final Logger LOG = LogManager.getLogger(AuthProfileProviderImpl.class);
    private static final String AUTH_PROFILE_NAME = "authProfileName";
    private static final String DOMAIN_ID = "domainId";
    private static final String ID = "id";

    private static byte[] toBytes(Long id) {
        // Longs.toByteArray gives the 8-byte big-endian form, so 1 becomes seven zero bytes
        // followed by 1. A null id passes through as null.
        return id != null ? Longs.toByteArray(id) : null;
    }

    /**
     * Used by both parse paths, so a config stored in the row and one fetched from the vault are
     * read with the same adapters for the AuthCfg and OAuth2Flow types.
     */
    private static final Gson GSON_AUTH_PROFILE_TYPE = GsonUtils.getGsonBuilder()
        .registerTypeAdapter(AuthCfg.class, new GsonUtils.InterfaceAdapter())
        .registerTypeAdapter(OAuth2Flow.class, new GsonUtils.InterfaceAdapter())
        .create();

    @Resource(name = "authProfileStore")
    private IDataStore authProfileStore;
    @Resource(name = "sqlDataEntity")
    private SQLDataEntity sqlDataEntity;
    @Resource(name = "authProfileForDomainByName")
    private Query authProfileForDomainByName;

    private AuthProfile loadAuthProfileByName(Long domainId, String authProfileName) {
        // Returned even when no row matches; in that case none of its fields are set by this
        // method.
        AuthProfile authProfile = new AuthProfile();
        final HashMap<String, Object> params = new HashMap<>();
        params.put(DOMAIN_ID, domainId);
        params.put(AUTH_PROFILE_NAME, authProfileName);

        sqlDataEntity.select(authProfileForDomainByName, params, data -> {
            authProfile.setEnabled(true);
            authProfile.setAuthCfgSecretStoreId(data.getLong("auth_cfg_secret_store_fk"));
            authProfile.setId(data.getLong(ID));
            String authCfgStr = data.getString("auth_cfg");

            AuthCfg authCfg = null;
            try {
                // A malformed auth_cfg is logged and stored as null instead of aborting the load.
                // When the row has a secret store id, the vault copy is parsed instead and this
                // value is not used.
                authCfg = GSON_AUTH_PROFILE_TYPE.fromJson(authCfgStr, AuthCfg.class);
            } catch (JsonSyntaxException e) {
                LOG.error("Cant deserialize AuthCfg", e);
            }

            authProfile.setAuthCfg(authCfg);
        });

        return authProfile;
    }
    private AuthCfg decryptAuthConfig(Long domainId, String authProfileName) throws AuthProfileDecryptException {

        final AuthProfile authProfile = loadAuthProfileByName(domainId, authProfileName);
        final Long authCfgSecretStoreId = authProfile.getAuthCfgSecretStoreId();
        // A null secret store id means the config parsed from the row is returned as is, with no
        // vault call.
        if (authCfgSecretStoreId == null) {
            LOG.debug("AuthProfile {} is not encrypted", authProfileName);
            return authProfile.getAuthCfg();
        }

        // The factory receives a supplier rather than an open connection; the supplier reads the
        // customer database with secondary-preferred reads.
        final CustomerVaultProvider customerVaultProvider = CustomerVaultProviderFactory.create(
            domainId,
            () -> sqlDataEntity.getConnection(EntityType.CUSTOMER_DB, ReadPreference.SECONDARY_PREFERRED));

        final long start = System.currentTimeMillis();
        byte[] bytes;
        try {
            // The profile id, as bytes, is passed alongside the store id, so the same store id
            // read under a different profile id is a different request.
            bytes = customerVaultProvider.getSecret(authCfgSecretStoreId, toBytes(authProfile.getId()));
        } catch (VaultException e) {
            throw new AuthProfileDecryptException(String.format("Cant decrypt authProfile from store {%s}", authCfgSecretStoreId), e);
        } finally {
            // Logs the elapsed time whether getSecret returns or throws, at a level chosen from
            // that duration with TRACE as the base.
            final long duration = System.currentTimeMillis() - start;
            final Level level = SQLDataEntity.calculateLogLevel(duration, LogLevel.TRACE);
            LOG.log(level, "Getting secret took {}", duration);
        }
        String authCfgJson = new String(bytes, StandardCharsets.UTF_8);

        try {
            return GSON_AUTH_PROFILE_TYPE.fromJson(authCfgJson, AuthCfg.class);
        } catch (JsonSyntaxException e) {
            // the decrypted config holds secrets, so only the store id goes into the message
            throw new AuthProfileDecryptException(String.format("Can't deserialize auth config from store {%s}", authCfgSecretStoreId), e);
        }
    }
    @Override
    public synchronized Map<String, String> getAuthProfile(Long domainId, String authProfileName) throws AuthProfileDecryptException {

        // For example, domain 7 and name main give 7_main; a null name gives 7_null, because
        // string concatenation writes null as a word.
        final String cacheKey = domainId + "_" + authProfileName;

        @SuppressWarnings("unchecked")
        Map<String, String> cachedProfile = (Map<String, String>) authProfileStore.get(cacheKey);

        // Only a miss reaches the database and the vault. If decryption throws, nothing is cached
        // and the next call tries again. A hit returns the stored map, so changes to the profile
        // are not seen while the entry stays cached.
        if (cachedProfile == null) {
            cachedProfile = AuthCfgToMapConverter.convert(decryptAuthConfig(domainId, authProfileName));
            authProfileStore.put(cacheKey, cachedProfile);
        }

        return cachedProfile;
    }
}
