/*
 * Exercises the organization HTTP client for org "1" and tenant "demo" as service1, who is logged
 * in before every test. Chat web histories are built by the history helper and saved, then read
 * back by session id or by social item id. Surveys, customer e-mails and SMS interactions are
 * checked by querying the rows the calls write. Each test also shows a refused case: an unknown
 * tenant, item or disposition, or a second creation of the same SMS interaction. Random UUIDs in
 * sessions, pages, answers, addresses and ids keep rows from other runs from matching the checks.
 */
package com.syratec.svc.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.SurveyBody;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /orgs: chat offers, web histories, surveys, chat transcripts and a service's SMS interactions through the SCC server's stand-in. */
class OrganizationSccMediaTest extends AppTestBase {

    private final OrganizationServiceHttpClient orgs = new OrganizationServiceHttpClient();

    @BeforeEach
    void service() {
        login("service1");
    }

    /**
     * Builds an entry for the "Chat Support" profile. A null itemId leaves the entry tied to no
     * social item, as the first page of the session test does.
     */
    private static ChatWebHistoryBody history(String sessionId, String page, String itemId) {
        ChatWebHistoryBody history = new ChatWebHistoryBody();
        history.setSessionId(sessionId);
        history.setProfile("Chat Support");
        history.setHistory(page);
        history.setSocialItemId(itemId);
        return history;
    }

    @Test
    void theTenantsChatOffersAreReadAndAnUnknownTenantRefused() {
        // Only the first offer is checked, so the call must return at least one offer, or next()
        // throws NoSuchElementException.
        ChatOffer offer = orgs.getChatOffers("1", "demo").iterator().next();
        assertEquals("Chat Support", offer.getName());
        assertEquals("Can we help you with your order?", offer.getProactiveChatQuestion());
        assertThrows(F9RuntimeException.class, () -> orgs.getChatOffers("1", "no-such-tenant"));
    }

    @Test
    void aVisitorsPagesAreSavedAndReadBySessionAndAnUnknownTenantRefused() {
        // A fresh session id means the pages read back below can only be this test's.
        String session = UUID.randomUUID().toString();
        orgs.saveChatWebHistory("1", "demo", history(session, "/shop", null));
        orgs.saveChatWebHistory("1", "demo", history(session, "/cart", "chat-demo-1"));
        // The result is copied into a list so it can be indexed. The assertions rely on the pages
        // coming back in the order they were saved: /shop first, then /cart.
        List<ChatWebHistory> pages = List.copyOf(orgs.getChatWebHistory("1", session));
        assertEquals("/shop", pages.get(0).getHistory());
        assertEquals("chat-demo-1", pages.get(1).getSocialItemId());
        // The same save against an unknown tenant fails with error code 2.
        assertEquals(2L, errorCode(() -> orgs.saveChatWebHistory("1", "no-such-tenant", history(session, "/shop", null))));
    }

    @Test
    void aChatsPagesAreReadByItsItemAndAnUnknownItemRefused() {
        // The random page lets the check find this run's entry among any others already saved for
        // chat-demo-2, which is why anyMatch is used rather than an exact list.
        String page = "/help/" + UUID.randomUUID();
        orgs.saveChatWebHistory("1", "demo", history(UUID.randomUUID().toString(), page, "chat-demo-2"));
        assertTrue(orgs.getChatWebHistoryBySocialItemId("1", "chat-demo-2").stream().anyMatch(h -> page.equals(h.getHistory())));
        assertEquals(2L, errorCode(() -> orgs.getChatWebHistoryBySocialItemId("1", "no-such-item")));
    }

    @Test
    void aCustomersSurveyAnswerIsKeptAndAnUnknownItemRefused() {
        SurveyBody survey = new SurveyBody();
        survey.setTenantName("demo");
        survey.setItemId("chat-demo-2");
        survey.setScore(5);
        // The random answer makes the SQL lookup below match only this survey's row.
        survey.setTemplateAnswer("Quick help " + UUID.randomUUID());
        orgs.sendSurvey(survey);
        // The stored row is found by its score and unique answer, and its profileId must read back
        // as the string "11".
        assertEquals("11", value("SELECT profileId FROM surveyresults WHERE score = 5 AND answer = :[id]", survey.getTemplateAnswer()));
        // The same body is reused with an unknown item, which fails with error code 2.
        survey.setItemId("no-such-item");
        assertEquals(2L, errorCode(() -> orgs.sendSurvey(survey)));
    }

    @Test
    void aClosedChatsTranscriptIsMailedToTheCustomerAndAnUnknownChatRefused() {
        // A unique address ensures the query below finds only the item this call creates with it
        // as the author account.
        String address = UUID.randomUUID() + "@example.com";
        orgs.saveCustomerEmail("1", "chat-demo-2", address);
        // The call's effect shows up as a new socialitems row of mediatype 2000, located through
        // the unique author account.
        assertEquals("Chat transcript: Delivery date", value("SELECT title FROM socialitems WHERE mediatype = 2000 AND authorAccount = :[id]", address));
        // An unknown chat fails here with error code 4, unlike the 2 that the other unknown items
        // in this class give.
        assertEquals(4L, errorCode(() -> orgs.saveCustomerEmail("1", "no-such-item", address)));
    }

    @Test
    void aServicesSmsInteractionIsMadeOnceAndOpen() {
        String id = "sms-" + UUID.randomUUID();
        // An empty body is enough to create the interaction under the given id.
        orgs.createSmsInteraction("1", id, new CreateSmsBody());
        // The new row must still be unanswered (wasResponded 0) and have submediaType 3.
        assertEquals("3", value("SELECT submediaType FROM socialitems WHERE wasResponded = 0 AND id = :[id]", id));
        // A second creation with the same id fails with error code 11012.
        assertEquals(11012L, errorCode(() -> orgs.createSmsInteraction("1", id, new CreateSmsBody())));
    }

    @Test
    void anSmsInteractionIsClosedWithItsCampaignsDispositionAndAnUnknownOneRefused() {
        String id = "sms-" + UUID.randomUUID();
        // The open SMS item is inserted directly for tenant 1, so only updateDisposition goes
        // through the client.
        sql("INSERT INTO socialitems (id, tenantId, mediatype, submediaType) VALUES (:[id], 1, 1000, 3)", id);
        UpdateDispositionSmsBody disposition = new UpdateDispositionSmsBody();
        disposition.setCampaignId("1");
        disposition.setDispositionName("No such disposition");
        // A disposition name the campaign lacks fails with error code 2. The item stays open for
        // the successful retry that follows.
        assertEquals(2L, errorCode(() -> orgs.updateDisposition("1", id, disposition)));
        disposition.setDispositionName("Sale");
        orgs.updateDisposition("1", id, disposition);
        // The join checks both effects at once: the item is marked responded, and its extension
        // row holds disposition 1 flagged as unified.
        assertEquals("1", value("SELECT e.dispositionId FROM socialitems s JOIN socialitems_ext e ON e.socialitems_id = s.id"
                + " AND e.is_unified_disposition = 1 WHERE s.wasResponded = 1 AND s.id = :[id]", id));
    }
}
