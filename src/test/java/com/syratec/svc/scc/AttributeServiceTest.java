/*
 * Inserts two attributes with three values for tenant 77 directly into the database, then reads
 * them through the attributeServiceClientImpl bean under agent1's session. The finally block
 * deletes the values before the attributes and clears SessionHolder, so neither the rows nor the
 * session outlive the test, even when an assertion fails.
 */
package com.syratec.svc.scc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AttributeValue;
import com.syratec.svc.scc.interfaces.IAttributeService;

import java.util.Collection;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The SCC attributes of a tenant, read through the client's local path to the service. */
class AttributeServiceTest extends AppTestBase {

    @Test
    void attributesComeWithTheirValues() {
        // The calls go to a bean rather than over HTTP, so agent1's session, looked up from its
        // login token, is placed in SessionHolder first.
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(login("agent1").getTokenId()));
        IAttributeService attributes = bean("attributeServiceClientImpl", IAttributeService.class);
        sql("INSERT INTO scc_attribute VALUES (901, 77, 1, 'Language', 'lang'), (902, 77, 1, 'Region', 'region')");
        sql("INSERT INTO scc_attribute_value VALUES (911, 901, 77, 1, 'English', 'lang', 'en'),"
                + " (912, 901, 77, 1, 'Spanish', 'lang', 'es'), (913, 902, 77, 1, 'West', 'region', 'w')");
        try {
            Collection<Attribute> all = attributes.getAttributes(77L);
            assertEquals(2, all.size());
            Attribute lang = attributes.getAttribute(77L, 901L);
            assertEquals("Language", lang.getName());
            // Value ids are sorted so the check does not depend on return order. Only en and es
            // belong to attribute 901; w belongs to 902.
            assertEquals("[en, es]", lang.getValues().stream().map(AttributeValue::getAttvalueId).sorted()
                    .collect(Collectors.toList()).toString());
            // An unknown tenant and an unknown attribute id both yield null, not an empty result
            // or an error.
            assertNull(attributes.getAttributes(78L));
            assertNull(attributes.getAttribute(77L, 999L));
        } finally {
            sql("DELETE FROM scc_attribute_value WHERE tenant_id = 77");
            sql("DELETE FROM scc_attribute WHERE tenant_id = 77");
            SessionHolder.clearSession();
        }
    }
}
