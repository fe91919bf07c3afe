package com.syratec.svc.subscription.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.protobuf.Any;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.event.envelope.Five9Event;
import com.syratec.event.envelope.Five9EventHeader;
import com.syratec.event.statistic.StatisticsInfo;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.websocket.TestSocket;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;

import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class DataSvcWebSocketTest extends AppTestBase {

    @Test
    void subscriberGetsItsStatisticsFromKafkaOnTheDataSocket() throws Exception {
        String tokenId = login("supervisor1").getTokenId();
        TestSocket socket = TestSocket.open(app().getAddress() + "/dws", tokenId);
        assertNotNull(socket.next("1010", 30));
        SubscriptionDetailsData subscription = new SubscriptionDetailsData();
        subscription.setStatisticType(StatisticTypeData.AGENT_STATE);
        subscription.setFields(List.of("state", "reasonCode"));
        FilterData agents = new FilterData();
        agents.setValues(List.of("101"));
        subscription.setFilters(Map.of("agentId", agents));
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(tokenId));
        String subscriptionId = bean("dataSubscriptionServiceImpl", IDataSubscriptionService.class).createSubscription("102", subscription).getId();
        SessionHolder.clearSession();

        Descriptor type = StatisticsInfo.getDefaultInstance().getDescriptorForType();
        DynamicMessage stats = DynamicMessage.newBuilder(type).setField(type.findFieldByName("subscriptionId"), subscriptionId)
                .setField(type.findFieldByName("statisticType"), type.findFieldByName("statisticType").getEnumType().findValueByNumber(2))
                .build();
        Five9Event event = Five9Event.newBuilder().setHeader(Five9EventHeader.newBuilder().setOrgId(1L).build()).setBody(Any.pack(stats)).build();
        FarmInfoService.ClusterMember kafka = bean("farmInfoService", FarmInfoService.class).loadRoleClusterMembers(70L).iterator().next();
        try (KafkaProducer<String, byte[]> producer = new KafkaProducer<>(Map.of("bootstrap.servers", kafka.getHost() + ":" + kafka.getPort()),
                new StringSerializer(), new ByteArraySerializer())) {
            producer.send(new ProducerRecord<>("fdm.stats.1", event.toByteArray())).get();
        }

        JSONObject statistics;
        do {
            statistics = socket.next("6007", 30);
        } while (statistics != null && !subscriptionId.equals(statistics.getJSONObject("payLoad").getString("subscriptionId")));
        assertNotNull(statistics);
        socket.close();
    }

    @Test
    void socketWithoutSessionIsRefused() throws Exception {
        assertEquals(1008, TestSocket.open(app().getAddress() + "/dws", null).closed(10).getCloseCode().getCode());
    }
}
