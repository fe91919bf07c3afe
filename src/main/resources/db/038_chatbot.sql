-- 038_scc: the cloud gateway of the seed's organizations, where their chat proxy (the chatbot server's stand-in,
-- chatbot.port) is reached.
INSERT IGNORE INTO cloud_config (domain_fk, service_uri, auth_uri) VALUES
  (1, 'http://localhost:8192/', 'http://localhost:8192/auth'),
  (2, 'http://localhost:8192/', 'http://localhost:8192/auth');
-- A domain's named auth profiles, which a chatbot session is given (its configuration in the clear, or in the
-- customer vault under its secret store id).
CREATE TABLE IF NOT EXISTS auth_profile (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  auth_cfg TEXT,
  auth_cfg_secret_store_fk BIGINT,
  UNIQUE KEY (domain_fk, name)
);
