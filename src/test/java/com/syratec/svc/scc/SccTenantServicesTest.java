/*
 * Drives the organization and agent HTTP clients for org "1" and agent "101" inside an agent
 * session that each test opens with try-with-resources. The tests read the org's media types,
 * callbacks and topics, create and rename a topic, assign a topic to a chat, save and read session
 * texts, and read estimated wait times for a group and for a chat profile. Reads of org "2" fail
 * with 403, unknown topics with 2, and a missing session text with 204.
 */
package com.syratec.svc.scc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.Test;

/** /orgs and /agents on the SCC tenant's media types, callbacks, topics, session texts and groups' wait times (the SCC services on MariaDB). */
class SccTenantServicesTest extends AppTestBase {

    private static final String ORG = "1";
    private static final String AGENT = "101";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    private final OrganizationServiceHttpClient orgs = new OrganizationServiceHttpClient();

    @Test
    void theOrgsMediasCallbacksAndTopicsAreReadAndAnotherOrgsRefused() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // The media type names must come back in this order.
            assertEquals(List.of("chat", "email"), orgs.getMediaTypes(ORG).stream().map(MediaType::getType).collect(Collectors.toList()));
            assertEquals("cb-demo-1", orgs.getCallbacks(ORG).iterator().next().getRequestCode());
            // The second argument filters by topic name; "Ord" must match only Orders.
            assertEquals(List.of("Orders"), orgs.getTopics(ORG, "Ord").stream().map(Topic::getTopicName).collect(Collectors.toList()));
            assertEquals(403L, errorCode(() -> orgs.getMediaTypes("2")));
            assertEquals(403L, errorCode(() -> orgs.getCallbacks("2")));
            // Even with no name filter, org 2's topics are refused.
            assertEquals(403L, errorCode(() -> orgs.getTopics("2", null)));
        }
    }

    @Test
    void aTopicIsCreatedAndRenamedAndAnUnknownOneRefused() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CreateTopicBody create = new CreateTopicBody();
            create.setTopicName("Shipping");
            // The id returned on creation is what identifies the topic after the rename.
            String id = orgs.createTopic(ORG, create).getTopicId();
            EditTopicBody rename = new EditTopicBody();
            rename.setTopicName("Deliveries");
            orgs.updateTopic(ORG, id, rename);
            // The rename is checked by searching on the new name and then matching the id.
            assertTrue(orgs.getTopics(ORG, "Deliveries").stream().anyMatch(t -> id.equals(t.getTopicId())));
            assertEquals(2L, errorCode(() -> orgs.updateTopic(ORG, "no-such-topic", rename)));
        }
    }

    @Test
    void theAgentsChatGetsATopicAndAnUnknownTopicIsRefused() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            AssignTopicBody topic = new AssignTopicBody();
            topic.setTopicId("topic-demo-2");
            // Assigning topic-demo-2 gives the chat the topic named Refunds, which the JSON check
            // below looks for.
            agents.assignTopic(AGENT, "chat-demo-1", topic);
            // the item's topic, as its JSON holds it
            assertTrue(new ObjectMapper().writeValueAsString(agents.getSocialItem(AGENT, "chat-demo-1")).contains("\"topicName\":\"Refunds\""));
            // The same body with an unknown topic id fails with error code 2.
            topic.setTopicId("no-such-topic");
            assertEquals(2L, errorCode(() -> agents.assignTopic(AGENT, "chat-demo-1", topic)));
        }
    }

    @Test
    void aSessionsTextIsSavedAndReadBackAndAnUnknownSessionHasNone() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            SessionTextBody body = new SessionTextBody();
            body.setSessionType(1);
            body.setParameters("{\"name\":\"Eve\"}");
            body.setProfileName("Chat Support");
            // setSessionText assigns the session id that the reads then use.
            SessionTextInfo saved = orgs.setSessionText(ORG, body);
            assertEquals("{\"name\":\"Eve\"}", orgs.getSocialText(ORG, saved.getSessionId()).getParameters());
            body.setParameters("{\"name\":\"Eve\",\"order\":42}");
            // setSocialText writes under an id the caller chooses, here the saved id plus 1.
            // Reading it back shows the body's profile name stored under that id.
            orgs.setSocialText(ORG, saved.getSessionId() + 1, body);
            assertEquals("Chat Support", orgs.getSocialText(ORG, saved.getSessionId() + 1).getProfileName());
            // An id of -1 holds no text and gives 204.
            assertEquals(204L, errorCode(() -> orgs.getSocialText(ORG, -1L)));
        }
    }

    @Test
    void theWaitTimeOfTheAgentsGroupIsReadAndAGroupWithNoAgentHasNone() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // the skill Support, the SCC group 22, whose seed chat was answered in 30 seconds
            agents.setActiveSkills(AGENT, new ArrayList<>(List.of("2")));
            EWTInfo ewt = orgs.ewt(ORG, "group", "22", "1000");
            // A resultCode of 0 marks a found estimate.
            assertEquals(0, ewt.getResultCode());
            assertEquals(30, ewt.getEwt());
            // Group 21 has no agent, so its lookup gives resultCode -1 instead of an estimate.
            assertEquals(-1, orgs.ewt(ORG, "group", "21", "1000").getResultCode());
        }
    }

    @Test
    void theWaitTimeOfACampaignWhoseNameHasASpaceIsRead() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // the chat profile Chat Support of the tenant demo, in the SCC group 22
            assertEquals(22L, orgs.getEstimatedWaitTime("demo", "Chat Support", "1000").getGroupId());
        }
    }
}
