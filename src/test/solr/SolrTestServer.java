/*
 * Builds a throwaway Solr home in a temporary directory and starts embedded Jetty Solr on it under
 * the /solr context. The first argument is the port. Each later argument gets a core named
 * tenant_<argument>, with a minimal config and a schema keyed by id that takes any other field as
 * an indexed, stored string through the "*" dynamic field. The port printed at the end comes from
 * getLocalPort, so it is the one actually bound.
 */
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.solr.embedded.JettyConfig;
import org.apache.solr.embedded.JettySolrRunner;

/** Starts Solr on localhost:PORT/solr with one contacts core per tenant named in the arguments (tenant_ID). */
public class SolrTestServer {
    public static void main(String[] args) throws Exception {
        Path home = Files.createTempDirectory("solr");
        Files.writeString(home.resolve("solr.xml"), "<solr/>");
        // The loop starts at index 1 because args[0] is the port, so when only a port is given no
        // core is created.
        for (int i = 1; i < args.length; i++) {
            String core = "tenant_" + args[i];
            Path conf = Files.createDirectories(home.resolve(core).resolve("conf"));
            Files.writeString(home.resolve(core).resolve("core.properties"), "name=" + core + "\n");
            // Queries to /select that name no field search objtype by default, and the update log
            // is why the schema declares _version_.
            Files.writeString(conf.resolve("solrconfig.xml"), "<config><luceneMatchVersion>9.0</luceneMatchVersion>"
                    + "<schemaFactory class=\"ClassicIndexSchemaFactory\"/>"
                    + "<requestHandler name=\"/select\" class=\"solr.SearchHandler\"><lst name=\"defaults\"><str name=\"df\">objtype</str></lst></requestHandler>"
                    + "<updateHandler class=\"solr.DirectUpdateHandler2\"><updateLog/></updateHandler></config>");
            Files.writeString(conf.resolve("schema.xml"), "<schema name=\"contacts\" version=\"1.6\"><uniqueKey>id</uniqueKey>"
                    + "<fieldType name=\"string\" class=\"solr.StrField\"/><fieldType name=\"long\" class=\"solr.LongPointField\" docValues=\"true\"/>"
                    + "<field name=\"id\" type=\"string\" indexed=\"true\" stored=\"true\"/>"
                    + "<field name=\"_version_\" type=\"long\" indexed=\"false\" stored=\"false\"/>"
                    + "<field name=\"_root_\" type=\"string\" indexed=\"true\" stored=\"false\" docValues=\"false\"/>"
                    + "<dynamicField name=\"*\" type=\"string\" indexed=\"true\" stored=\"true\"/></schema>");
        }
        // A missing or non-numeric first argument fails here, after all the core files have been
        // written.
        JettySolrRunner solr = new JettySolrRunner(home.toString(),
                JettyConfig.builder().setPort(Integer.parseInt(args[0])).setContext("/solr").build());
        solr.start();
        System.out.println("Solr ready on port " + solr.getLocalPort());
    }
}
