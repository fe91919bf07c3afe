-- The VCC stand-in's contact records (its CRM) of each org: a record's org and version (its last change, ms), and its
-- field values by the name of the partition's contact field (crm_field).
CREATE TABLE IF NOT EXISTS vcc_crm_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  modified BIGINT NOT NULL,
  KEY (domain_fk)
);
CREATE TABLE IF NOT EXISTS vcc_crm_value (
  record_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  value TEXT,
  PRIMARY KEY (record_fk, name)
);
-- The comments posted on the contacts of the seed's account 1 (as AuthorServiceImpl reads a contact's notes: flags
-- 32, a comment outside a call), and the orgs' do-not-call numbers.
CREATE TABLE IF NOT EXISTS account_1_session_comments (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  crm_fk BIGINT NOT NULL,
  user_fk BIGINT,
  cdr_session_fk BIGINT,
  comments_text TEXT,
  last_update_time BIGINT NOT NULL,
  flags BIGINT NOT NULL DEFAULT 0,
  KEY (crm_fk)
);
CREATE TABLE IF NOT EXISTS vcc_dnc (
  domain_fk BIGINT NOT NULL,
  number VARCHAR(32) NOT NULL,
  PRIMARY KEY (domain_fk, number)
);
