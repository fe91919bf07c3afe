/*
 * Stores an author document with a nested note in a running Solr server for tenant 7, finds it by
 * email and checks the parsed contact's field, version and note. It then deletes the document and
 * checks that the search comes back empty. Without a reachable server the test is skipped, not
 * failed.
 */
package com.syratec.solr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.syratec.core.db.EntityUtil;
import com.syratec.svc.agent.info.ContactInfo;

import java.net.Socket;
import java.util.List;

import org.apache.solr.common.SolrInputDocument;
import org.junit.jupiter.api.Test;

/** SolrConnector on the Solr server of setting solr.hosts (scripts/solr.sh starts one with core tenant_7). */
class SolrConnectorTest {

    @Test
    void contactWithNoteIsStoredFoundAndDeleted() {
        // The default host is written back into the system property, so the connector built below
        // reads the same host and port that were probed.
        String hosts = System.getProperty("solr.hosts", "localhost:8983");
        System.setProperty("solr.hosts", hosts);
        System.setProperty("solr.cloud", "0");
        String[] hostPort = hosts.split(":");
        // The host string must be "host:port". A missing port or a refused connection throws
        // inside the resource setup, and the catch turns that into a skipped test.
        try (Socket socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
            assumeTrue(socket.isConnected());
        } catch (Exception e) {
            assumeTrue(false, "no Solr server at " + hosts);
        }
        SolrConnector connector = new SolrConnector(7L, new EntityUtil(), new SolrCredentials());

        SolrInputDocument author = new SolrInputDocument();
        author.addField("id", "c1");
        author.addField("objtype", "author");
        author.addField("email", "ada@example.com");
        author.addField("FIELD_NAME_ID_email", "11");
        author.addField("five9Version", "9.5");
        SolrInputDocument note = new SolrInputDocument();
        note.addField("id", "n1");
        note.addField("objtype", "note");
        note.addField("note", "call back");
        note.addField("creation_time", "100");
        // The note is a child document of the author, so one insert stores both.
        author.addChildDocument(note);
        connector.insert(List.of(author));

        // parseContacts turns the search result into contacts. The email value, stored under
        // FIELD_NAME_ID_email, should come back keyed by that field's id "11", and the version
        // string "9.5" should be read as 9.5f.
        List<ContactInfo> contacts = SolrConnector.parseContacts(connector.searchByEmail("email", "ada@example.com", 10));
        assertEquals(1, contacts.size());
        ContactInfo contact = contacts.get(0);
        assertEquals("ada@example.com", contact.getFields().get("11"));
        assertEquals(9.5f, contact.getFive9Version());
        assertEquals("call back", contact.getNotes().iterator().next().getNote());

        // Deletes by the author's id "c1"; the same email search must then find nothing.
        connector.delete("c1");
        assertTrue(connector.searchByEmail("email", "ada@example.com", 10).isEmpty());
    }
}
