-- Main database of the program (MariaDB): orgs (domains), users, roles and what log-in reads and writes.
CREATE TABLE IF NOT EXISTS domain (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255) NOT NULL UNIQUE,
  partition_fk VARCHAR(64) NOT NULL,
  company_id BIGINT NOT NULL DEFAULT 0,
  account_id BIGINT,
  tenant_id BIGINT,
  provider_id BIGINT,
  scc_tenant_id BIGINT,
  flags BIGINT NOT NULL DEFAULT 0,
  default_time_zone VARCHAR(64),
  enabled TINYINT NOT NULL DEFAULT 1,
  database_name VARCHAR(64),
  datasource_name VARCHAR(64),
  host_id BIGINT,
  core_host VARCHAR(255),
  jms_host VARCHAR(255),
  provider_hosts VARCHAR(1024),
  customer_portal_url VARCHAR(255),
  active_data_center_fk BIGINT,
  email_custom_field VARCHAR(255),
  lockout_limit INT NOT NULL DEFAULT 0,
  admin_lockout_limit INT NOT NULL DEFAULT 0,
  lockout_duration_min INT NOT NULL DEFAULT 0,
  pwd_expiration_days INT NOT NULL DEFAULT 0,
  can_reset_pwd TINYINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS account_extents (
  account_id BIGINT PRIMARY KEY,
  extents_flags BIGINT NOT NULL DEFAULT 0,
  max_video_agents INT NOT NULL DEFAULT 0,
  max_web_analytics_agents INT NOT NULL DEFAULT 0,
  max_sms_agents INT NOT NULL DEFAULT 0,
  max_social_agents INT NOT NULL DEFAULT 0,
  max_messaging_developer_users INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS data_center (
  id BIGINT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  farm_fk BIGINT
);
CREATE TABLE IF NOT EXISTS cluster (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  data_center_fk BIGINT NOT NULL,
  role VARCHAR(8) NOT NULL,
  host VARCHAR(255) NOT NULL,
  port VARCHAR(8),
  route_key VARCHAR(64),
  version VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS role (
  id BIGINT PRIMARY KEY,
  name VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS users (
  id BIGINT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL UNIQUE,
  password VARCHAR(255),
  email VARCHAR(255),
  first_name VARCHAR(255),
  last_name VARCHAR(255),
  time_zone VARCHAR(64),
  pwd_set_time BIGINT NOT NULL DEFAULT 0,
  sec_answer_count INT NOT NULL DEFAULT 0,
  failed_login_count INT NOT NULL DEFAULT 0,
  lockout_expiration BIGINT,
  flags BIGINT NOT NULL DEFAULT 0,
  flags2 BIGINT,
  flags3 BIGINT,
  flags4 BIGINT,
  profile_flags VARCHAR(2048),
  can_lookup_crm TINYINT NOT NULL DEFAULT 0,
  can_see_other_sessions TINYINT NOT NULL DEFAULT 0,
  force_logging_until BIGINT,
  profile_fk BIGINT,
  federation_id VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS user_role (
  user_fk BIGINT NOT NULL,
  role_fk BIGINT NOT NULL,
  PRIMARY KEY (user_fk, role_fk)
);
CREATE TABLE IF NOT EXISTS profile_role (
  profile_fk BIGINT NOT NULL,
  role_fk BIGINT NOT NULL,
  PRIMARY KEY (profile_fk, role_fk)
);
CREATE TABLE IF NOT EXISTS user_scc_settings (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_fk BIGINT NOT NULL UNIQUE,
  chat_flags INT, email_flags INT, social_flags INT, voice_flags INT, video_flags INT, case_flags INT,
  max_chats INT, max_emails INT, max_socials INT, max_cases INT
);
CREATE TABLE IF NOT EXISTS trusted_ip (
  domain_fk BIGINT NOT NULL,
  from_addr BIGINT NOT NULL,
  to_addr BIGINT NOT NULL,
  active TINYINT NOT NULL DEFAULT 1
);
CREATE TABLE IF NOT EXISTS user_launch (
  ticket VARCHAR(64) PRIMARY KEY,
  user_fk BIGINT NOT NULL,
  software_name VARCHAR(64) NOT NULL,
  type INT NOT NULL,
  created TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  super_user_fk BIGINT
);
CREATE TABLE IF NOT EXISTS company_property (
  company_id BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  value VARCHAR(1024),
  PRIMARY KEY (company_id, name)
);
CREATE TABLE IF NOT EXISTS domain_property (
  domain_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  value VARCHAR(4096),
  PRIMARY KEY (domain_fk, name)
);
CREATE TABLE IF NOT EXISTS domain_sso (
  domain_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  issuer_url VARCHAR(512) NOT NULL,
  valid_until VARCHAR(64),
  x509_certificate TEXT,
  post_binding_url VARCHAR(512),
  redirect_binding_url VARCHAR(512),
  name_id_format VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS cloud_config (
  domain_fk BIGINT PRIMARY KEY,
  service_uri VARCHAR(512),
  auth_uri VARCHAR(512)
);
CREATE TABLE IF NOT EXISTS vcc_property (
  name VARCHAR(255) PRIMARY KEY,
  value VARCHAR(4096)
);
