-- 014_svc: the seed organization's NAS is the files folder (the setting nas.path, relative to the working
-- directory), and a skill prompt on it.
INSERT IGNORE INTO nas (id, mount_point, root_path) VALUES (1, 'files', 'files');
INSERT IGNORE INTO domain_nas (domain_fk, nas_fk) VALUES (1, 1);
INSERT IGNORE INTO prompt (id, domain_fk, filename) VALUES (1, 1, 'prompts/1/welcome.wav');
-- The prompts of each skill (the skill Support plays the welcome prompt).
CREATE TABLE IF NOT EXISTS skill_prompt (skill_fk BIGINT NOT NULL, prompt_fk BIGINT NOT NULL, PRIMARY KEY (skill_fk, prompt_fk));
INSERT IGNORE INTO skill_prompt (skill_fk, prompt_fk) VALUES (2, 1);
-- E-mail attachments of interactions and the agents' uploads, as files under
-- <nas.path>/tenants/<tenant>/emailAttachments/<disk_file_name>; a tenant's "always download" flag.
CREATE TABLE IF NOT EXISTS scc_email_attachment (
  upload_id VARCHAR(64) PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  user_id BIGINT,
  orig_file_name VARCHAR(255),
  disk_file_name VARCHAR(512) NOT NULL,
  file_size BIGINT,
  upload_millisec BIGINT,
  socialitem_id VARCHAR(64),
  reply_id VARCHAR(64),
  KEY (tenant_id, socialitem_id)
);
CREATE TABLE IF NOT EXISTS scc_attachment_settings (
  tenant_id BIGINT PRIMARY KEY,
  download_always INT NOT NULL DEFAULT 0
);
-- An agent's e-mail draft of an interaction (its content is a file under
-- <nas.path>/tenants/<tenant>/emailAttachments/<interaction>/drafts/<user>); attachments is a JSON array of upload ids.
CREATE TABLE IF NOT EXISTS scc_email_draft (
  parent_id VARCHAR(64) NOT NULL,
  tenant_id BIGINT NOT NULL,
  user_id BIGINT NOT NULL,
  creation_time BIGINT,
  update_time BIGINT,
  title VARCHAR(1024),
  to_addresses TEXT,
  cc_addresses TEXT,
  bcc_addresses TEXT,
  disposition_id BIGINT,
  profile_id BIGINT,
  draft_type INT,
  include_original_attachments TINYINT NOT NULL DEFAULT 0,
  attachments TEXT,
  PRIMARY KEY (tenant_id, parent_id, user_id)
);
-- Voicemail recordings of the seed's partition (its tenant 1): a voicemail left for the skill 201, and one for agent1
-- (new: flag 18), on the NAS above.
CREATE TABLE IF NOT EXISTS partition_1_recording (
  id BIGINT PRIMARY KEY,
  filename VARCHAR(512),
  recording_type INT,
  nas_fk BIGINT,
  backup_nas_fk BIGINT
);
CREATE TABLE IF NOT EXISTS partition_1_recording_nas (
  recording_fk BIGINT NOT NULL,
  datacenter_fk BIGINT NOT NULL,
  nas_fk BIGINT,
  PRIMARY KEY (recording_fk, datacenter_fk)
);
CREATE TABLE IF NOT EXISTS partition_1_voicemail (
  id BIGINT PRIMARY KEY,
  user_fk BIGINT,
  user_group_fk BIGINT,
  number VARCHAR(64),
  comment VARCHAR(1024),
  created BIGINT,
  length BIGINT,
  flags BIGINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS partition_1_recording_voicemail (
  voicemail_fk BIGINT NOT NULL,
  recording_fk BIGINT NOT NULL,
  PRIMARY KEY (voicemail_fk, recording_fk)
);
INSERT IGNORE INTO partition_1_recording (id, filename, recording_type, nas_fk) VALUES (1, 'recordings/1/vm-1.wav', 0, 1),
  (2, 'recordings/1/vm-2.wav', 4, 1);
INSERT IGNORE INTO partition_1_voicemail (id, user_fk, user_group_fk, number, comment, created, length, flags) VALUES
  (1, NULL, 201, '9255550101', NULL, 1700000000000, 12, 0),
  (2, 101, NULL, '9255550102', 'Please call back', 1700000100000, 8, 262144);
INSERT IGNORE INTO partition_1_recording_voicemail (voicemail_fk, recording_fk) VALUES (1, 1), (2, 2);
-- Two attachments of the seed's e-mail interaction, from the agents 104 and 101.
INSERT IGNORE INTO scc_email_attachment (upload_id, tenant_id, user_id, orig_file_name, disk_file_name, socialitem_id) VALUES
  ('att-demo-1', 1, 104, 'terms.txt', 'email-demo-1/terms.txt', 'email-demo-1'),
  ('att-demo-2', 1, 101, 'refund.txt', 'email-demo-1/refund.txt', 'email-demo-1');
