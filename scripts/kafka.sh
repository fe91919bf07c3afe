#!/usr/bin/env bash
# Starts an Apache Kafka server (from Maven Central, in its own JVM, KRaft: broker and controller
# in one) on localhost:${KAFKA_PORT:-9092}, the server of the settings kafka.host / kafka.port.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${KAFKA_PORT:-9092}"
up() { (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null; }
up && exit 0
out="$PWD/target-kafka"
mkdir -p "$out"
mvn -B -q -f src/test/kafka/pom.xml dependency:build-classpath -Dmdep.outputFile="$out/cp.txt"
cat > "$out/server.properties" <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@localhost:$((port + 1))
listeners=PLAINTEXT://localhost:$port,CONTROLLER://localhost:$((port + 1))
advertised.listeners=PLAINTEXT://localhost:$port
controller.listener.names=CONTROLLER
listener.security.protocol.map=PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT
log.dirs=$out/data
num.partitions=1
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
auto.create.topics.enable=true
PROPS
printf 'log4j.rootLogger=WARN, file\nlog4j.appender.file=org.apache.log4j.FileAppender\nlog4j.appender.file.File=%s/kafka.log\nlog4j.appender.file.layout=org.apache.log4j.PatternLayout\nlog4j.appender.file.layout.ConversionPattern=%%d %%p %%c - %%m%%n\n' "$out" > "$out/log4j.properties"
cp="$(cat "$out/cp.txt")"
if [ ! -f "$out/data/meta.properties" ]; then
    java -cp "$cp" -Dlog4j.configuration="file:$out/log4j.properties" kafka.tools.StorageTool format \
        -t "$(java -cp "$cp" kafka.tools.StorageTool random-uuid)" -c "$out/server.properties" > "$out/format.log"
fi
nohup java -Xmx512m -cp "$cp" -Dlog4j.configuration="file:$out/log4j.properties" kafka.Kafka "$out/server.properties" \
    > "$out/stdout.log" 2>&1 &
for _ in $(seq 1 60); do
    up && exit 0
    sleep 1
done
echo "Kafka did not start, see $out/kafka.log" >&2
exit 1
