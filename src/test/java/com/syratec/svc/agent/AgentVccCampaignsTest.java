/*
 * Tests agent 101's reads of campaign settings: field views, worksheet questions, script,
 * manual-call defaults and call connectors. Each test opens the agent's session in
 * try-with-resources, so it closes even after a failed assertion. Answers are checked against the
 * seeded campaign 1. Unknown ids are refused with code 2 or -1 depending on the endpoint.
 * Worksheet and script go through the organization client; the other reads go through the agent
 * client.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.org.info.DataType;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The campaigns' settings that agent1 (101) reads on the VCC stand-in: field views, a campaign's worksheet and script, the manual calls settings, a campaign call's connectors. */
class AgentVccCampaignsTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    private final OrganizationServiceHttpClient org = new OrganizationServiceHttpClient();

    /**
     * Keeps the labels in the order the collection iterates, so the assertions also check the
     * order.
     */
    private static List<String> labels(Collection<FieldViewInfo> views) {
        return views.stream().map(FieldViewInfo::getLabel).collect(Collectors.toList());
    }

    @Test
    void contactFieldViewsShowTheOrgsContactFields() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // Contact views list the primary field first, then the name fields.
            assertEquals(List.of("Primary", "First Name", "Last Name"), labels(agents.getContactFieldViews("101")));
        }
    }

    @Test
    void campaignFieldViewsAreTheCampaignsOwn() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            assertEquals(List.of("First Name", "email"), labels(agents.getCampaignFieldViews("101", "1")));
            // An unknown campaign id is refused with code 2.
            assertEquals(2, errorCode(() -> agents.getCampaignFieldViews("101", "999")));
        }
    }

    @Test
    void campaignWorksheetQuestionsComeInTheirOrder() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // The questions are copied into a List so they can be read by position below.
            List<QuestionInfo> questions = new ArrayList<>(org.getWorksheetQuestions("1", "1"));
            assertEquals(List.of("Product", "Quantity"), questions.stream().map(QuestionInfo::getName).collect(Collectors.toList()));
            // The second question, Quantity, is typed as a number.
            assertEquals(DataType.NUMBER, questions.get(1).getDataType());
            // The worksheet endpoint reports an unknown campaign as -1, not 2.
            assertEquals(-1, errorCode(() -> org.getWorksheetQuestions("1", "999")));
        }
    }

    @Test
    void campaignScriptIsStreamed() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // The script arrives as streamed bytes, decoded as UTF-8 HTML.
            assertTrue(new String(StreamingResourceTest.get("/orgs/1/campaigns/1/script"), StandardCharsets.UTF_8).startsWith("<h1>Inbound Sales"));
            assertEquals(2, errorCode(() -> org.getCampaignScript("1", "999")));
        }
    }

    @Test
    void manualCallsConfigNamesTheOrgsDefaultCampaign() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // The manual-call defaults name campaign 1.
            assertEquals("1", agents.getCampaignsConfig("101").getDefaultCampaignId());
        }
    }

    @Test
    void campaignCallHasNoManualConnectors() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // An external call on campaign 1 to the given number, already in talking state.
            CallInfo call = talkingExternalCall(agents, "4155550100", "1");
            assertTrue(agents.getCallManualConnectors("101", call.getId()).isEmpty());
            // An unknown call id is refused with code 2.
            assertEquals(2, errorCode(() -> agents.getCallManualConnectors("101", "no-such-call")));
            // Disconnecting and disposing the call ends it before the session closes.
            agents.disconnectCall("101", call.getId());
            DisposeOptionsInfo dispose = new DisposeOptionsInfo();
            dispose.setDispositionId("1");
            agents.setCallDisposition("101", call.getId(), dispose);
        }
    }
}
