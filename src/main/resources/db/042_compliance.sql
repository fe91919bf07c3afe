-- 042_scc: compliance (CCPA) searches and deletions of a contact's interactions. The audit log of the
-- deletions (ComplianceServiceImpl) and the tables whose rows of an interaction it deletes, besides the social ones
-- of 038_scc_social.sql; the VCC's multi-channel report rows it masks; the SCC media types.
CREATE TABLE IF NOT EXISTS compliance_action_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  socialitem_id VARCHAR(64) NOT NULL,
  user_id BIGINT,
  author_id VARCHAR(64),
  action_time BIGINT NOT NULL,
  user_ip_address VARCHAR(64),
  status VARCHAR(16),
  action_log MEDIUMTEXT,
  KEY (tenant_id, action_time)
);
CREATE TABLE IF NOT EXISTS multi_channel_data (
  session_guid VARCHAR(64) PRIMARY KEY,
  to_address VARCHAR(255),
  from_address VARCHAR(255),
  customer_name VARCHAR(255),
  customer_account VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS file_uploads (upload_id VARCHAR(64) PRIMARY KEY, tenant_id BIGINT NOT NULL, socialitem_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS email_threads (email_id VARCHAR(64) PRIMARY KEY, tenant_id BIGINT NOT NULL, interaction_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS firstagentresponse (id BIGINT AUTO_INCREMENT PRIMARY KEY, tenantId BIGINT NOT NULL, socialitemid VARCHAR(64));
CREATE TABLE IF NOT EXISTS firstresponse (id VARCHAR(64) PRIMARY KEY, tenantId BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS outboundemail_status (id BIGINT AUTO_INCREMENT PRIMARY KEY, tenantId BIGINT NOT NULL, socialitemid VARCHAR(64));
CREATE TABLE IF NOT EXISTS itemsConferences (interactionId VARCHAR(64) NOT NULL, tenantId BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS itemrequeue (id BIGINT AUTO_INCREMENT PRIMARY KEY, tenantId BIGINT NOT NULL, itemId VARCHAR(64));
CREATE TABLE IF NOT EXISTS socialitemsdrafts (id BIGINT AUTO_INCREMENT PRIMARY KEY, tenantId BIGINT NOT NULL, parentId VARCHAR(64));
CREATE TABLE IF NOT EXISTS socialitems_connector (id BIGINT AUTO_INCREMENT PRIMARY KEY, socialitems_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS itemsAttributes (itemId VARCHAR(64) NOT NULL);
CREATE TABLE IF NOT EXISTS itemsdispositions (id VARCHAR(64) NOT NULL, tenantId BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS itemstransferences (interactionId VARCHAR(64) NOT NULL, tenantId BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS nlp_training_data (itemNr BIGINT AUTO_INCREMENT PRIMARY KEY, id VARCHAR(64), tenantId BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS nlp_tags (socialitem_id VARCHAR(64) NOT NULL, tenant_id BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS chatwebhistory (socialItemId VARCHAR(64) NOT NULL, tenantId BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS chatitems (id VARCHAR(64) PRIMARY KEY, tenantId BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS mediatypes (id BIGINT PRIMARY KEY, type VARCHAR(64) NOT NULL);
-- The SCC's columns that the compliance SQL reads of the social tables of 038_scc_social.sql: an item's extension and
-- sparse fields by tenant and row id.
ALTER TABLE socialitems_ext ADD COLUMN IF NOT EXISTS tenantId BIGINT;
ALTER TABLE socialitems_sparse_ext ADD COLUMN IF NOT EXISTS id BIGINT NOT NULL AUTO_INCREMENT UNIQUE;
-- The SCC's users and groups that the compliance SQL joins: an SCC user is its VCC user (its org's SCC tenant has the
-- org's id in the seed), the SCC groups are those of scc_groups.
ALTER TABLE users ADD COLUMN IF NOT EXISTS fname VARCHAR(255) AS (first_name) VIRTUAL,
  ADD COLUMN IF NOT EXISTS lname VARCHAR(255) AS (last_name) VIRTUAL,
  ADD COLUMN IF NOT EXISTS five9userid BIGINT AS (id) VIRTUAL,
  ADD COLUMN IF NOT EXISTS externalId VARCHAR(255) AS (federation_id) VIRTUAL,
  ADD COLUMN IF NOT EXISTS tenantId BIGINT AS (domain_fk) VIRTUAL;
CREATE OR REPLACE VIEW `groups` AS SELECT id, tenantId, name FROM scc_groups;

INSERT IGNORE INTO mediatypes (id, type) VALUES (1, 'Social'), (1000, 'Chat'), (1001, 'Agent chat'), (2000, 'Email'),
  (3000, 'Case'), (4000, 'Online work item'), (4001, 'Offline work item'), (5000, 'SMS');
-- The org demo may purge its contacts' data; a chat of its seed contact Dan Customer (p-1002) for a compliance
-- request, disposed 'Resolved', with its report row on the VCC.
INSERT IGNORE INTO domain_property (domain_fk, name, value) VALUES (1, 'compliance.purge_enabled', '1');
INSERT IGNORE INTO socialitems (id, tenantId, profileId, title, authorAccount, datePublished, mediatype, author, personId,
  startTime, assignedTime, dispositionId, dispositionTime, wasResponded, source) VALUES
  ('chat-ccpa-1', 1, 11, 'Address change', 'dan@example.com', 1700000200, 1000, 'Dan Customer', 'p-1002',
   1700000200, 1700000205, 0, 1700000300, 1, 'chat');
INSERT IGNORE INTO socialitems_ext (socialitems_id, tenantId, dispositionId, is_unified_disposition) VALUES ('chat-ccpa-1', 1, 2, 0);
INSERT IGNORE INTO socialitemsdata (id, tenantId, fullData) VALUES
  ('chat-ccpa-1', 1, '{"bodyType":1,"id":1,"textBodyPart":"I moved to 1 Main St."}');
INSERT IGNORE INTO multi_channel_data (session_guid, to_address, from_address, customer_name, customer_account) VALUES
  ('chat-ccpa-1', 'support@example.com', 'dan@example.com', 'Dan Customer', 'p-1002');
