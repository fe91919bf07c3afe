-- 038_scc: a tenant's SCC dispositions (tenant_id NULL: the system ones) and those of its campaigns (DispositionServiceImpl),
-- assistances (AssistServiceImpl) and clusters (ClusterServiceImpl); the VCC's dispositions of a campaign.
CREATE TABLE IF NOT EXISTS scc_disposition (
  id BIGINT PRIMARY KEY,
  tenant_id BIGINT,
  disposition VARCHAR(255) NOT NULL,
  is_close INT NOT NULL DEFAULT 1,
  creation_time BIGINT,
  deletion_time BIGINT,
  modification_time BIGINT,
  five9id BIGINT,
  KEY (tenant_id)
);
CREATE TABLE IF NOT EXISTS scc_campaign_disposition (
  campaign_id BIGINT NOT NULL,
  disposition_id BIGINT NOT NULL,
  PRIMARY KEY (campaign_id, disposition_id)
);
CREATE TABLE IF NOT EXISTS scc_assist (
  id BIGINT PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  assist VARCHAR(255) NOT NULL,
  response TEXT,
  is_rich_text TINYINT NOT NULL DEFAULT 0,
  is_rich_controls TINYINT NOT NULL DEFAULT 0,
  KEY (tenant_id)
);
CREATE TABLE IF NOT EXISTS scc_cluster (
  id BIGINT PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  tag VARCHAR(255),
  classification VARCHAR(255),
  creation_time BIGINT,
  deletion_time BIGINT,
  modification_time BIGINT,
  catch_all INT NOT NULL DEFAULT 0,
  sf_id VARCHAR(255),
  sf_cluster_nr VARCHAR(255),
  KEY (tenant_id)
);
CREATE TABLE IF NOT EXISTS vcc_disposition (
  id BIGINT PRIMARY KEY,
  partition_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  flags BIGINT NOT NULL DEFAULT 0,
  KEY (partition_fk)
);
CREATE TABLE IF NOT EXISTS vcc_campaign_disposition (
  campaign_fk BIGINT NOT NULL,
  disposition_fk BIGINT NOT NULL,
  PRIMARY KEY (campaign_fk, disposition_fk)
);
INSERT IGNORE INTO scc_disposition (id, tenant_id, disposition, is_close, creation_time, five9id) VALUES
  (1, NULL, 'Closed', 1, 1700000000000, NULL),
  (2, 1, 'Resolved', 1, 1700000000000, NULL),
  (3, 1, 'Follow up', 0, 1700000000000, NULL);
INSERT IGNORE INTO scc_campaign_disposition (campaign_id, disposition_id) VALUES (1, 2);
INSERT IGNORE INTO scc_assist (id, tenant_id, assist, response, is_rich_text, is_rich_controls) VALUES
  (1, 1, 'Greeting', 'Hello, how can I help you?', 0, 0);
INSERT IGNORE INTO scc_cluster (id, tenant_id, name, tag, classification, creation_time, catch_all) VALUES
  (1, 1, 'Billing', 'billing', 'topic', 1700000000000, 0);
INSERT IGNORE INTO vcc_disposition (id, partition_fk, name, flags) VALUES (1, 1, 'Sale', 0), (2, 1, 'Call back', 274877906944);
-- The system dispositions that the program builds an org's call dispositions from (-8 is a DNC one).
INSERT IGNORE INTO vcc_disposition (id, partition_fk, name, flags) VALUES (0, 1, 'No Disposition', 0), (-8, 1, 'Add to DNC', 3),
  (-9, 1, 'Recycle', 1), (-21, 1, 'Operator Intercept', 0), (-23, 1, 'Transferred To 3rd Party', 0);
INSERT IGNORE INTO vcc_campaign_disposition (campaign_fk, disposition_fk) VALUES (1, 1), (1, 2);
-- The VCC's campaigns of an org (the VCC session stand-in's getCampaigns; its skills are in 019_svc.sql).
CREATE TABLE IF NOT EXISTS vcc_campaign (
  id BIGINT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  flags BIGINT NOT NULL DEFAULT 0,
  state INT NOT NULL DEFAULT 0,
  KEY (domain_fk)
);
INSERT IGNORE INTO vcc_campaign (id, domain_fk, name, flags, state) VALUES (1, 1, 'Inbound Sales', 524288, 1);
