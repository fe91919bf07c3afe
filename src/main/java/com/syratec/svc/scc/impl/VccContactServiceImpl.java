/*
 * Converts E.164 phone numbers to the local format of the caller's domain. e164ToLocalized
 * resolves an account id from the session, loads that account's domain extents, and passes each
 * number with a shared number format to toVccCRMFormat. A cache whose entries expire 30 minutes
 * after being written maps org ids to account ids for sessions whose user has no account id.
 */
package com.syratec.svc.scc.impl;

import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ExtentsData;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.scc.interfaces.IVccContactService;
import com.syratec.util.FlagsUtil;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;

public class VccContactServiceImpl implements IVccContactService {

    private static final ILogger LOG = Log4jLogger.build(VccContactServiceImpl.class);

    private final LoadingCache<Long/*orgId*/, Long/*accountId*/> domainId2accountIdCache = CacheBuilder.newBuilder()
                    .expireAfterWrite(30, TimeUnit.MINUTES)
                    .build(new CacheLoader<Long, Long>() {
                        @Override
                        public Long load(final Long orgId) {
                            // The loader reads the org id from the current session. It returns the
                            // matching tenant's account id, or that org id itself when there is no
                            // tenant or the tenant's account id is null.
                            return Optional.ofNullable(tenantService.getTenantByOrgId(SessionHolder.getSession().getOrgId()))
                                    .map(Tenant::getFive9accountId)
                                    .orElse(SessionHolder.getSession().getOrgId());
                        }
                    });

    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantService;

    @Resource(name = "domainSettingsProvider")
    private DomainSettingsProvider domainSettingsProvider;

    /**
     * Localizes an E.164 number unless the domain itself uses E.164 numbers.
     */
    private String toVccCRMFormat(final String number, final boolean isDomainE164, final PhoneUtils.NumberFormat nf) {
        // Blank input maps to null, so entries of the result array can be null.
        if(StringUtils.isBlank(number)) {
            return null;
        }
        if(isDomainE164 || !PhoneUtils.isE164Number(number)) {
            return number;
        }
        return PhoneUtils.e164ToLocalized(number, nf);
    }

    @Override
    public String[] e164ToLocalized(final String[] e164Numbers) {
        final Long accountId = Optional.ofNullable(SessionHolder.getSession().getUser().getAccountId())
                        .orElse(domainId2accountIdCache.getUnchecked(SessionHolder.getSession().getOrgId()));
        LOG.debug("Get domain extents for account [{}]", accountId);

        final ExtentsData extents = domainSettingsProvider.getExtentsByAccountId(accountId);
        // flag bit marking an E.164 domain
        final boolean isE164Domain = FlagsUtil.isSet(extents.getExtentsFlag(), 61);

        // Built once from the extents' country code and reused for every number.
        final PhoneUtils.NumberFormat e164ToDomestic = new PhoneUtils.NumberFormat(true,
                        extents.getCountryCode(),
                        "011",
                        (String)null,
                        false,
                        false);

        // The output has the same length and order as the input, entry for entry.
        final String[] result = new String[e164Numbers.length];
        for(int i = 0; i < result.length; i++) {
            result[i] = toVccCRMFormat(e164Numbers[i], isE164Domain, e164ToDomestic);
        }
        return result;
    }
}
