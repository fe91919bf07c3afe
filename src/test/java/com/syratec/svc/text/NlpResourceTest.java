/*
 * Calls the text tagging service for org 1 as agent1. A request with one interaction must come
 * back with the same correlation id and the text split into lowercase words without punctuation,
 * keyed by the interaction id as a string. A request with an empty item list must fail with error
 * code 435.
 */
package com.syratec.svc.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.text.info.NlpTagRequest;
import com.syratec.svc.text.info.NlpTagRequestItem;
import com.syratec.svc.text.info.NlpTagResponse;
import com.syratec.svc.text.rs.client.NlpServiceHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NlpResourceTest extends AppTestBase {

    private final NlpServiceHttpClient nlp = new NlpServiceHttpClient();

    @Test
    void tagsTheTextOfTheSeedOrg() {
        login("agent1");
        NlpTagRequestItem item = new NlpTagRequestItem();
        item.setInteractionID(5);
        item.setInteractionText("Refund my order, please");
        NlpTagRequest request = new NlpTagRequest();
        request.setCorrelationID(77);
        request.setTenantID(1);
        request.addRequestItem(item);
        NlpTagResponse response = nlp.tag(1, request);
        assertEquals(77, response.getCorrelationID());
        // The tags are the words of the text in order, lowercased, with the comma and the period
        // removed.
        assertEquals(List.of("refund", "my", "order", "please"), response.getNlpTags().get("5").getTags());
    }

    @Test
    void requestWithoutItemsIsRefused() {
        login("agent1");
        NlpTagRequest request = new NlpTagRequest();
        request.setItems(new ArrayList<>());
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> nlp.tag(1, request));
        assertEquals(435L, e.getErrorCode());
    }
}
