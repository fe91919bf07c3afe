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
