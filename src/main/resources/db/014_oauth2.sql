-- 014_svc /oauth2: authorization states waiting for their code, client profiles (token endpoint, client id, secret in the
-- vault), the tokens got for them (values in the vault), their scopes and resources; the vault's secrets (stubs'
-- customer vault). The seed's client profile points at the OAuth2 token server stand-in (oauth2.port of app.properties).
CREATE TABLE IF NOT EXISTS vault_secret (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT,
  secret VARBINARY(8192),
  aad VARBINARY(1024)
);
CREATE TABLE IF NOT EXISTS oauth2_authorization_state (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  value VARCHAR(255) NOT NULL,
  tenant_id BIGINT NOT NULL,
  profile_id BIGINT,
  client_profile_id BIGINT NOT NULL,
  redirect_url VARCHAR(1024),
  expires TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  active TINYINT(1) NOT NULL DEFAULT 1,
  UNIQUE KEY (value)
);
CREATE TABLE IF NOT EXISTS oauth2_client_profile (
  id BIGINT PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  client_id VARCHAR(255) NOT NULL,
  token_url VARCHAR(1024) NOT NULL,
  strategy VARCHAR(64) NOT NULL,
  vault_id BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS oauth2_token (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  profile_id BIGINT,
  client_profile_id BIGINT,
  access_token_vault_id BIGINT,
  access_token_expires TIMESTAMP NULL,
  refresh_token_vault_id BIGINT,
  email VARCHAR(255),
  username VARCHAR(255),
  resource_id BIGINT
);
CREATE TABLE IF NOT EXISTS oauth2_scope (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  UNIQUE KEY (name)
);
CREATE TABLE IF NOT EXISTS oauth2_resource (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  UNIQUE KEY (name)
);
CREATE TABLE IF NOT EXISTS oauth2_token_scope (
  token_id BIGINT NOT NULL,
  scope_id BIGINT NOT NULL,
  tenant_id BIGINT NOT NULL,
  PRIMARY KEY (token_id, scope_id)
);
-- The client secret of the seed's client profile (main vault: no tenant).
INSERT IGNORE INTO vault_secret (id, tenant_id, secret, aad) VALUES (1, NULL, 'demo-secret', NULL);
INSERT IGNORE INTO oauth2_client_profile (id, tenant_id, client_id, token_url, strategy, vault_id)
  VALUES (1, 1, 'demo-client', 'http://localhost:8191/oauth2/token', 'BASIC', 1);
