-- 003_syratec: what VCCDatabaseQueryHelper reads (NAS, prompts, locales, core hosts, softphone RTCP-XR settings).
CREATE TABLE IF NOT EXISTS nas (
  id BIGINT PRIMARY KEY,
  mount_point VARCHAR(255),
  root_path VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS domain_nas (
  domain_fk BIGINT NOT NULL,
  nas_fk BIGINT NOT NULL,
  PRIMARY KEY (domain_fk, nas_fk)
);
CREATE TABLE IF NOT EXISTS prompt (
  id BIGINT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  filename VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS domain_core_host (
  domain_fk BIGINT PRIMARY KEY,
  pdc_id BIGINT,
  pdc_core_host_name VARCHAR(255),
  bdc_id BIGINT,
  bdc_core_host_name VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS locale (
  id BIGINT PRIMARY KEY,
  locale_id VARCHAR(32) NOT NULL
);
CREATE TABLE IF NOT EXISTS user_locale (
  user_fk BIGINT PRIMARY KEY,
  locale_fk BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS domain_locale (
  domain_fk BIGINT NOT NULL,
  locale_fk BIGINT NOT NULL,
  PRIMARY KEY (domain_fk, locale_fk)
);
CREATE TABLE IF NOT EXISTS phone_number_locale (
  id VARCHAR(8) PRIMARY KEY,
  country_name VARCHAR(128),
  national_prefix VARCHAR(8),
  international_prefix VARCHAR(8)
);
-- Softphone RTCP-XR setting of a station: config and period of each level, the station's first.
CREATE TABLE IF NOT EXISTS station_rtcpxr (
  station_id VARCHAR(64) PRIMARY KEY,
  config1 BIGINT, period1 INT, config2 BIGINT, period2 INT, config3 BIGINT, period3 INT,
  config4 BIGINT, period4 INT, config5 BIGINT, period5 INT
);

-- a domain's cold transfer settings (DomainSettingsProvider, loadColdTransferSettingsQuery)
CREATE TABLE IF NOT EXISTS domain_cold_transfer (
  domain_fk BIGINT PRIMARY KEY,
  timeout BIGINT NOT NULL DEFAULT 0,
  action_on_timeout INT NOT NULL DEFAULT 0,
  agent_can_set_settings TINYINT NOT NULL DEFAULT 0
);
-- Supervisor alerts (AlertQueryHelper's DAOs): alerts, their condition fields, users, users' notifications and their parameters.
CREATE TABLE IF NOT EXISTS sup_plus_alert (
  id BIGINT PRIMARY KEY, name VARCHAR(255), is_enabled TINYINT(1), alert_condition TEXT,
  created_by_user_fk BIGINT, modified_by_user_fk BIGINT, creation_timestamp BIGINT, modification_timestamp BIGINT, version BIGINT
);
CREATE TABLE IF NOT EXISTS sup_plus_alert_condition_field (
  id BIGINT PRIMARY KEY, sup_plus_alert_fk BIGINT NOT NULL, data_source_id BIGINT, name VARCHAR(255),
  created_by_user_fk BIGINT, modified_by_user_fk BIGINT, creation_timestamp BIGINT, modification_timestamp BIGINT, version BIGINT
);
CREATE TABLE IF NOT EXISTS sup_plus_alert_users (
  id BIGINT PRIMARY KEY, sup_plus_alert_fk BIGINT NOT NULL, supervisor_user_fk BIGINT NOT NULL,
  created_by_user_fk BIGINT, modified_by_user_fk BIGINT, creation_timestamp BIGINT, modification_timestamp BIGINT, version BIGINT
);
CREATE TABLE IF NOT EXISTS sup_plus_alert_notification (
  id BIGINT PRIMARY KEY, sup_plus_alert_fk BIGINT NOT NULL, supervisor_user_fk BIGINT NOT NULL, custom_info TEXT,
  sup_plus_alert_notification_method_id BIGINT, is_enabled TINYINT(1), send_when_offline TINYINT(1),
  created_by_user_fk BIGINT, modified_by_user_fk BIGINT, creation_timestamp BIGINT, modification_timestamp BIGINT, version BIGINT
);
CREATE TABLE IF NOT EXISTS sup_plus_alert_parameter (
  id BIGINT PRIMARY KEY, sup_plus_alert_notification_fk BIGINT NOT NULL, name_id BIGINT, value TEXT,
  created_by_user_fk BIGINT, modified_by_user_fk BIGINT, creation_timestamp BIGINT, modification_timestamp BIGINT, version BIGINT
);
-- web analytics credentials of an org (WebAnalyticsServiceImpl, loadWebAnalyticsCredentials)
CREATE TABLE IF NOT EXISTS web_analytics_credentials (
  domain_fk BIGINT PRIMARY KEY, login VARCHAR(255), password VARCHAR(255)
);
-- Contact records written by ContactDAO: the contact row, its phone and data values keyed by the partition's field type.
CREATE TABLE IF NOT EXISTS crm_contact (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  created BIGINT,
  modified BIGINT
);
CREATE TABLE IF NOT EXISTS crm_number_field (
  id BIGINT PRIMARY KEY,
  partition_fk BIGINT NOT NULL,
  type INT NOT NULL
);
CREATE TABLE IF NOT EXISTS crm_data_field (
  id BIGINT PRIMARY KEY,
  partition_fk BIGINT NOT NULL,
  type INT NOT NULL
);
CREATE TABLE IF NOT EXISTS crm_number (
  contact_fk BIGINT NOT NULL,
  type INT NOT NULL,
  number VARCHAR(255),
  PRIMARY KEY (contact_fk, type)
);
CREATE TABLE IF NOT EXISTS crm_data (
  contact_fk BIGINT NOT NULL,
  type INT NOT NULL,
  data TEXT,
  PRIMARY KEY (contact_fk, type)
);
