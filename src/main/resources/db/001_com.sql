-- 001_com: SCC tenants and their resources (TenantServiceImpl), SCC agent statuses (StatusServiceImpl).
CREATE TABLE IF NOT EXISTS scc_tenant (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255),
  email VARCHAR(255),
  url VARCHAR(255),
  telligentActive INT DEFAULT 0,
  dbAccessId BIGINT DEFAULT 0,
  five9partitionId BIGINT DEFAULT 0,
  five9domainId BIGINT DEFAULT 0,
  five9accountId BIGINT DEFAULT 0,
  vccDispositionOnly INT DEFAULT 0,
  chatBotEnabled INT DEFAULT 0,
  five9Id BIGINT DEFAULT 0,
  allowEmailsOnCall INT DEFAULT 0,
  allowChatsOnCall INT DEFAULT 0,
  allowCallsOnChat INT DEFAULT 0,
  emailCustomField VARCHAR(255),
  enableFreedomGetItems INT DEFAULT 0,
  KEY (name),
  KEY (five9domainId)
);
CREATE TABLE IF NOT EXISTS scc_tenant_resource (
  id BIGINT PRIMARY KEY,
  type INT NOT NULL,
  tenantId BIGINT NOT NULL,
  host VARCHAR(255),
  port INT,
  KEY (tenantId, type)
);
CREATE TABLE IF NOT EXISTS scc_status (
  id BIGINT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  name VARCHAR(255),
  creationTime BIGINT DEFAULT 0,
  deletionTime BIGINT DEFAULT 0,
  modificationTime BIGINT DEFAULT 0,
  blogId BIGINT DEFAULT 0,
  forumId BIGINT DEFAULT 0,
  wikiId BIGINT DEFAULT 0,
  KEY (tenantId)
);
