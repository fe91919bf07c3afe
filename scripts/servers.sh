#!/usr/bin/env bash
# Installs (from Debian's packages) and starts the servers the program and its tests use, on
# localhost: MariaDB with the schema and seed, and RabbitMQ; and lame, which converts .wav files to MP3.
set -euo pipefail
cd "$(dirname "$0")/.."

need=()
command -v mysqld >/dev/null 2>&1 || command -v mariadbd >/dev/null 2>&1 || need+=(mariadb-server)
command -v rabbitmq-server >/dev/null 2>&1 || need+=(rabbitmq-server)
command -v lame >/dev/null 2>&1 || need+=(lame)
if [ ${#need[@]} -gt 0 ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi

if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start || (mysqld_safe >/dev/null 2>&1 &)
    for _ in $(seq 1 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
# The database is made anew each time, so what the files load is always loaded from nothing.
mysql -u root <<SQL
DROP DATABASE IF EXISTS cc;
CREATE DATABASE cc;
CREATE USER IF NOT EXISTS 'cc'@'localhost' IDENTIFIED BY 'cc';
GRANT ALL ON cc.* TO 'cc'@'localhost';
SQL
# The schema first, then each part's tables and rows (name order), the seed last.
for f in src/main/resources/db/schema.sql src/main/resources/db/[0-9]*.sql src/main/resources/db/seed.sql; do
    [ -e "$f" ] && mysql -u root cc < "$f"
done

if ! rabbitmqctl status >/dev/null 2>&1; then
    service rabbitmq-server start || (rabbitmq-server >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do rabbitmqctl status >/dev/null 2>&1 && break; sleep 1; done
fi
