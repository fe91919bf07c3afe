-- 014_svc: the seed organization's NAS is the files folder (the setting nas.path, relative to the working
-- directory), and a skill prompt on it.
INSERT IGNORE INTO nas (id, mount_point, root_path) VALUES (1, 'files', 'files');
INSERT IGNORE INTO domain_nas (domain_fk, nas_fk) VALUES (1, 1);
INSERT IGNORE INTO prompt (id, domain_fk, filename) VALUES (1, 1, 'prompts/1/welcome.wav');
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
