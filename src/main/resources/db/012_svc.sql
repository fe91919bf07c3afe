-- 012_svc: the farm's domains as FarmDomainsData reads them (farm, core host, its JMS host, data center, HA operations).
CREATE TABLE IF NOT EXISTS farm (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255),
  bdc_farm_fk BIGINT
);
CREATE TABLE IF NOT EXISTS provider (
  id BIGINT PRIMARY KEY,
  data_center_fk BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS host (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  provider_fk BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS domain_host (
  id BIGINT PRIMARY KEY,
  host_fk BIGINT NOT NULL,
  jms_host VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS ha_operation_types (
  ordinal INT PRIMARY KEY,
  name VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS ha_operations (
  id BIGINT PRIMARY KEY,
  ha_operation_type_fk INT NOT NULL,
  timestamp_ms BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS ha_operation_domains (
  operation_fk BIGINT NOT NULL,
  domain_fk BIGINT NOT NULL,
  PRIMARY KEY (operation_fk, domain_fk)
);
ALTER TABLE domain ADD COLUMN IF NOT EXISTS farm_fk BIGINT, ADD COLUMN IF NOT EXISTS domain_host_fk BIGINT,
  ADD COLUMN IF NOT EXISTS bkp_domain_host_fk BIGINT;
INSERT IGNORE INTO farm (id, name) VALUES (1, 'farm1');
INSERT IGNORE INTO provider (id, data_center_fk) VALUES (1, 1);
INSERT IGNORE INTO host (id, name, provider_fk) VALUES (1, 'localhost', 1);
INSERT IGNORE INTO domain_host (id, host_fk, jms_host) VALUES (1, 1, 'localhost');
