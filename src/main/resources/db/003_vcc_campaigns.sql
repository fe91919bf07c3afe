-- The VCC's campaign settings that an agent's session reads (VccCampaignsStandIn): a campaign's script, its worksheet
-- questions, the field views of an org's contacts (no campaign) and of a campaign, and an org's manual calls settings.
CREATE TABLE IF NOT EXISTS vcc_campaign_script (
  campaign_fk BIGINT PRIMARY KEY,
  script TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS vcc_worksheet_question (
  id BIGINT PRIMARY KEY,
  campaign_fk BIGINT NOT NULL,
  idx INT NOT NULL,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  data_type VARCHAR(32) NOT NULL,
  view_type VARCHAR(32) NOT NULL,
  KEY (campaign_fk)
);
CREATE TABLE IF NOT EXISTS vcc_field_view (
  id BIGINT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  campaign_fk BIGINT NULL,
  crm_field_fk BIGINT NOT NULL,
  editable TINYINT(1) NOT NULL DEFAULT 0,
  width INT NOT NULL DEFAULT 0,
  KEY (domain_fk, campaign_fk)
);
CREATE TABLE IF NOT EXISTS vcc_manual_calls_config (
  domain_fk BIGINT PRIMARY KEY,
  default_campaign_fk BIGINT NULL,
  may_select TINYINT(1) NOT NULL,
  may_select_none TINYINT(1) NOT NULL
);
-- The demo org's campaign "Inbound Sales" (1): its script and worksheet, the contact fields (038_social_contacts.sql)
-- that the org and the campaign show; its agents dial manual calls on that campaign or one they choose, or on none.
INSERT IGNORE INTO vcc_campaign_script (campaign_fk, script) VALUES
  (1, '<h1>Inbound Sales</h1><p>Thank the caller for calling and ask how we can help.</p>');
INSERT IGNORE INTO vcc_worksheet_question (id, campaign_fk, idx, name, description, data_type, view_type) VALUES
  (301, 1, 1, 'Product', 'Which product is the caller interested in?', 'STRING', 'SINGLE_LINE'),
  (302, 1, 2, 'Quantity', 'How many units?', 'NUMBER', 'SINGLE_LINE');
INSERT IGNORE INTO vcc_field_view (id, domain_fk, campaign_fk, crm_field_fk, editable, width) VALUES
  (1, 1, NULL, 201, 0, 120), (2, 1, NULL, 202, 1, 100), (3, 1, NULL, 203, 1, 100),
  (11, 1, 1, 202, 0, 100), (12, 1, 1, 204, 1, 160);
INSERT IGNORE INTO vcc_manual_calls_config (domain_fk, default_campaign_fk, may_select, may_select_none) VALUES (1, 1, 1, 1);
