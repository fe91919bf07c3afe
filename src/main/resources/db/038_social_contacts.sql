-- The contacts of AuthorServiceImpl and ContactServiceImpl. An SCC contact is an author (table
-- author of 038_scc_social.sql, here with its names, e-mail and deletion time), joined to a VCC contact in contacts;
-- its JSON document, notes, social accounts and the contacts waiting for the search index's sync are kept beside it.
ALTER TABLE author
  ADD COLUMN IF NOT EXISTS authorAccount VARCHAR(255),
  ADD COLUMN IF NOT EXISTS author VARCHAR(255),
  ADD COLUMN IF NOT EXISTS socialItemId VARCHAR(64),
  ADD COLUMN IF NOT EXISTS firstName VARCHAR(255),
  ADD COLUMN IF NOT EXISTS middleName VARCHAR(255),
  ADD COLUMN IF NOT EXISTS lastName VARCHAR(255),
  ADD COLUMN IF NOT EXISTS email VARCHAR(255),
  ADD COLUMN IF NOT EXISTS relevancy INT DEFAULT 0,
  ADD COLUMN IF NOT EXISTS spamScore VARCHAR(32),
  ADD COLUMN IF NOT EXISTS personId VARCHAR(64),
  ADD COLUMN IF NOT EXISTS gender INT DEFAULT 0,
  ADD COLUMN IF NOT EXISTS birthday INT DEFAULT 0,
  ADD COLUMN IF NOT EXISTS bio TEXT,
  ADD COLUMN IF NOT EXISTS deletionTime BIGINT NOT NULL DEFAULT 0,
  ADD KEY IF NOT EXISTS author_email (tenantId, email);
CREATE TABLE IF NOT EXISTS author_document (
  tenant_id BIGINT NOT NULL,
  author_id VARCHAR(64) NOT NULL,
  author_doc MEDIUMTEXT,
  creation_time BIGINT NOT NULL DEFAULT 0,
  modification_time BIGINT NOT NULL DEFAULT 0,
  deletion_time BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (tenant_id, author_id)
);
CREATE TABLE IF NOT EXISTS authornotes (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  authorId VARCHAR(64) NOT NULL,
  userId VARCHAR(64),
  note TEXT,
  creationTime BIGINT NOT NULL DEFAULT 0,
  modificationTime BIGINT NOT NULL DEFAULT 0,
  KEY (tenantId, authorId)
);
CREATE TABLE IF NOT EXISTS authoraccounts (
  id VARCHAR(64) PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  personId VARCHAR(64) NOT NULL,
  type VARCHAR(32),
  user VARCHAR(255),
  fullname VARCHAR(255),
  imageURL VARCHAR(1024),
  profileURL VARCHAR(1024),
  updateTime BIGINT NOT NULL DEFAULT 0,
  relation INT DEFAULT 0,
  new4Klout VARCHAR(32),
  blacklisted4Klout VARCHAR(32),
  KEY (tenantId, personId)
);
CREATE TABLE IF NOT EXISTS author_sync (
  tenant_id BIGINT NOT NULL,
  author_id VARCHAR(64) NOT NULL,
  request_time BIGINT NOT NULL,
  PRIMARY KEY (tenant_id, author_id)
);
-- The VCC contact fields of a partition (the VCC stand-in's org gives them to its sessions; the primary e-mail field is
-- the partition's field of data type EMAIL).
CREATE TABLE IF NOT EXISTS crm_field (
  id BIGINT PRIMARY KEY,
  partition_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  data_type VARCHAR(32) NOT NULL,
  KEY (partition_fk)
);

-- The demo partition's contact fields, and an SCC contact of the demo tenant (the customer of the closed chat) with its
-- document and a note of the seed's agent.
INSERT IGNORE INTO crm_field (id, partition_fk, name, data_type) VALUES
  (201, 1, 'number1', 'PHONE'), (202, 1, 'first_name', 'STRING'), (203, 1, 'last_name', 'STRING'), (204, 1, 'email', 'EMAIL');
INSERT IGNORE INTO author (id, tenantId, name, author, firstName, lastName, email, personId, timezone, locale) VALUES
  ('p-1002', 1, 'Dan Customer', 'Dan Customer', 'Dan', 'Customer', 'dan@example.com', 'p-1002', 'America/Chicago', 'en_US');
INSERT IGNORE INTO author_document (tenant_id, author_id, author_doc, creation_time, modification_time) VALUES
  (1, 'p-1002', '{"id":"p-1002","fields":{"202":"Dan","203":"Customer","204":"dan@example.com"}}', 1700000000, 1700000000);
INSERT IGNORE INTO authornotes (id, tenantId, authorId, userId, note, creationTime, modificationTime) VALUES
  (1, 1, 'p-1002', '101', 'Prefers e-mail.', 1700000000, 1700000000);
