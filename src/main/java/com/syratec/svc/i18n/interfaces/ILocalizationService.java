/*
 * Declares the contract for reading user locales and translated domain-object text per locale, and
 * for replacing one domain's cached translations for a locale.
 */
package com.syratec.svc.i18n.interfaces;

import com.syratec.core.security.data.LocaleInfo;
import com.syratec.i18n.ObjectTextKey;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;

import java.util.Collection;
import java.util.Map;

public interface ILocalizationService {

    Collection<LocaleInfo> getI18nUserLocales(boolean loadEnableLocales);

    Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String locale);

    void updateI18nDomainObjectsCache(long domainId, String locale, Map<ObjectTextKey, String> text);
}
