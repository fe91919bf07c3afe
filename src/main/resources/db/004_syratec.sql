-- 004_syratec / 022_svc: widget settings categories, their keys and each user's items; ids for new rows.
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
