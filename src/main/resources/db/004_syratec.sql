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
