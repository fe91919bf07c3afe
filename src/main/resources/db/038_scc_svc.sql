-- 038_scc: the SCC groups with the labels GroupServiceImpl reads, the media types (MediaServiceImpl), a tenant's
-- callbacks (CallbackServiceImpl) and the session texts (SessionServiceImpl); the groups, profiles and topics
-- (TopicServiceImpl) are in 038_scc_social.sql. A group's wait time is read from its answered items (socialitems).
CREATE OR REPLACE VIEW scc_groupsview AS
SELECT g.id, g.tenantId, g.name, 0 AS creationTime, 0 AS deletionTime, 0 AS modificationTime, 0 AS dateRangeEnd,
  NULL AS callbackURL, NULL AS callbackNumber, 0 AS useRenbeLioCallback, g.five9id
FROM scc_groups g;
CREATE TABLE IF NOT EXISTS medias (
  id BIGINT PRIMARY KEY,
  type VARCHAR(32) NOT NULL,
  icon VARCHAR(255),
  url VARCHAR(1024),
  maxSize INT DEFAULT 0,
  outbound INT DEFAULT 0,
  replyDisplay VARCHAR(255),
  messageDisplay VARCHAR(255),
  relationButton INT DEFAULT 0,
  relationDispaly VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS scc_callbacks (
  id BIGINT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  requestCode VARCHAR(255),
  redirectURL VARCHAR(1024),
  itemId VARCHAR(64),
  creationTime BIGINT DEFAULT 0,
  KEY (tenantId)
);
CREATE TABLE IF NOT EXISTS scc_session_text (
  id VARCHAR(64) PRIMARY KEY,
  sessionId BIGINT NOT NULL,
  sessionType INT,
  creationTime BIGINT DEFAULT 0,
  parameters TEXT,
  tenant VARCHAR(255),
  profileName VARCHAR(255),
  groupId BIGINT,
  KEY (sessionId)
);

-- The demo tenant's groups (the VCC skills Sales and Support), its profiles in the Support group, two topics, a
-- callback, and a chat of the Support group answered by service1 (104) 30 seconds after it came in, ten minutes
-- before the load.
INSERT IGNORE INTO scc_groups (id, tenantId, name, five9id, mediatypes) VALUES
  (21, 1, 'Sales', 1, 'chat,email'),
  (22, 1, 'Support', 2, 'chat,email');
UPDATE profiles SET groupId = 22 WHERE tenantId = 1 AND id IN (11, 12);
INSERT IGNORE INTO medias (id, type, icon, url, maxSize, outbound, replyDisplay, messageDisplay, relationButton, relationDispaly) VALUES
  (1000, 'chat', 'chat.png', NULL, 0, 0, 'Reply', 'Message', 0, NULL),
  (2000, 'email', 'email.png', NULL, 10485760, 1, 'Reply', 'E-mail', 0, NULL);
INSERT IGNORE INTO topics (topicId, tenantId, topicName) VALUES ('topic-demo-1', 1, 'Orders'), ('topic-demo-2', 1, 'Refunds');
INSERT IGNORE INTO scc_callbacks (id, tenantId, requestCode, redirectURL, itemId, creationTime) VALUES
  (1, 1, 'cb-demo-1', 'https://www.example.com/callback', 'chat-demo-1', 1700000000);
INSERT IGNORE INTO socialitems (id, tenantId, profileId, title, authorAccount, datePublished, mediatype, author,
  startTime, assignedTime, workedById, groupId, wasResponded, resDate, dispositionTime, source) VALUES
  ('chat-ewt-1', 1, 11, 'Opening hours', 'eve@example.com', UNIX_TIMESTAMP() - 600, 1000, 'Eve Customer',
   UNIX_TIMESTAMP() - 600, UNIX_TIMESTAMP() - 570, '104', 22, 1, UNIX_TIMESTAMP() - 500, UNIX_TIMESTAMP() - 500, 'chat');
