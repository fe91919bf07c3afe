-- 004_syratec: widget settings categories, their keys and each user's items; ids for new rows.
CREATE TABLE IF NOT EXISTS entity_id_sequence (
  table_name VARCHAR(128) PRIMARY KEY,
  next_id BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS widget_settings_category (
  id BIGINT PRIMARY KEY,
  partition_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  created_by_user_fk BIGINT,
  modified_by_user_fk BIGINT,
  creation_timestamp BIGINT,
  modification_timestamp BIGINT,
  version BIGINT NOT NULL,
  UNIQUE (partition_fk, name)
);
CREATE TABLE IF NOT EXISTS widget_settings_key (
  id BIGINT PRIMARY KEY,
  category_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  created_by_user_fk BIGINT,
  modified_by_user_fk BIGINT,
  creation_timestamp BIGINT,
  modification_timestamp BIGINT,
  version BIGINT NOT NULL,
  UNIQUE (category_fk, name)
);
CREATE TABLE IF NOT EXISTS widget_settings_item (
  id BIGINT PRIMARY KEY,
  widget_settings_key_fk BIGINT NOT NULL,
  user_fk BIGINT NOT NULL,
  item_value TEXT,
  created_by_user_fk BIGINT,
  modified_by_user_fk BIGINT,
  creation_timestamp BIGINT,
  modification_timestamp BIGINT,
  version BIGINT NOT NULL,
  UNIQUE (widget_settings_key_fk, user_fk)
);
-- User service: a domain's web customizations (custom JS/CSS per web application) and the features of a tenant.
CREATE TABLE IF NOT EXISTS web_customization (
  domain_fk BIGINT NOT NULL,
  app_id INT NOT NULL,
  enabled TINYINT(1) NOT NULL,
  js_url VARCHAR(1024),
  css_url VARCHAR(1024),
  PRIMARY KEY (domain_fk, app_id)
);
CREATE TABLE IF NOT EXISTS tenant_feature (
  tenant_fk BIGINT NOT NULL,
  feature VARCHAR(128) NOT NULL,
  PRIMARY KEY (tenant_fk, feature)
);
INSERT IGNORE INTO web_customization (domain_fk, app_id, enabled, js_url, css_url) VALUES
  (1, 2, 1, 'https://cdn.localhost/custom/supervisor.js', 'https://cdn.localhost/custom/supervisor.css');
-- User sync (/users/{userId}/user_sync): an org with unified communication on (domain flag bit 1) and its admin, who is also an
-- agent (the sync runs on an agent session of the VCC); password "Passw0rd!".
INSERT IGNORE INTO domain (id, name, partition_fk, company_id, account_id, tenant_id, provider_id, scc_tenant_id, flags,
  default_time_zone, enabled, database_name, datasource_name, host_id, core_host, jms_host, provider_hosts,
  customer_portal_url, active_data_center_fk, lockout_limit, admin_lockout_limit, lockout_duration_min, pwd_expiration_days, can_reset_pwd)
VALUES (2, 'ucdemo', '2', 0, 1, 2, 1, 2, 1125899906842627, 'America/Los_Angeles', 1, 'cc', 'cust1', 1,
  'localhost', 'localhost', 'localhost', 'http://localhost:8080/portal', 1, 5, 3, 15, 0, 1);
INSERT IGNORE INTO users (id, domain_fk, name, password, email, first_name, last_name, time_zone, pwd_set_time, sec_answer_count, flags, profile_flags, can_lookup_crm, can_see_other_sessions) VALUES
  (201, 2, 'ucadmin1', 'pbkdf2$10000$3zBHYIEbC8Ca0ja8iT2Cqw==$6x4WQPpO/d1u8n+4hx5Sv3kLe03Kua6OeZsCdHI6dDY=', 'ucadmin1@example.com', 'Uma', 'Admin', NULL, 1700000000000, 3, 29, '', 0, 1);
INSERT IGNORE INTO user_role (user_fk, role_fk) VALUES (201, 1), (201, 3);
