-- 038_scc: SCC attributes of a tenant and their values (AttributeServiceImpl).
CREATE TABLE IF NOT EXISTS scc_attribute (
  id BIGINT PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  profile_id BIGINT,
  name VARCHAR(255),
  att_id VARCHAR(255),
  KEY (tenant_id)
);
CREATE TABLE IF NOT EXISTS scc_attribute_value (
  id BIGINT PRIMARY KEY,
  attribute_id BIGINT NOT NULL,
  tenant_id BIGINT NOT NULL,
  profile_id BIGINT,
  value VARCHAR(255),
  att_id VARCHAR(255),
  attvalue_id VARCHAR(255),
  KEY (tenant_id, attribute_id)
);
-- Instant-message conversations: one row per user per message or added member (InternalMessagingServiceImpl,
-- and the SCC server stand-in for sent messages and history).
CREATE TABLE IF NOT EXISTS scc_im_message (
  seq BIGINT AUTO_INCREMENT PRIMARY KEY,
  message_id VARCHAR(64) NOT NULL,
  guuid VARCHAR(64) NOT NULL,
  tenant_id BIGINT NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  sender_id VARCHAR(64),
  originator_id VARCHAR(64),
  users TEXT,
  type VARCHAR(64),
  msg_body TEXT,
  creation_time BIGINT NOT NULL,
  message_read TINYINT NOT NULL DEFAULT 0,
  KEY (tenant_id, guuid, user_id),
  KEY (tenant_id, user_id, creation_time)
);
