#!/usr/bin/env bash
# Starts a Solr 9 server (from Maven Central, in its own JVM) on localhost:${SOLR_PORT:-8983}/solr
# with the core tenant_7 that the SolrConnector test uses.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${SOLR_PORT:-8983}"
curl -sf "http://localhost:$port/solr/tenant_7/select?q=*:*" >/dev/null 2>&1 && exit 0
out=target-solr
mkdir -p "$out"
mvn -B -q -f src/test/solr/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$out/cp.txt"
javac -d "$out" -cp "$(cat "$out/cp.txt")" src/test/solr/SolrTestServer.java
nohup java -cp "$out:$(cat "$out/cp.txt")" SolrTestServer "$port" 7 > "$out/solr.log" 2>&1 &
for _ in $(seq 1 60); do
    curl -sf "http://localhost:$port/solr/tenant_7/select?q=*:*" >/dev/null 2>&1 && exit 0
    sleep 1
done
echo "Solr did not start, see $out/solr.log" >&2
exit 1
