/*
 * Calls the localization service bean directly inside an agent's VCC session. It reads the agent's
 * own locales, all locales, a bundle by locale id, and the error for an unknown locale, then
 * checks that a cache update shows in later bundle reads. A second test runs the update with no
 * session on the thread and checks that it stays empty.
 */
package com.syratec.svc.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.cc.interfaces.I18nObjectField;
import com.syratec.cc.interfaces.I18nObjectType;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.i18n.ObjectTextKey;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.i18n.interfaces.ILocalizationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The app controllers' localization service: the agent's locales, a locale's bundle from the VCC session, a cache update. */
class LocalizationServiceTest extends AppTestBase {

    /**
     * Flattens a bundle into type/id/field=value strings, e.g. the name text of skill 1 becomes
     * SKILL/1/NAME=Vertrieb, keeping the service's order for list comparison.
     */
    private static List<String> texts(ILocalizationService service, String locale) {
        return service.getI18nDomainObjectsBundle(locale).stream().map(t -> t.getKey().getObjectType() + "/"
                + t.getKey().getObjectId() + "/" + t.getKey().getField() + "=" + t.getValue()).collect(Collectors.toList());
    }

    @Test
    void agentReadsLocalesAndBundleAndUpdateReachesTheCache() throws Exception {
        ILocalizationService service = bean("localizationService", ILocalizationService.class);
        try (AutoCloseable vcc = vccSession(login("agent1"), false)) {
            // Kept so the thread's session can be restored before the bundle is read again after
            // the update.
            Session session = SessionHolder.getSession();
            // With true only the user's own locale comes back, id 1 en-US; with false the set
            // holds both en-US and de-DE.
            assertEquals(List.of("1 en-US"), service.getI18nUserLocales(true).stream()
                    .map(l -> l.getId() + " " + l.getLocale()).collect(Collectors.toList()));
            assertEquals(Set.of("en-US", "de-DE"), service.getI18nUserLocales(false).stream().map(LocaleInfo::getLocale).collect(Collectors.toSet()));
            // Locale id "2" is the de-DE bundle, which here holds only the skill text.
            assertEquals(List.of("SKILL/1/NAME=Vertrieb"), texts(service, "2"));
            // An unknown locale id is refused with error code 12036.
            assertEquals(12036L, assertThrows(F9RuntimeException.class, () -> service.getI18nDomainObjectsBundle("99")).getErrorCode());

            Map<ObjectTextKey, String> update = new HashMap<>();
            update.put(new ObjectTextKey(I18nObjectType.SKILL, I18nObjectField.NAME, 1), "Verkauf");
            update.put(new ObjectTextKey(I18nObjectType.CAMPAIGN, I18nObjectField.NAME, 7), "Herbst");
            // Tenant 1, de-DE: the skill text is replaced and a campaign text is added, and the
            // later read lists both in that order.
            service.updateI18nDomainObjectsCache(1L, "de-DE", update);
            SessionHolder.setSession(session);
            assertEquals(List.of("SKILL/1/NAME=Verkauf", "CAMPAIGN/7/NAME=Herbst"), texts(service, "2"));
        }
    }

    @Test
    void updateLeavesNoOtherUsersSessionOnTheThread() throws Exception {
        ILocalizationService service = bean("localizationService", ILocalizationService.class);
        try (AutoCloseable vcc = vccSession(login("agent1"), false)) {
            // Reads a bundle first so the service has already served this session before the
            // update runs.
            texts(service, "2");
            // Clears the thread's session; the update must not leave the agent's session, or any
            // other, set on it.
            SessionHolder.setSession(null);
            service.updateI18nDomainObjectsCache(1L, "de-DE", new HashMap<>());
            assertNull(SessionHolder.getSession());
        }
    }
}
