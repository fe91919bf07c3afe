-- An org's settings as the VCC's agent session gives them (VccSessionStandIn): speed dials, password policy entries (by
-- PwdPolicyEntry name), domain settings by name, unified communication integrations with their fields; and the phone
-- number locales that VCCDatabaseQueryHelper reads (getPhoneNumberLocales).
CREATE TABLE IF NOT EXISTS speed_dial (
  id BIGINT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(255),
  number VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS password_policy (
  domain_fk BIGINT NOT NULL,
  entry VARCHAR(32) NOT NULL,
  value INT NOT NULL,
  PRIMARY KEY (domain_fk, entry)
);
CREATE TABLE IF NOT EXISTS domain_setting (
  domain_fk BIGINT NOT NULL,
  name VARCHAR(128) NOT NULL,
  value VARCHAR(255),
  PRIMARY KEY (domain_fk, name)
);
CREATE TABLE IF NOT EXISTS unified_communication_field (
  domain_fk BIGINT NOT NULL,
  uc_meta_name VARCHAR(64) NOT NULL,
  meta_name VARCHAR(64) NOT NULL,
  value VARCHAR(255),
  PRIMARY KEY (domain_fk, uc_meta_name, meta_name)
);
INSERT IGNORE INTO speed_dial (id, domain_fk, name, description, number) VALUES
  (1, 1, 'Help desk', 'Internal help desk', '4155550100'),
  (2, 1, 'Supervisor line', NULL, '4155550101');
INSERT IGNORE INTO password_policy (domain_fk, entry, value) VALUES
  (1, 'MIN_LENGTH', 8), (1, 'CAPITAL_SMBL', 1), (1, 'DIGIT', 1), (1, 'MAX_LENGTH', 64), (1, 'LOCKOUT', 5);
INSERT IGNORE INTO domain_setting (domain_fk, name, value) VALUES (1, 'isEnhancedCallLoggingEnabled', 'true');
INSERT IGNORE INTO unified_communication_field (domain_fk, uc_meta_name, meta_name, value) VALUES
  (2, 'MICROSOFT', 'ucDomain', 'ucdemo.onmicrosoft.com'), (2, 'MICROSOFT', 'usedForInternalMessaging', 'true');
INSERT IGNORE INTO phone_number_locale (id, country_name, national_prefix, international_prefix) VALUES
  ('1', 'United States', '1', '011'), ('44', 'United Kingdom', '0', '00');
