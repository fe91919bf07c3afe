-- Part 004_syratec: widget settings categories and their items, and instant messages.
CREATE TABLE IF NOT EXISTS widget_settings_category (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  partition_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  version BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS widget_settings_category_item (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  category_fk BIGINT NOT NULL,
  item_key VARCHAR(255) NOT NULL,
  user_fk VARCHAR(64),
  item_value TEXT,
  UNIQUE (category_fk, item_key)
);
CREATE TABLE IF NOT EXISTS im_message (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  message_id VARCHAR(64) NOT NULL,
  org_id BIGINT NOT NULL,
  conversation_id VARCHAR(64) NOT NULL,
  sender_id VARCHAR(64) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  user_ids TEXT NOT NULL,
  type VARCHAR(64) NOT NULL,
  body TEXT,
  creation_time BIGINT NOT NULL,
  message_read BOOLEAN NOT NULL
);
