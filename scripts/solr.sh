#!/usr/bin/env bash
# Starts a Solr 9 server (from Maven Central, in its own JVM) on localhost:${SOLR_PORT:-8983}/solr
# with the core tenant_7 that the SolrConnector test uses and the core tenant_1 of the org demo, which holds
# the seed's SCC contact (as the SCC's indexer would keep it) for the compliance search.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${SOLR_PORT:-8983}"
solr="http://localhost:$port/solr"
out=target-solr
if ! curl -sf "$solr/tenant_7/select?q=*:*" >/dev/null 2>&1; then
    mkdir -p "$out"
    mvn -B -q -f src/test/solr/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$out/cp.txt"
    javac -d "$out" -cp "$(cat "$out/cp.txt")" src/test/solr/SolrTestServer.java
    nohup java -cp "$out:$(cat "$out/cp.txt")" SolrTestServer "$port" 7 1 > "$out/solr.log" 2>&1 &
    for _ in $(seq 1 60); do
        curl -sf "$solr/tenant_7/select?q=*:*" >/dev/null 2>&1 && break
        sleep 1
    done
    curl -sf "$solr/tenant_7/select?q=*:*" >/dev/null 2>&1 || { echo "Solr did not start, see $out/solr.log" >&2; exit 1; }
fi
curl -sf "$solr/tenant_1/update?commit=true" -H 'Content-Type: application/json' -d '[{"id": "p-1002",
  "objtype": "author", "tenant_Id": "1", "first_name": "Dan", "last_name": "Customer", "email": "dan@example.com",
  "FIELD_NAME_ID_first_name": "202", "FIELD_NAME_ID_last_name": "203", "FIELD_NAME_ID_email": "204"}]' >/dev/null
