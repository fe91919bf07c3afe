/*
 * Resolves a domain's named auth profile into a string map and caches the result per domain and
 * name. getAuthProfile first checks authProfileStore under the key "domainId_name". On a miss it
 * calls decryptAuthConfig, which loads the profile row through loadAuthProfileByName. If the row
 * has a secret store id, the config is read from a per-domain customer vault instead of the row,
 * then parsed with the same Gson instance. The converted map is stored and returned, and because
 * getAuthProfile is synchronized, only one lookup per instance runs at a time.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AuthProfileProviderImpl implements IAuthProfileProvider {

    private static final Logger LOG = LogManager.getLogger(AuthProfileProviderImpl.class);

    private static final String AUTH_PROFILE_NAME = "authProfileName";
    private static final String DOMAIN_ID = "domainId";
    private static final String ID = "id";

    /**
     * Turns the profile id into Guava's 8-byte big-endian form, which is passed to the vault with
     * the store id; for example 1L becomes seven zero bytes followed by 0x01, and a null id stays
     * null.
     */
    private static byte[] toBytes(Long id){
        return id != null ? Longs.toByteArray(id) : null;
    }

    /**
     * GsonUtils.InterfaceAdapter is registered for AuthCfg and OAuth2Flow so these interface-typed
     * values can be read; the same instance parses both the row's auth_cfg column and the
     * decrypted secret.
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

    /**
     * If no row matches, the callback never runs and the caller gets a bare new AuthProfile with
     * no secret store id and no config; if several rows match, each overwrites the fields and the
     * last one wins.
     */
    private AuthProfile loadAuthProfileByName(Long domainId, String authProfileName){
        AuthProfile authProfile = new AuthProfile();
        Map<String, Object> params = new HashMap<>();
        params.put(DOMAIN_ID, domainId);
        params.put(AUTH_PROFILE_NAME, authProfileName);

        sqlDataEntity.select(authProfileForDomainByName, params, data -> {
            authProfile.setEnabled(true);
            authProfile.setAuthCfgSecretStoreId(data.getLong("auth_cfg_secret_store_fk"));
            authProfile.setId(data.getLong(ID));

            // Invalid JSON is only logged here and leaves authCfg null, so the load still
            // succeeds; an encrypted profile ignores this value anyway.
            String authCfgStr = data.getString("auth_cfg");
            AuthCfg authCfg = null;
            try {
                authCfg = GSON_AUTH_PROFILE_TYPE.fromJson(authCfgStr, AuthCfg.class);
            } catch (JsonSyntaxException e) {
                LOG.error("Cant deserialize AuthCfg", e);
            }
            authProfile.setAuthCfg(authCfg);
        });
        return authProfile;
    }

    private AuthCfg decryptAuthConfig(Long domainId, String authProfileName) throws AuthProfileDecryptException {
        AuthProfile authProfile = loadAuthProfileByName(domainId, authProfileName);
        Long authCfgSecretStoreId = authProfile.getAuthCfgSecretStoreId();
        // With no secret store id, the config stored in the row is used as is, which may be null
        // after a parse failure or a missing row.
        if (authCfgSecretStoreId == null) {
            LOG.debug("AuthProfile {} is not encrypted", authProfileName);
            return authProfile.getAuthCfg();
        }
        // The connection supplier targets the customer database with secondary-preferred reads and
        // is handed to the factory for this domain.
        CustomerVaultProvider customerVaultProvider = CustomerVaultProviderFactory.create(domainId,
                () -> sqlDataEntity.getConnection(EntityType.CUSTOMER_DB, ReadPreference.SECONDARY_PREFERRED));
        byte[] bytes;
        try {
            bytes = customerVaultProvider.getSecret(authCfgSecretStoreId, toBytes(authProfile.getId()));
        } catch (VaultException e) {
            throw new AuthProfileDecryptException(String.format("Cant decrypt authProfile from store {%s}", authCfgSecretStoreId), e);
        }
        // The secret is decoded as UTF-8 JSON; here, unlike the row path, vault failures and parse
        // failures are both raised as AuthProfileDecryptException.
        String authCfgJson = new String(bytes, StandardCharsets.UTF_8);
        try {
            AuthCfg decryptedConfig = GSON_AUTH_PROFILE_TYPE.fromJson(authCfgJson, AuthCfg.class);
            return decryptedConfig;
        } catch (JsonSyntaxException e) {
            throw new AuthProfileDecryptException(String.format("Can't deserialize auth config from store {%s}", authCfgSecretStoreId), e);
        }
    }

    /**
     * The check and put run under this instance's lock, so concurrent callers cannot load the same
     * key twice. For example, domainId 42 and name "crm" give the key "42_crm". If decryption
     * throws, nothing is cached and the exception reaches the caller.
     */
    @Override
    synchronized public Map<String, String> getAuthProfile(Long domainId, String authProfileName) throws AuthProfileDecryptException {
        String cacheKey = domainId + "_" + authProfileName;
        Map<String, String> o = (Map<String, String>) authProfileStore.get(cacheKey);
        if (o == null) {
            o = AuthCfgToMapConverter.convert(decryptAuthConfig(domainId, authProfileName));
            authProfileStore.put(cacheKey, o);
        }
        return o;
    }

}
