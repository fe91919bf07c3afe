/*
 * Tests for the /agents endpoints that act on social items. Each test creates or picks an item,
 * drives it through the HTTP client as agent 104 (or as an anonymous customer client), then reads
 * the socialitems row back with SQL to check what changed. Refusals are checked by the numeric
 * error code that errorCode extracts. Before each test, user 101 is logged in to group 22 and the
 * test logs in as service1. Afterwards, every 'it-' item and the test's customer chat are deleted,
 * so tests leave no rows behind.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import com.syratec.svc.scc.info.TransferToAgentBody;
import com.syratec.svc.scc.info.TransferToGroupBody;

import java.util.Collection;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /agents: service1's work on its chats and e-mails, which the SCC server does on the social tables (dispositions,
 * transfers, chat members, rejects, previews, its statistics flow), a customer's escalation to a live agent and the
 * org's campaigns with a logged-in agent.
 */
class AgentSccInteractionsTest extends AppTestBase {

    /**
     * Path id of the agent under test; item() makes it the worker of every item it creates.
     */
    private static final String AGENT = "104";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    /** The chat of the test's customer. */
    private String chat;

    /** agent1 is logged in to the group Support. */
    @BeforeEach
    void agent() {
        // REPLACE instead of INSERT, so a login row left from an earlier run is overwritten rather
        // than colliding on a key. Group 22 is the target that the transfer and escalation tests
        // expect.
        sql("REPLACE INTO scc_active_logins (tenantId, userId, `groups`, creationTime) VALUES (1, 101, '[{\"id\":22}]', UNIX_TIMESTAMP())");
        login("service1");
    }

    @AfterEach
    void items() {
        // Rows are removed by the 'it-' prefix that item() gives, so seeded demo items survive.
        sql("DELETE FROM scc_active_logins WHERE userId = 101");
        sql("DELETE FROM socialitemsconference WHERE socialItemId LIKE 'it-%'");
        // Customer chats carry no 'it-' prefix, so they are matched by the chat field. JUnit
        // builds a new instance per test, so chat is null where a test never sets it, and id =
        // NULL matches no row.
        sql("DELETE FROM socialitemsdata WHERE id LIKE 'it-%' OR id = :[id]", chat);
        sql("DELETE FROM socialitems WHERE id LIKE 'it-%' OR id = :[id]", chat);
    }

    /** A new open item of the media type (1000 chat, 2000 e-mail), of its profile, worked by service1. */
    private static String item(int mediaType) {
        // The random suffix keeps items unique across runs and still inside the cleanup pattern.
        String id = "it-" + UUID.randomUUID();
        // Creates the row through the base class's helper, with worker id "104" equal to AGENT, so
        // every /agents call below acts on the agent's own item.
        socialItem(id, mediaType, "Walt", "104");
        return id;
    }

    /** The item's columns as the SCC server left them, joined by '/'. */
    private static String columns(String id, String columns) {
        // The column list is spliced into the SQL as is. CONCAT_WS drops NULL arguments, so
        // callers wrap nullable columns in IFNULL(..., '-'); otherwise a NULL would vanish from
        // the result.
        return value("SELECT CONCAT_WS('/', " + columns + ") FROM socialitems WHERE id = :[id]", id);
    }

    @Test
    void anEmailDisposedByItsAgentIsClosedWithItsDispositionAnotherAgentsIsRefused() {
        String email = item(2000);
        DispositionBody body = new DispositionBody();
        body.setDispositionId("2");
        body.setMediaType("2000");
        body.setIsClose("true");
        agents.setDisposition(AGENT, email, body);
        // The disposition is stored as 2, and isClose marks the item responded (1), giving "2/1".
        assertEquals("2/1", columns(email, "dispositionId, wasResponded"));
        // email-demo-1 is a seeded item that item() did not make for 104, so the same body is
        // refused with code 2.
        assertEquals(2L, errorCode(() -> agents.setDisposition(AGENT, "email-demo-1", body)));
    }

    @Test
    void anEmailTransferredIsWorkedByTheAgentOrWaitsInTheGroupAnUnknownGroupIsRefused() {
        String email = item(2000);
        TransferToAgentBody toAgent = new TransferToAgentBody();
        toAgent.setAgentId("101");
        toAgent.setMediaType("2000");
        agents.transferToAgent(AGENT, email, toAgent);
        // A transfer to an agent moves the worker id from 104 to 101.
        assertEquals("101", columns(email, "workedById"));

        String other = item(2000);
        TransferToGroupBody toGroup = new TransferToGroupBody();
        toGroup.setGroupId("99");
        toGroup.setMediaType("2000");
        // Group 99 is unknown, so code 6 is expected. The same body is then reused with group 22.
        assertEquals(6L, errorCode(() -> agents.transferToGroup(AGENT, other, toGroup)));
        toGroup.setGroupId("22");
        agents.transferToGroup(AGENT, other, toGroup);
        // A group transfer clears the worker and sets the group, which reads "-/22" after IFNULL.
        assertEquals("-/22", columns(other, "IFNULL(workedById, '-'), groupId"));
    }

    @Test
    void aChatsMembersAreAddedTheOwnerChangedAndAMemberRemoved() throws Exception {
        String conference = item(1000);
        AddChatUsersBody add = new AddChatUsersBody();
        add.setAddUserIds(new String[] {"101"});
        agents.chatAddUsers(AGENT, conference, add);
        ChatOwnerBody owner = new ChatOwnerBody();
        owner.setNewUserId("105");
        // 105 was never added to the chat, so it cannot become owner (code 6). 101 was added just
        // above and is accepted.
        assertEquals(6L, errorCode(() -> agents.chatChangeUser(AGENT, conference, owner)));
        owner.setNewUserId("101");
        agents.chatChangeUser(AGENT, conference, owner);
        assertEquals("101", columns(conference, "workedById"));

        // Acknowledging succeeds while 104 is still a member. The same call after 104 removes
        // itself fails with code 1.
        agents.chatAcknowledge(AGENT, conference, new AgentChatBody());
        // the part's HTTP client sends no body with the DELETE
        assertEquals(204, deleteWithBody("/agents/104/interactions/chat/" + conference + "/remove_users", "{\"removeUserIds\":[\"104\"]}")
                .getStatusLine().getStatusCode());
        assertEquals(1L, errorCode(() -> agents.chatAcknowledge(AGENT, conference, new AgentChatBody())));
    }

    @Test
    void anItemTheAgentRejectsIsLeftUnassignedAnotherAgentsIsRefused() {
        String email = item(2000);
        agents.rejectInteraction(AGENT, email, 3);
        assertEquals("-", columns(email, "IFNULL(workedById, '-')"));
        assertEquals(6L, errorCode(() -> agents.rejectInteraction(AGENT, "email-demo-1")));
    }

    @Test
    void aPreviewAcceptedAndEngagedByTheAgentIsTakenByTheCustomerOnce() {
        // ClientContext is read through a static accessor, so each saved context lets the test
        // switch between the agent's session and the customer's session created by newClient.
        ClientContext agent = ClientContext.getClientContext();
        newClient();
        chat = chatCustomer();
        ClientContext customer = ClientContext.getClientContext();
        ChatRequestBody request = new ChatRequestBody();
        request.setCampaign("Chat Support");
        request.setName("Pia");
        request.setCustomFields(new MessageBodyItem[0]);
        // The customer previews first; the reply names the profile serving the campaign.
        assertEquals("Chat Support", agents.clientChatPreview(chat, request).getLoggedInProfileAgent().getProfileName());

        ClientContext.setClientContext(agent);
        PreviewAcceptBody accept = new PreviewAcceptBody();
        accept.setMediaType("1000");
        // The agent accepts and then engages the preview. Its question becomes a chat message that
        // the customer reads below.
        agents.acceptPreviewInteraction(AGENT, chat, accept);
        EngageBody engage = new EngageBody();
        engage.setQuestion("Can I help you choose a plan?");
        agents.engagePreviewInteraction(AGENT, chat, engage);

        ClientContext.setClientContext(customer);
        assertTrue(agents.clientChatMessages(chat, chat).contains("Can I help you choose a plan?"));
        request.setName("Pia Prospect");
        agents.customerAcceptPreview(chat, chat, request);
        // After the customer accepts under a new name, the row is worked by 104, the author takes
        // that name, and the item is still unresponded.
        assertEquals("104/Pia Prospect/0", columns(chat, "workedById, author, wasResponded"));
        // Once the preview is accepted, rejecting it is refused with code 6.
        assertEquals(6L, errorCode(() -> agents.customerRejectPreview(chat, chat)));
    }

    @Test
    void aCustomersChatEscalatedWaitsInItsProfilesGroupAClosedOneIsRefused() {
        newClient();
        chat = chatCustomer();
        // The customer chat has no row until this insert, which ties it to profile 11.
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author) VALUES (:[id], 1, 11, 1000, 'Pia')", chat);
        agents.clientChatEscalateToLiveAgent(chat, chat, new AgentChatBody());
        // Escalation places the chat in group 22, where user 101 is logged in.
        assertEquals("22", columns(chat, "groupId"));
        // Marking the chat responded makes a second escalation fail with code 6.
        sql("UPDATE socialitems SET wasResponded = 1 WHERE id = :[id]", chat);
        assertEquals(6L, errorCode(() -> agents.clientChatEscalateToLiveAgent(chat, chat, new AgentChatBody())));
    }

    @Test
    void theAgentsStatisticsFlowStartsAndStopsOnce() {
        agents.startStats(AGENT);
        agents.stopStats(AGENT);
        // Stopping an already stopped flow is refused with code 6.
        assertEquals(6L, errorCode(() -> agents.stopStats(AGENT)));
    }

    @Test
    void theCustomersCampaignsWithAnAgentLoggedInToTheirGroupAreGivenNoneForAnUnknownOne() {
        newClient();
        chat = chatCustomer();
        // Campaign names are passed URL-encoded and comma separated.
        Collection<LoggedInProfileAgent> profiles = agents.getAnonContext(chat, "Chat%20Support,%20Sales%20Desk");
        // joining() uses no separator, so this equality holds only when exactly one profile comes
        // back.
        assertEquals("11 Chat Support", profiles.stream().map(p -> p.getProfileId() + " " + p.getProfileName()).collect(Collectors.joining()));
        // No agent is logged in to the group behind this campaign, so the result is empty.
        assertTrue(agents.getAnonContext(chat, "Sales%20Desk").isEmpty());
    }
}
